/*
 * Shows the user's orders in a vertical list. onViewCreated shows the progress spinner and asks
 * HomeManager for the orders. The answer comes back as an Event on the default EventBus, which
 * onEvent receives only while the fragment is started, since it registers in onStart and
 * unregisters in onStop. On success with a non-empty list, onEvent reads
 * HomeManager.myOrdersArrayList and fills the RecyclerView; otherwise it hides the list and shows
 * a fixed message.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.MyOrdersBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.views.adapters.MyOrdersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrdersFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mNoProducts;
    private CircularProgressView mCircularProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        setListeners(view);

        // The spinner stays visible until onEvent hides it on either ERROR or SUCCESS.
        mCircularProgress.setVisibility(View.VISIBLE);

        // The result does not come back from this call. It arrives as an Event, and the data is
        // read from HomeManager.myOrdersArrayList.
        ModelManager.getInstance().getHomeManager().getMyOrders(getActivity());

    }

    /**
     * Initialising all views
     *
     * @param v
     */
    private void initViews(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mNoProducts = (TextView) v.findViewById(R.id.tv_no_prod);
        mCircularProgress = (CircularProgressView) v.findViewById(R.id.progress_view);
    }

    /**
     * Setting Listeners
     *
     * @param v
     */
    private void setListeners(View v) {
        v.findViewById(R.id.ll_menu).setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pairing register here with unregister in onStop keeps EventBus from delivering events to
        // a stopped fragment whose views may already be gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(Event event) {
        // Any Event on the default bus lands here, whichever request posted it. Statuses other
        // than ERROR and SUCCESS change nothing, so the spinner keeps showing.
        switch (event.getStatus()) {

            case Constants.ERROR:
                mRecyclerView.setVisibility(View.GONE);
                mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
                mCircularProgress.setVisibility(View.GONE);
                break;

            case Constants.SUCCESS:

                mCircularProgress.setVisibility(View.GONE);

                ArrayList<MyOrdersBean> list = ModelManager.getInstance().getHomeManager().myOrdersArrayList;
                // A null or empty list is handled like an error: the list is hidden and the fixed
                // message is shown. A non-empty list clears the message.
                if (list != null && list.size() > 0) {
                    mNoProducts.setText("");
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setAdapter(list);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
                }

                break;

        }
    }


    /**
     * Builds a new LinearLayoutManager and a new MyOrdersAdapter on every call, so each success
     * replaces the whole list instead of adding to it.
     */
    private void setAdapter(List<MyOrdersBean> ordersList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        MyOrdersAdapter rcAdapter = new MyOrdersAdapter(getActivity(), ordersList);
        mRecyclerView.setAdapter(rcAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_menu:
                // The menu view acts as a back button and hands control to the activity's back
                // handling.
                getActivity().onBackPressed();
                break;

            default:
                break;
        }

    }
}
