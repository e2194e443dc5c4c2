/*
 * Shows banner entries as rows with an HTML-formatted title and a remote image loaded by Picasso.
 * The list is read on every bind and its size is the item count, so the caller must notify the
 * adapter after changing it.
 */
package com.allatec.views.adapters;

import android.content.Context;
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

import java.util.List;

public class AdsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<BannerBean> itemList;
    private Context context;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public AdsAdapter(Context context, List<BannerBean> itemList)
    {
        this.itemList = itemList;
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
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position)
    {
        ((SolventViewHolders) parent).tvDesc.setText(Html.fromHtml(itemList.get(position).getTitle()));
        // The image URL is the banner's base image URL with the image file name appended directly.
        // The base therefore has to end with whatever separator the server expects.
        Picasso.with(context).load(itemList.get(position).getHomeBannerImageUrl() + itemList.get(position).getImage()).into(((SolventViewHolders) parent).photo);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type, so holders are never recycled between different
        // positions.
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

        public TextView tvDesc;
        public ImageView photo;

        public SolventViewHolders(View itemView)
        {
            super(itemView);
            // The whole row view sends its clicks to this holder.
            itemView.setOnClickListener(this);

            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            photo = (ImageView) itemView.findViewById(R.id.photo);
        }

        @Override
        public void onClick(View view)
        {

        }

    }
}
