/*
 * Binds OfferBean entries to rows built from row_home_offers. Each row shows the offer's
 * HTML-formatted name, two prices with strike-through on one, and an image loaded with Picasso.
 * Tapping a row opens ProductDetailActivity with that offer's product id and name. The list passed
 * to the constructor is read at every bind and count, so it must not be null.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.OfferBean;
import com.allatec.views.ProductDetailActivity;

import java.util.List;

public class SearchProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OfferBean> offersList;
    private Context context;

    public SearchProductsAdapter(Context context,List<OfferBean> offersList) {
        this.offersList = offersList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_offers, null);
        RecyclerView.ViewHolder rcv = new SolventOfferHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SolventOfferHolders) holder).mSalePrice.setText(offersList.get(position).getUnitPriced());
        ((SolventOfferHolders) holder).mUnitPrice.setText(offersList.get(position).getSalePrice());
        ((SolventOfferHolders) holder).mSalePrice.setPaintFlags(((SolventOfferHolders) holder).mSalePrice.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
        ((SolventOfferHolders) holder).tvDesc.setText(Html.fromHtml(offersList.get(position).getName()));
        // The image is resized to 600x1000 before it is displayed, and no placeholder is set.
        Picasso.with(context)
                .load(offersList.get(position).getOfferProductsImageUrl())
                .resize(600,1000)
                .into(((SolventOfferHolders) holder).photo);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type; onCreateViewHolder ignores it, so every row uses the
        // same layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.offersList.size();
    }

    /**
     * Looks up the row's views once by id; the row view itself sends its clicks to onClick.
     */
    public class SolventOfferHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvDesc;
        public TextView mSalePrice,mUnitPrice;
        public ImageView photo;

        public SolventOfferHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            mUnitPrice = (TextView) itemView.findViewById(R.id.tv_unit_price);
            photo = (ImageView) itemView.findViewById(R.id.photo);
        }

        @Override
        public void onClick(View v) {
            // Uses getPosition to pick the offer under the tapped row and sends its product id as
            // "data" and its name as "name".
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("data",offersList.get(getPosition()).getProductId());
            intent.putExtra("name",offersList.get(getPosition()).getName());
            context.startActivity(intent);
        }
    }
}
