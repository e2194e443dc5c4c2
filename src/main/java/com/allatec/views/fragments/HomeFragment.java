/*
 * Shows the home screen as a vertical list built from banner and offer data, with a spinner while
 * it loads. The spinner is shown once in onViewCreated and hidden on either reply, and onStart
 * reads its visibility to decide whether to request data. On SUCCESS the fragment builds the list
 * from the HomeManager's banner and offer lists. If the banner list is null it shows the
 * no-products message instead. Header buttons open the drawer, the wish list, the cart or search.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.BannerBean;
import com.allatec.model.bean.OfferBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.VerticalSpaceItemDecoration;
import com.allatec.views.HomeActivity;
import com.allatec.views.SearchActivity;
import com.allatec.views.ViewCartActivity;
import com.allatec.views.adapters.AdsAdapter;
import com.allatec.views.adapters.HomeItemsAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The home screen. It starts loading when started, and the result comes back as a bus event.
 * The list data is read from the shared HomeManager, not from the event.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView, mRecyclerViewAds;
    private TextView mNoProducts;

    /**
     * Its visibility also marks whether a home data reply is still owed: visible means not yet
     * answered.
     */
    private CircularProgressView mCircularProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners(view);
        // Setting it visible on each view creation makes the next onStart issue a request.
        mCircularProgress.setVisibility(View.VISIBLE);
    }


    private void initViews(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerViewAds = (RecyclerView) v.findViewById(R.id.recycler_view_ads);
        mNoProducts = (TextView) v.findViewById(R.id.tv_no_prod);
        mCircularProgress = (CircularProgressView) v.findViewById(R.id.progress_view);
    }

    private void setListeners(View v) {
        v.findViewById(R.id.ll_menu).setOnClickListener(this);
        v.findViewById(R.id.ll_cart).setOnClickListener(this);

        v.findViewById(R.id.ll_cross).setOnClickListener(this);
        v.findViewById(R.id.ll_whislist).setOnClickListener(this);

        v.findViewById(R.id.ll_search).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Asked for once registered, while the spinner shows: at the first start, and again after
        // a stop during which the reply came and was lost.
        if (mCircularProgress.getVisibility() == View.VISIBLE) {
            ModelManager.getInstance().getHomeManager().getHomeData(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        switch (event.getStatus()) {
            // Hiding the spinner on error as well means a later restart won't ask again; the
            // message stays until a SUCCESS clears it.
            case Constants.ERROR:
                mRecyclerView.setVisibility(View.GONE);
                mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
                mCircularProgress.setVisibility(View.GONE);
                break;


            case Constants.SUCCESS:
                mCircularProgress.setVisibility(View.GONE);
                ArrayList<BannerBean> bannerList = ModelManager.getInstance().getHomeManager().bannerArrayList;
                ArrayList<OfferBean> offersList = ModelManager.getInstance().getHomeManager().offerArrayList;

                // Only the banner list is checked; the offer list goes to the adapter as it is,
                // and an empty but non-null banner list still takes this branch.
                if (bannerList != null) {
                    // Clears a message left by an earlier error.
                    mNoProducts.setText("");
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setItemsinAdapter(bannerList, offersList);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu:
                ((HomeActivity) getActivity()).openDrawer();
                // The cast requires the host to be HomeActivity.
                break;
            case R.id.ll_whislist:
                ((HomeActivity) getActivity()).getWhislist();
                break;
            case R.id.ll_cart:
                startActivity(new Intent(getActivity(), ViewCartActivity.class));
                break;
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }


    private void setAdsAdapter(ArrayList<BannerBean> bannerList) {
        mRecyclerViewAds.setHasFixedSize(true);
        // Banners are laid out in one horizontally scrolling row in the separate ads list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewAds.setLayoutManager(layoutManager);
        mRecyclerViewAds.setItemAnimator(new DefaultItemAnimator());
        AdsAdapter rcAdapter = new AdsAdapter(getActivity(), bannerList);
        mRecyclerViewAds.setAdapter(rcAdapter);
    }


    private void setItemsinAdapter(ArrayList<BannerBean> bannerList, ArrayList<OfferBean> offerList) {
        // The list's own size doesn't change with its contents, so item changes don't re-measure
        // it.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds 30 of vertical space between rows; addItemDecoration adds to any decorations
        // already on the list rather than replacing them.
        VerticalSpaceItemDecoration dividerItemDecoration = new VerticalSpaceItemDecoration(30);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One adapter gets both lists, so banners and offers share this single vertical list.
        HomeItemsAdapter rcAdapter = new HomeItemsAdapter(getActivity(), bannerList, offerList);
        mRecyclerView.setAdapter(rcAdapter);
    }
}
