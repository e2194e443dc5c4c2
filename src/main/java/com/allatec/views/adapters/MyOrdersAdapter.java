/*
 * Binds a list of MyOrdersBean entries to RecyclerView rows built from the row_order layout, one
 * row per order. Each row shows the invoice number, payment status, shipping state, order date,
 * quantity and product name, and a product image fetched with Picasso when one is named. The
 * holder class looks up the row's views once, and onBindViewHolder fills them from the entry at
 * the bound position. The adapter keeps the caller's list, so a change to it shows once the
 * adapter is notified.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.MyOrdersBean;
import com.allatec.model.util.Utils;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyOrdersBean> itemList;
    private Context context;
    private ImageView mImage;

    /**
     * Keeps the caller's list and context; the context is later handed to Picasso to load images.
     */
    public MyOrdersAdapter(Context context, List<MyOrdersBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets its layout params, but with attachToRoot false
        // because RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, parent, false);
        RecyclerView.ViewHolder rcv = new SolventViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SolventViewHolders) holder).mInvoiceNo.setText(itemList.get(position).getInvoiceNo());
        ((SolventViewHolders) holder).mPaymentStatus.setText(itemList.get(position).getPaymentStatus());
        ((SolventViewHolders) holder).mIsShipped.setText(itemList.get(position).getIsShipped());
        // Only the text before the first space is shown, so a value such as "day time" becomes
        // "day"; a value with no space is shown whole.
        String date = itemList.get(position).getOrderDate();
        if (date.contains(" ")) {
            ((SolventViewHolders) holder).mDate.setText(date.split(" ")[0]);
        } else {
            ((SolventViewHolders) holder).mDate.setText(date);
        }
        ((SolventViewHolders) holder).mQuantity.setText(itemList.get(position).getOrderQuantity());
        ((SolventViewHolders) holder).mName.setText(itemList.get(position).getProductName());
        // Picasso is asked to load only when the image name is non-empty; the name is appended to
        // a fixed base address.
        if (!Utils.isEmpty(itemList.get(position).getProductImage())) {
            Picasso.with(context)
                    .load("http://store.example/img/products/"+itemList.get(position).getProductImage())
                    .into(((SolventViewHolders) holder).mImage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type; onCreateViewHolder ignores
        // viewType, so every type still uses the same layout.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list passed in must not be null.
        return this.itemList.size();
    }


    /**
     * Finds the row's views by id once so that binding does not search the layout again; the row
     * view is registered to send its clicks to this holder.
     */
    public class SolventViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mInvoiceNo,mPaymentStatus,mIsShipped,mDate,mQuantity,mName;
        public ImageView mImage;

        public SolventViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mInvoiceNo = (TextView) itemView.findViewById(R.id.tv_invoice);
            mPaymentStatus = (TextView) itemView.findViewById(R.id.tv_payment_status);
            mIsShipped = (TextView) itemView.findViewById(R.id.tv_is_shipped);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
            mQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
