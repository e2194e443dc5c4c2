/*
 * Lets the user pick a stored address before moving on to WebViewActivity. It reads eight fields
 * from the launching intent, shows the amount, and lists addresses from DBMerchant through
 * AdressesesAdapter, which also receives the continue button and the spinner. Events arrive on
 * EventBus between onStart and onStop: 1001 forwards all eight fields to WebViewActivity, 1009
 * rebuilds the list from the database, and -1 shows the event message. Adding an address passes
 * the same fields to BillingAddressActivity and closes this screen.
 */
package com.allatec.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.util.Constants;
import com.allatec.model.util.DBMerchant;
import com.allatec.model.util.Event;
import com.allatec.views.adapters.AdressesesAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderActivity extends Activity implements View.OnClickListener {

    private RecyclerView mRecycler;
    private AdressesesAdapter mAddressAdapter;
    private DBMerchant dbMerchant;
    private TextView mPrice;
    /**
     * Copied from the intent extras in onCreate and passed on unchanged to the next screen; each
     * is null if its extra was absent.
     */
    private String mAccessCode,mMerchantId,mOrderId,mCurrency,mAmount,mRedirectUrl,mCancelUrl,mRsaUrl;
    private CircularProgressView mProgress;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorTheme));
        setContentView(R.layout.activity_order);
        initViews();
        setListeners();
        // Created before setAdapter runs, since the adapter reads its addresses from it.
        dbMerchant = new DBMerchant(OrderActivity.this);
        // The launching intent must carry extras, as getExtras() is used without a null check.
        mAccessCode = getIntent().getExtras().getString("access_code");
        mMerchantId = getIntent().getExtras().getString("merchant_id");
        mOrderId = getIntent().getExtras().getString("order_id");
        mCurrency = getIntent().getExtras().getString("currency");
        mAmount = getIntent().getExtras().getString("amount");
        mRedirectUrl = getIntent().getExtras().getString("redirect_url");
        mCancelUrl = getIntent().getExtras().getString("cancel_url");
        mRsaUrl = getIntent().getExtras().getString("rsa_key_url");

        // The amount string is shown as given with an "Rs " prefix; no number formatting is
        // applied.
        mPrice.setText("Rs " + mAmount);

        setAdapter();
    }

    private void initViews(){
        mRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mProgress = (CircularProgressView) findViewById(R.id.progress_view);
    }

    private void setListeners(){
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    private void setAdapter(){

        // Tells the RecyclerView that adapter changes do not alter its own size.
        mRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderActivity.this);
        mRecycler.setLayoutManager(layoutManager);
        // A new adapter is built from a fresh read of the stored addresses each time, which is how
        // the 1009 branch refreshes the list.
        mAddressAdapter = new AdressesesAdapter(OrderActivity.this,mAmount,dbMerchant.getAddresses(),((LinearLayout) findViewById(R.id.ll_continue)), mProgress);
        mRecycler.setAdapter(mAddressAdapter);
    }

    @Override
    public void onStart(){
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event){
        switch (event.getStatus()) {

            case Constants.ERROR:
                // Hides the spinner that the adapter was given, then shows the event message
                // anchored to the address list, as no view may have focus.
                mProgress.setVisibility(View.GONE);
                Snackbar.make(mRecycler, event.getMessage(), Snackbar.LENGTH_LONG).show();
                break;


            case Constants.SUCCESS:
                mProgress.setVisibility(View.GONE);
                // Forwards every field under the same keys it was received with, then finishes so
                // going back from the web view skips this screen.
                Intent intent = new Intent(OrderActivity.this, WebViewActivity.class);
                intent.putExtra("access_code", mAccessCode);
                intent.putExtra("merchant_id", mMerchantId);
                intent.putExtra("order_id", mOrderId);
                intent.putExtra("currency", mCurrency);
                intent.putExtra("amount", mAmount);
                intent.putExtra("redirect_url", mRedirectUrl);
                intent.putExtra("cancel_url", mCancelUrl);
                intent.putExtra("rsa_key_url", mRsaUrl);
                startActivity(intent);
                finish();
                break;


            case Constants.ROW_DELETED:
                // Rebuilds the list and replaces the adapter, rereading the addresses from
                // DBMerchant.
                setAdapter();
                break;

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.add:
                // This screen is finished right after, so the fields live on only in this intent.
                Intent intent = new Intent(OrderActivity.this, BillingAddressActivity.class);
                intent.putExtra("access_code", mAccessCode);
                intent.putExtra("merchant_id", mMerchantId);
                intent.putExtra("order_id", mOrderId);
                intent.putExtra("currency", mCurrency);
                intent.putExtra("amount", mAmount);
                intent.putExtra("redirect_url", mRedirectUrl);
                intent.putExtra("cancel_url", mCancelUrl);
                intent.putExtra("rsa_key_url", mRsaUrl);
                startActivity(intent);
                finish();
                break;

            case R.id.ll_back:
                // Closes the screen without starting another; the intent fields are not returned
                // anywhere.
                finish();
                break;

        }
    }
}
