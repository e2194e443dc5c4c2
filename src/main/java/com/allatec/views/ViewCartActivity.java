/*
 * Shows the current cart in a list with a total price, and sends checkout to sign-up, order or
 * billing. onCreate fetches the cart for the stored USER_ID and the device id, and fetches it
 * again when a SUCCESS_DELETE_CART event arrives. On SUCCESS it reads the manager's cartArrayList,
 * rebuilds the adapter and recomputes totalSum; an empty cart or an error resets totalSum to 0.
 * onClick sends totalSum as the amount, along with a fixed set of payment extras and a new
 * time-based order id. A user with no stored id goes to SignUpActivity with isRegister false;
 * otherwise a non-empty DBMerchant table leads to OrderActivity, and an empty one to
 * BillingAddressActivity.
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
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.CartBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.DBMerchant;
import com.allatec.model.util.Event;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.model.util.Utils;
import com.allatec.views.adapters.CartAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewCartActivity extends Activity implements View.OnClickListener {

    private CircularProgressView mProgressView;
    private RecyclerView mRecyclerView;
    private TextView mNoProducts;
    private TextView mTotalCost;
    /**
     * Shared between onEvent and onClick: set by setItemsinAdapter or reset to 0, then read at
     * click time as the amount, so 0 becomes the string "0.0".
     */
    float totalSum = 0;

    /**
     * setStatusBarColor exists only from API 21, which is why the annotation is here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme)); //status bar or the time bar at the top
        setContentView(R.layout.activity_view_cart);
        initViews();
        setListener();
        // Shown before the request; the SUCCESS and ERROR branches of onEvent hide it.
        mProgressView.setVisibility(View.VISIBLE);
        // Uses the same USER_ID preference key that onClick compares with the empty string.
        ModelManager.getInstance().getCartManager().viewCart(ViewCartActivity.this, MerchantPreferences.readString(ViewCartActivity.this, "USER_ID"), Utils.getDeviceId(ViewCartActivity.this));
    }

    private void initViews() {
        mNoProducts = (TextView) findViewById(R.id.tv_no_prod);
        mTotalCost = (TextView) findViewById(R.id.tvTotalCost);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    private void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_order).setOnClickListener(this);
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

    @Subscribe
    public void onEvent(Event event) {
        switch (event.getStatus()) {

            // cart loaded
            case Constants.SUCCESS:
                mProgressView.setVisibility(View.GONE);
                // The items are read from the cart manager's field rather than from the event
                // itself.
                ArrayList<CartBean> List = ModelManager.getInstance().getCartManager().cartArrayList;
                // A null list and an empty list get the same empty-cart state.
                if (List != null && List.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setItemsinAdapter(List);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoProducts.setText("No product is added to cart. Please add some item to cart to proceed.");
                    // Resetting keeps an earlier total from being sent as the amount after the
                    // cart empties.
                    totalSum = 0;
                    mTotalCost.setText("Total Cost= Rs " + totalSum);
                }
                break;
            // request failed
            case Constants.ERROR:
                // A failed load looks the same to the user as an empty cart.
                mRecyclerView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.GONE);
                mNoProducts.setText("No product is added to cart. Please add some item to cart to proceed.");
                totalSum = 0;
                mTotalCost.setText("Total Cost= Rs " + totalSum);
                break;
            // cart changed, reload it
            case Constants.SUCCESS_DELETE_CART:
                // No spinner is shown for this reload; the SUCCESS that follows rebuilds the list
                // and the total.
                ModelManager.getInstance().getCartManager().viewCart(ViewCartActivity.this, MerchantPreferences.readString(ViewCartActivity.this, "USER_ID"), Utils.getDeviceId(ViewCartActivity.this));
                break;
            // a cart row's wishlist reply: added, or refused
            case Constants.SUCCESS_WHISLIST:
            // Both wishlist outcomes are handled alike: the spinner is hidden and the event's
            // message is shown.
            case Constants.ERROR_WHISLIST:
                mProgressView.setVisibility(View.GONE);
                Snackbar.make(mRecyclerView, event.getMessage(), Snackbar.LENGTH_SHORT).show();
                break;
            default:
                break;

        }
    }

    /**
     * Each row adds its unit price once, whatever its quantity: prices "120.5" and "80" give
     * 200.5, shown as "Total Cost= Rs 200.5".
     */
    private void setItemsinAdapter(ArrayList<CartBean> List) {
        totalSum = 0;
        // The try surrounds the whole loop, so a non-numeric price stops summing at that row:
        // "10", "x", "5" gives 10.0.
        try {
            for (int i = 0; i < List.size(); i++) {
                CartBean bean = List.get(i);
                float sum = Float.parseFloat(bean.getUnitPrice());
                totalSum = totalSum + sum;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mTotalCost.setText("Total Cost= Rs " + totalSum);
        // A new adapter is built on every load and receives the spinner, so the rows can show it
        // during their own requests.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CartAdapter rcAdapter = new CartAdapter(this, List, mProgressView);
        mRecyclerView.setAdapter(rcAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_order:
                // An empty USER_ID means no one has signed up, so checkout first goes through
                // SignUpActivity; with isRegister false, a successful sign-up there continues to
                // billing.
                if (MerchantPreferences.readString(this, "USER_ID").equals("")) {
                    Snackbar.make(v, "Please register yourself", Snackbar.LENGTH_SHORT).show();
                    Intent In = new Intent(this, SignUpActivity.class);
                    In.putExtra("access_code", "YOUR_ACCESS_CODE");
                    In.putExtra("merchant_id", "YOUR_MERCHANT_ID");
                    // The current time in milliseconds gives each checkout click a new order id.
                    In.putExtra("order_id", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    In.putExtra("currency", "INR");
                    // The amount is whatever totalSum holds at the moment of the click.
                    In.putExtra("amount", String.valueOf(totalSum));
                    In.putExtra("redirect_url", "http://shop.example/orders/success_api");
                    In.putExtra("cancel_url", "http://203.0.113.10/store/ccavResponseHandler.jsp");
                    In.putExtra("rsa_key_url", "https://shop.example/Orders/ccAvenurUrlRSA.php");
                    In.putExtra("isRegister", false);
                    startActivity(In);
                } else {
                    DBMerchant dbMerchant = new DBMerchant(ViewCartActivity.this);
                    // Rows already stored in DBMerchant send the user straight to OrderActivity;
                    // with none, BillingAddressActivity is opened first.
                    if (dbMerchant.getCount(dbMerchant.getWritableDatabase()) > 0) {
                        Intent in = new Intent(this, OrderActivity.class);
                        in.putExtra("access_code", "YOUR_ACCESS_CODE");
                        in.putExtra("merchant_id", "YOUR_MERCHANT_ID");
                        in.putExtra("order_id", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        in.putExtra("currency", "INR");
                        in.putExtra("amount", String.valueOf(totalSum));
                        in.putExtra("redirect_url", "http://shop.example/orders/success_api");
                        in.putExtra("cancel_url", "http://203.0.113.10/store/ccavResponseHandler.jsp");
                        in.putExtra("rsa_key_url", "https://shop.example/Orders/ccAvenurUrlRSA.php");
                        startActivity(in);
                    } else {
                        Intent Billing = new Intent(this, BillingAddressActivity.class);
                        Billing.putExtra("access_code", "YOUR_ACCESS_CODE");
                        Billing.putExtra("merchant_id", "YOUR_MERCHANT_ID");
                        Billing.putExtra("order_id", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        Billing.putExtra("currency", "INR");
                        Billing.putExtra("amount", String.valueOf(totalSum));
                        Billing.putExtra("redirect_url", "http://shop.example/orders/success_api");
                        Billing.putExtra("cancel_url", "http://203.0.113.10/store/ccavResponseHandler.jsp");
                        Billing.putExtra("rsa_key_url", "https://shop.example/Orders/ccAvenurUrlRSA.php");
                        startActivity(Billing);
                    }
                }
                break;
        }
    }
}
