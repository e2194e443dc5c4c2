/*
 * Renders cart entries with a description, price, quantity and product image, and offers remove
 * and move-to-wishlist actions on each row. Both actions show the shared progress spinner and hand
 * the work to the cart manager from ModelManager; no result is handled here. Moving an item to the
 * wishlist needs a non-empty stored USER_ID. Without one, a signup dialog is shown instead.
 */
package com.allatec.views.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.CartBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.model.util.Utils;

import java.util.List;

public class CartAdapter
        extends RecyclerView.Adapter<CartAdapter.SolventViewHolders>
{
    private List<CartBean> itemList;
    private Activity context;
    /**
     * Spinner owned by the hosting screen; this adapter only ever makes it visible.
     */
    private CircularProgressView progressBar;

    public CartAdapter(Activity context, List<CartBean> itemList, CircularProgressView progressBar)
    {
        this.itemList = itemList;
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public SolventViewHolders onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart, null);
        SolventViewHolders rcv = new SolventViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SolventViewHolders parent, final int position)
    {
        // The description is trimmed. The price gets an "Rs " prefix, so a unit price of 499 shows
        // as "Rs 499", and a quantity of 2 shows as "Qty :2".
        parent.tvDesc.setText(itemList.get(position).getShortInf().trim());
        parent.tvPrice.setText("Rs "+itemList.get(position).getUnitPrice());
        parent.tvQuantity.setText("Qty :" + itemList.get(position).getQuantity());
        Picasso.with(context).load(itemList.get(position).getProductImage()).into(parent.photo);

        parent.llRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // The cart row is identified by its cart id together with the device id from
                // Utils, and no user id is sent.
                ModelManager.getInstance().getCartManager().deleteFromCart(context, itemList.get(position).getCartId() , Utils.getDeviceId(context));
            }
        });

        parent.llWhishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored USER_ID is taken to mean that no one is signed in.
                if(MerchantPreferences.readString(context, "USER_ID").equals(""))
                {
                    Utils.showDialog(context, "Need to signup first.",context.getString(R.string.go_signup), true);
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                    // Sends the product id from getId, not the cart id that removal uses.
                    ModelManager.getInstance().getCartManager().addToWhislist(context, MerchantPreferences.readString(context, "USER_ID"), itemList.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return this.itemList.size();
    }

    public class SolventViewHolders
            extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {

        public TextView tvQuantity, tvPrice, tvDesc;
        public ImageView photo;
        private LinearLayout llRemove, llWhishlist;

        public SolventViewHolders(View itemView)
        {
            super(itemView);
            // The whole row view sends its clicks to this holder.
            itemView.setOnClickListener(this);

            tvQuantity = (TextView) itemView.findViewById(R.id.quantity);
            tvPrice = (TextView) itemView.findViewById(R.id.price);
            tvDesc = (TextView) itemView.findViewById(R.id.desc);
            photo = (ImageView) itemView.findViewById(R.id.image);
            llRemove =(LinearLayout) itemView.findViewById(R.id.ll_remove);
            llWhishlist =(LinearLayout) itemView.findViewById(R.id.ll_whislist);
        }

        @Override
        public void onClick(View view)
        {

        }

    }
}
