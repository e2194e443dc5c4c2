/*
 * Lists home-screen banners, each with an HTML title, a Picasso-loaded image, an HTML description
 * and a link view. Tapping the link builds a Bundle with the banner's id and title. It then asks
 * the hosting HomeActivity to show a ProductsFragment with that Bundle under the tag
 * "PRODUCTS_FRAGMENT". The row count comes from the banner list only.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.BannerBean;
import com.allatec.model.bean.OfferBean;
import com.allatec.views.HomeActivity;
import com.allatec.views.fragments.ProductsFragment;

import java.util.List;

public class HomeItemsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<BannerBean> itemList;
    private List<OfferBean> offersList;
    /**
     * Must be a HomeActivity, or the cast in the link handler fails.
     */
    private Context context;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public HomeItemsAdapter(Context context, List<BannerBean> itemList, List<OfferBean> offersList)
    {
        this.itemList = itemList;
        this.offersList = offersList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_item, null);
        RecyclerView.ViewHolder rcv = new SolventViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, final int position)
    {
        ((SolventViewHolders) parent).tvName.setText(Html.fromHtml(itemList.get(position).getTitle()));
        // The image URL is the banner's base URL with its image name appended directly.
        Picasso.with(context).load(itemList.get(position).getHomeBannerImageUrl() + itemList.get(position).getImage()).into(((SolventViewHolders) parent).photo);
        ((SolventViewHolders) parent).tvDesc.setText(Html.fromHtml(itemList.get(position).getInformation()));

        ((SolventViewHolders) parent).tvTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The product screen receives the banner id under "data" and the title, still in
                // raw HTML, under "title".
                b.putString("data", itemList.get(position).getId());
                b.putString("title", itemList.get(position).getTitle());
                ((HomeActivity) context )
                        .onClickFragment(new ProductsFragment(), b, "PRODUCTS_FRAGMENT");
            }
        });
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so a holder is reused only for that same position.
        return position;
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

        public TextView tvName, tvDesc, tvTakeLook;
        public ImageView photo;

        public SolventViewHolders(View itemView)
        {
            super(itemView);
            // The whole row view sends its clicks to this holder.
            itemView.setOnClickListener(this);

            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTakeLook = (TextView) itemView.findViewById(R.id.tv_take_look);
            photo = (ImageView) itemView.findViewById(R.id.photo);
        }

        @Override
        public void onClick(View view)
        {

        }

    }
}
