/*
 * Shows a two-column, page-by-page grid of products for one category, with sort, filter, search
 * and cart actions. The category id and header title come from the "data" and "title" arguments,
 * and onViewCreated requests page 0 from AllProductsManager. Every answer arrives as an Event on
 * the default EventBus while the fragment is between onStart and onStop. onEvent copies the
 * manager's productsArrayList into mProductsList, and setItemsinAdapter either builds a new
 * ProductsAdapter or refreshes the existing one, depending on mCount. Loading more and sorting
 * both reuse this path: load-more raises mCount, and a sort resets it to 0.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.AllProductsBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.Utils;
import com.allatec.views.HomeActivity;
import com.allatec.views.SearchActivity;
import com.allatec.views.ViewCartActivity;
import com.allatec.views.adapters.ProductsAdapter;
import com.allatec.views.interfaces.OnLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductsFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mNoProducts, mHeader;
    private CircularProgressView mProgressView;
    private String mCategoryId;
    private RelativeLayout mFilterLayout;
    /**
     * Created only when mCount is 0; later pages reuse it, so it must already exist before any
     * page above 0 arrives.
     */
    ProductsAdapter rcAdapter;
    /**
     * Holds every product shown so far. The adapter is built on this same list, so appending to it
     * and notifying the adapter adds rows.
     */
    private ArrayList<AllProductsBean> mProductsList;
    private LinearLayout mSort;
    private PopupWindow popupMessage;
    /**
     * Page number sent to the manager as a string. It starts at 0 as an int field, rises by one on
     * each accepted load-more, and returns to 0 on each sort.
     */
    private int mCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // A fresh list for each new view, so a recreated view starts without rows from an earlier
        // one.
        mProductsList = new ArrayList<>();

        initViews(view);

        setListeners(view);

        mProgressView.setVisibility(View.VISIBLE);

        String title = getArguments().getString("title");
        // When Utils.isEmpty reports the title as empty, the header falls back to "Products".
        mHeader.setText(Utils.isEmpty(title) ? "Products" : title);

        // Kept in a field so the sort and filter actions reuse the same category id.
        mCategoryId = getArguments().getString("data");

        // The first request asks for page "0", because mCount is still 0 here.
        ModelManager.getInstance().getAllProductsManager().getProduct(getActivity(), mCategoryId, String.valueOf(mCount));

    }

    /**
     * Initialising all views
     *
     * @param v
     */
    private void initViews(View v) {
        mNoProducts = (TextView) v.findViewById(R.id.tv_no_prod);
        mHeader = (TextView) v.findViewById(R.id.tvHeaderTitle);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mSort = (LinearLayout) v.findViewById(R.id.ll_sort);
        mProgressView = (CircularProgressView) v.findViewById(R.id.progress_view);
        mFilterLayout = (RelativeLayout) v.findViewById(R.id.ll_filter_layout);
    }

    /**
     * Setting Listeners
     *
     * @param v
     */
    private void setListeners(View v) {
        v.findViewById(R.id.ll_menu).setOnClickListener(this);
        v.findViewById(R.id.ll_search).setOnClickListener(this);
        v.findViewById(R.id.ll_sort).setOnClickListener(this);
        v.findViewById(R.id.ll_filter).setOnClickListener(this);
        v.findViewById(R.id.ll_cart).setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh PopupWindow from R.layout.popup_sort on each sort tap, anchored just below
     * mSort with no offset. A touch outside the popup reaches the interceptor, which dismisses it.
     * Each of the three options also dismisses it before sending its sort request.
     */
    public void popupInit() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.popup_sort, null);
        popupMessage = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMessage.setContentView(v);
        popupMessage.showAsDropDown(mSort, 0, 0);
        popupMessage.setOutsideTouchable(true);
        popupMessage.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupMessage.dismiss();
                    return true;
                }
                return false;
            }
        });

        v.findViewById(R.id.low_to_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMessage.dismiss();
                mProgressView.setVisibility(View.VISIBLE);
                // The sort asks for page "0" again, so mCount goes back to 0 and the result builds a
                // new adapter.
                mCount = 0;
                ModelManager.getInstance().getAllProductsManager().sort(getActivity(), mCategoryId, "0", "sale_price ASC");
            }
        });


        // Same as low-to-high, but sends "sale_price DESC" as the order string.
        v.findViewById(R.id.high_to_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMessage.dismiss();
                mProgressView.setVisibility(View.VISIBLE);
                mCount = 0;
                ModelManager.getInstance().getAllProductsManager().sort(getActivity(), mCategoryId, "0", "sale_price DESC");
            }
        });

        // Orders by "discount_price ASC", again starting from page "0".
        v.findViewById(R.id.discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMessage.dismiss();
                mProgressView.setVisibility(View.VISIBLE);
                mCount = 0;
                ModelManager.getInstance().getAllProductsManager().sort(getActivity(), mCategoryId, "0", "discount_price ASC");
            }
        });
    }

    @Subscribe
    public void onEvent(Event event) {
        // Every Event on the default bus reaches here, whichever manager posted it. Other statuses
        // are ignored and leave the spinner showing.
        switch (event.getStatus()) {

            case Constants.ERROR:
                // An error also hides the filter and sort bar, which only reappears after a
                // non-empty success.
                mFilterLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
                mProgressView.setVisibility(View.GONE);
                break;

            case Constants.SUCCESS:
                mProgressView.setVisibility(View.GONE);

                // The first page, or a sort, starts a new mProductsList; a later page is added to the
                // list that the adapter already holds, so notifying it shows the new rows below.
                ArrayList<AllProductsBean> productsList = ModelManager.getInstance().getAllProductsManager().productsArrayList;
                if (productsList != null && productsList.size() > 0) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                    mNoProducts.setText("");
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // Example: a first page of 10 items with mCount 0 gives a new list of 10;
                    // after one load-more, mCount is 1 and the next 10 items are appended, making
                    // 20.
                    if (mCount == 0) {
                        mProductsList = new ArrayList<>();
                    }
                    for (AllProductsBean bean : productsList) {
                        mProductsList.add(bean);
                    }

                    setItemsinAdapter(mProductsList);
                } else {
                    // An empty later page leaves the rows already shown in place. Only an empty
                    // page 0, or an empty sort result, switches to the no-products message.
                    if (mCount == 0) {
                        mFilterLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
                    }
                }

                break;

        }
    }


    @Override
    public void onClick(View v) {
        // Any tap on these views closes an open sort popup first, so it does not stay open over
        // another screen or under a second popup.
        if (popupMessage != null) {
            popupMessage.dismiss();

        }
        switch (v.getId()) {

            case R.id.ll_menu:
                ((HomeActivity) getActivity()).onBackPressed();
                break;

            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            case R.id.ll_cart:
                startActivity(new Intent(getActivity(), ViewCartActivity.class));
                break;

            case R.id.ll_sort:
                popupInit();
                break;

            case R.id.ll_filter:
                // Hands the category id to FragmentFilter under the key "Cat_id" and opens it
                // through HomeActivity.onClickFragment with an empty tag.
                FragmentFilter fragment_filter = new FragmentFilter();
                Bundle bundle = new Bundle();
                bundle.putString("Cat_id", mCategoryId);
                ((HomeActivity) getActivity()).onClickFragment(fragment_filter, bundle, "");
                break;


            default:
                break;
        }

    }


    private void setItemsinAdapter(final ArrayList<AllProductsBean> productsList) {

        // A new two-column GridLayoutManager is set on every call, including calls for later
        // pages.
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // mCount decides between two paths. At 0 (page 0 or after a sort), a new adapter is built
        // on the list. Otherwise the existing adapter is notified and setLoaded is called on it.
        if (mCount == 0) {
            rcAdapter = new ProductsAdapter(mRecyclerView, (HomeActivity) getActivity(), productsList);
            mRecyclerView.setAdapter(rcAdapter);
        } else {
            rcAdapter.notifyDataSetChanged();
            rcAdapter.setLoaded();
        }

        // The listener is replaced on every result and captures the list passed in. It asks for
        // another page only while that list has at most 10 items: with 10 rows it requests page 1,
        // but once that page adds 10 more the size is 20 and later calls fetch nothing.
        rcAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (productsList.size() <= 10) {
                    mCount++;
                    // Reads the category id again from the "data" argument, which is the same
                    // value held in mCategoryId.
                    ModelManager.getInstance().getAllProductsManager().getProduct(getActivity(), getArguments().getString("data"), String.valueOf(mCount));
                }
            }
        });
    }

}
