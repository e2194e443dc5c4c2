/*
 * Collects an address from a form, validates it, saves it to the local address table and then
 * opens OrderActivity. Payment details arrive as Intent extras in onCreate, sit in fields that
 * this screen never uses, and are forwarded unchanged to OrderActivity under the same keys.
 * onClick handles the back control, the two radio buttons and the save button, which does all the
 * work. The activity finishes itself after launching the next screen, so it is not left on the
 * back stack.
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
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.allatec.R;
import com.allatec.model.util.DBMerchant;
import com.allatec.model.util.Utils;
import com.allatec.model.util.utility.AvenuesParams;

public class BillingAddressActivity extends Activity implements View.OnClickListener {

    private EditText mPincode, mLocality, mCity, mState, mFirstName, mLastName, mAddress, mMobile;
    private RadioButton mRbHome, mRbBilling;

    private DBMerchant dbMerchant;

    /**
     * Payment values copied from the starting Intent; they are only passed on, never read or
     * changed here.
     */
    private String mAccessCode, mMerchantId, mOrderId, mCurrency, mAmount, mRedirectUrl,
            mCancelUrl, mRsaUrl;

    /**
     * Requires API 21 because setStatusBarColor exists only from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme));
        setContentView(R.layout.activity_billing_address);
        // initViews runs right after setContentView because findViewById can only return views
        // once the layout has been inflated.
        initViews();
        setListeners();
        // Each key is read from the extras bundle; a key that is absent yields null, and that null
        // is forwarded to OrderActivity later.
        mAccessCode = getIntent().getExtras().getString(AvenuesParams.ACCESS_CODE);
        mMerchantId = getIntent().getExtras().getString(AvenuesParams.MERCHANT_ID);
        mOrderId = getIntent().getExtras().getString(AvenuesParams.ORDER_ID);
        mCurrency = getIntent().getExtras().getString(AvenuesParams.CURRENCY);
        mAmount = getIntent().getExtras().getString(AvenuesParams.AMOUNT);
        mRedirectUrl = getIntent().getExtras().getString(AvenuesParams.REDIRECT_URL);
        mCancelUrl = getIntent().getExtras().getString(AvenuesParams.CANCEL_URL);
        mRsaUrl = getIntent().getExtras().getString(AvenuesParams.RSA_KEY_URL);
        dbMerchant = new DBMerchant(this);
    }

    private void initViews() {
        mPincode = (EditText) findViewById(R.id.et_pincode);
        mLocality = (EditText) findViewById(R.id.et_locality);
        mCity = (EditText) findViewById(R.id.et_city);
        mState = (EditText) findViewById(R.id.et_state);
        mFirstName = (EditText) findViewById(R.id.et_first_name);
        mLastName = (EditText) findViewById(R.id.et_second_name);
        mAddress = (EditText) findViewById(R.id.et_address);
        mMobile = (EditText) findViewById(R.id.et_mobile);
        mRbHome = (RadioButton) findViewById(R.id.rb_home);
        mRbBilling = (RadioButton) findViewById(R.id.rb_billing);
    }

    private void setListeners() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // The radio buttons are wired to onClick, which checks the clicked one and clears the
        // other so that only one is ever selected.
        findViewById(R.id.rb_home).setOnClickListener(this);
        findViewById(R.id.rb_billing).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.rb_home:
                mRbHome.setChecked(true);
                mRbBilling.setChecked(false);
                break;

            case R.id.rb_billing:
                mRbHome.setChecked(false);
                mRbBilling.setChecked(true);
                break;

            case R.id.save:
                String pincode = mPincode.getText().toString();
                String locality = mLocality.getText().toString();
                String city = mCity.getText().toString();
                String state = mState.getText().toString();
                String firstName = mFirstName.getText().toString();
                String lastName = mLastName.getText().toString();
                String address = mAddress.getText().toString();
                String mobile = mMobile.getText().toString();

                // Fields are checked in form order and only the first failure is shown, so the
                // user fixes one field per save attempt.
                if (Utils.isEmpty(pincode)) {
                    Snackbar.make(view, "Please enter pincode", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(locality)) {
                    Snackbar.make(view, "Please enter locality", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(city)) {
                    Snackbar.make(view, "Please enter city", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(state)) {
                    Snackbar.make(view, "Please enter state", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(firstName)) {
                    Snackbar.make(view, "Please enter first name", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(lastName)) {
                    Snackbar.make(view, "Please enter last name", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(address)) {
                    Snackbar.make(view, "Please enter address", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(mobile)) {
                    Snackbar.make(view, "Please enter mobile no", Snackbar.LENGTH_SHORT).show();
                } else if (mobile.length()<10) {
                    Snackbar.make(view, "Please enter valid mobile no", Snackbar.LENGTH_SHORT).show();
                } else {
                    // Locality, address and city are joined with spaces into the single address1
                    // column, and the country is always stored as India; for example, locality A,
                    // address B and city C give "A B C". Which radio button is checked is not
                    // saved.
                    dbMerchant.insertAddress(firstName, lastName, locality + " " + address + " " + city,
                            state, "India", pincode, mobile);
                    Intent intent = new Intent(this,OrderActivity.class);
                    intent.putExtra(AvenuesParams.ACCESS_CODE, mAccessCode);
                    intent.putExtra(AvenuesParams.MERCHANT_ID, mMerchantId);
                    intent.putExtra(AvenuesParams.ORDER_ID, mOrderId);
                    intent.putExtra(AvenuesParams.CURRENCY, mCurrency);
                    intent.putExtra(AvenuesParams.AMOUNT, mAmount);
                    intent.putExtra(AvenuesParams.REDIRECT_URL, mRedirectUrl);
                    intent.putExtra(AvenuesParams.CANCEL_URL, mCancelUrl);
                    intent.putExtra(AvenuesParams.RSA_KEY_URL, mRsaUrl);
                    startActivity(intent);
                 // finish removes this form, so returning from OrderActivity skips it.
                 finish();
                }
                break;
        }
    }


}
