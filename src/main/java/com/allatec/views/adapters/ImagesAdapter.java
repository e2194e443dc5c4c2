/*
 * Shows a product's image URLs as a strip of 90×90 thumbnails. Tapping a thumbnail loads the full
 * image into the main ImageView passed in. It also records the image's URL in the static
 * ProductDetailActivity.image, so the detail screen can tell which picture is current.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.views.ProductDetailActivity;

import java.util.List;

public class ImagesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<String> itemList;
    private Context context;
    /**
     * Large image owned by the detail screen; every thumbnail tap loads into this one view.
     */
    private ImageView mImage;

    public ImagesAdapter(Context context, ImageView image, List<String> itemList)
    {
        this.itemList = itemList;
        this.context = context;
        mImage = image;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image, null);
        RecyclerView.ViewHolder rcv = new SolventViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, final int position)
    {
        ((SolventViewHolders) parent).photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is stored before loading, so any reader of ProductDetailActivity.image
                // sees the tapped picture.
                ProductDetailActivity.image = itemList.get(position);
                Picasso.with(context).load(itemList.get(position)).into(mImage);
            }
        });
        // Thumbnails are resized to 90 by 90 pixels, while the main image is loaded without
        // resizing.
        Picasso.with(context).load(itemList.get(position)).resize(90,90).into(((SolventViewHolders) parent).photo);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so holders are not shared between positions.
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

        public ImageView photo;

        public SolventViewHolders(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);

            photo = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view)
        {

        }

    }
}
