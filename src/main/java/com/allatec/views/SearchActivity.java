/*
 * Searches products and shows the results in a two-column grid. Pressing the keyboard's search
 * action hides the keyboard, shows the spinner and sends the typed text to
 * HomeManager.searchProducts. The answer arrives on the default EventBus while the screen is
 * started. Status 1007 reads the manager's searchProductsArrayList and shows either the grid or
 * the "no items" label, and status -1 hides the grid and spinner.
 */
package com.allatec.views;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.OfferBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.Utils;
import com.allatec.views.adapters.SearchProductsAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends Activity implements View.OnClickListener {
    private EditText mSearch;
    private RecyclerView mRecycler;
    private TextView mNoItems;
    private CircularProgressView mCircularProgress;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme));
        setContentView(R.layout.activity_search);
        initViews();
        setListener();
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true and is consumed, but only IME_ACTION_SEARCH
                // starts a search. The text is sent as typed, including an empty string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard(SearchActivity.this, mSearch);
                    mCircularProgress.setVisibility(View.VISIBLE);
                    ModelManager.getInstance().getHomeManager().searchProducts(SearchActivity.this, mSearch.getText().toString());
                }
                return true;
            }
        });
    }

    private void initViews() {
        mSearch = (EditText) findViewById(R.id.et_search);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mNoItems = (TextView) findViewById(R.id.tv_no_items);
        mCircularProgress = (CircularProgressView) findViewById(R.id.progress_view);
    }

    private void setListener() {
        findViewById(R.id.ll_menu).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lives from onStart to onStop, so a result that arrives while the screen
        // is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        switch (event.getStatus()) {
            case Constants.FILTERSUCCESS:
                mCircularProgress.setVisibility(View.GONE);
                // The results are read from a field on HomeManager rather than from the event
                // itself.
                ArrayList<OfferBean> offersList = ModelManager.getInstance().getHomeManager().searchProductsArrayList;
                if (offersList != null && offersList.size() > 0) {
                    mNoItems.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    setItemsinAdapter(offersList);
                } else {
                    // An empty adapter replaces the previous results, so an earlier search's items
                    // are dropped as well as hidden.
                    setItemsinAdapter(new ArrayList<OfferBean>());
                    mNoItems.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                }
                break;
            case Constants.ERROR:
                // Only the grid and spinner are hidden. mNoItems keeps whatever visibility the
                // last 1007 result gave it.
                mRecycler.setVisibility(View.GONE);
                mCircularProgress.setVisibility(View.GONE);
                break;
        }
    }

    private void setItemsinAdapter(ArrayList<OfferBean> offerList) {
        mRecycler.setHasFixedSize(true);
        // Each call builds a new two-span GridLayoutManager and adapter, so every search resets
        // the grid's scroll position.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(SearchActivity.this, 2);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        SearchProductsAdapter rcAdapter = new SearchProductsAdapter(SearchActivity.this, offerList);
        mRecycler.setAdapter(rcAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_menu:
                // ll_menu acts as the back control and simply closes the screen.
                finish();
                break;
        }
    }
}
