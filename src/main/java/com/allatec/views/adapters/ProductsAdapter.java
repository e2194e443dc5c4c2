/*
 * Shows products in a list that grows as the user scrolls. Rows come from AllProductsBean entries,
 * and a null entry in the list stands for a loading row with a progress bar. A scroll listener,
 * installed by the constructor, calls the registered OnLoadMoreListener when the end comes near
 * and sets isLoading. The caller then adds data and must call setLoaded before another load can
 * start. Tapping a product row opens ProductDetailActivity for that product.
 */
package com.allatec.views.adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.AllProductsBean;
import com.allatec.views.HomeActivity;
import com.allatec.views.ProductDetailActivity;
import com.allatec.views.interfaces.OnLoadMoreListener;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private HomeActivity context;
    private List<AllProductsBean> itemList;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * isLoading blocks repeated load-more calls between a trigger and setLoaded; lastVisibleItem
     * and totalItemCount are refreshed on every scroll event.
     */
    private boolean isLoading;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Watches the recyclerView's scrolling: once the last visible row comes within
     * visibleThreshold of the end, the load-more listener is called, and not again until
     * setLoaded.
     */
    public ProductsAdapter(RecyclerView recyclerView, HomeActivity context,
                           List<AllProductsBean> itemList) {
        this.itemList = itemList;
        this.context = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of
                // it; any other manager throws ClassCastException on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Triggers once the end is within the threshold: with 20 items and last visible
                // position 18, 20 <= 18 + 2 holds and a load starts, while at position 17 it does
                // not.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so nothing triggers
                    // again until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // A viewType other than the two codes leaves the holder null.
        if (viewType == VIEW_TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_products, null);
            viewHolder = new SolventViewHolders(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading, parent, false);

            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SolventViewHolders solventViewHolders;
        if (holder instanceof SolventViewHolders) {
            solventViewHolders = ((SolventViewHolders) holder);
            solventViewHolders.tvDesc.setText(Html.fromHtml(itemList.get(position).getName()));
            solventViewHolders.tvSalePrice.setText(Html.fromHtml("Rs " + itemList.get(position).getSalePrice()));
            // When the sale and unit prices are equal, only the sale price shows; otherwise the
            // unit price is shown struck through. Both branches set visibility because a recycled
            // holder may still hold the state of another product.
            if (itemList.get(position).getSalePrice().equals(itemList.get(position).getUnitPrice())) {
                solventViewHolders.tvUnitPrice.setVisibility(View.GONE);
            } else {
                solventViewHolders.tvUnitPrice.setVisibility(View.VISIBLE);
                solventViewHolders.tvUnitPrice.setText(Html.fromHtml("Rs " + itemList.get(position).getUnitPrice()));
                // The strike-through flag is OR'd into the existing flags so that the other paint
                // settings are kept.
                solventViewHolders.tvUnitPrice.setPaintFlags(solventViewHolders.tvUnitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Loads the image resized to 400x500 and center-cropped, with ic_placeholder shown
            // until it arrives.
            Picasso.with(context)
                    .load(itemList.get(position).getProductImage())
                    .resize(400,500)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .into(solventViewHolders.photo);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries in the list are drawn as the loading row with its spinning progress bar.
        return itemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Register before the user can reach the end of the list; a trigger with no listener still
     * sets isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    class SolventViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvDesc;
        public TextView tvSalePrice,tvUnitPrice;
        public ImageView photo;

        public SolventViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            tvUnitPrice = (TextView) itemView.findViewById(R.id.tv_unit_price);
            photo = (ImageView) itemView.findViewById(R.id.photo);
        }

        @Override
        public void onClick(View v) {
            // Sends the product id under "data" and the product name under "name" to the detail
            // screen, choosing the entry by the holder's position.
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("data",itemList.get(getPosition()).getId());
            intent.putExtra("name",itemList.get(getPosition()).getName());
            context.startActivity(intent);
        }
    }

    /**
     * Call once a load has finished, so that the next approach to the end of the list can trigger
     * another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
        }
    }

}
