/*
 * Collects a new user's name, phone, email and password, checks them on the login button and, if
 * they pass, starts registration through the login manager with a spinner showing. onCreate reads
 * an isRegister flag and eight checkout extras, and onEvent uses both when the reply arrives.
 * onEvent only receives events between onStart and onStop. On SUCCESS it opens HomeActivity when
 * isRegister is true, or else hands the checkout extras on to BillingAddressActivity, and then
 * finishes. On ERROR it hides the spinner and shows the event's message; the skip button goes
 * straight to HomeActivity.
 */
package com.allatec.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignUpActivity extends Activity implements View.OnClickListener {

    private EditText mFirstName;
    private EditText mLastName;
    private EditText mPhone;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private CircularProgressView mProgressView;
    private boolean isRegister;
    private String mAccessCode;
    private String mMerchantId;
    private String mOrderId;
    private String mCurrency;
    private String mAmount;
    private String mRedirectUrl;
    private String mCancelUrl;
    private String mRsaUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        initViews();
        setListeners();
        // A missing key reads as false, so a successful sign-up then goes on to billing rather
        // than home; ViewCartActivity passes false explicitly.
        isRegister = getIntent().getExtras().getBoolean("isRegister");
        try {
            // getString gives null for an absent key, and that null is forwarded unchanged to
            // BillingAddressActivity on success.
            mAccessCode = getIntent().getExtras().getString("access_code");
            mMerchantId = getIntent().getExtras().getString("merchant_id");
            mOrderId = getIntent().getExtras().getString("order_id");
            mCurrency = getIntent().getExtras().getString("currency");
            mAmount = getIntent().getExtras().getString("amount");
            mRedirectUrl = getIntent().getExtras().getString("redirect_url");
            mCancelUrl = getIntent().getExtras().getString("cancel_url");
            mRsaUrl = getIntent().getExtras().getString("rsa_key_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById only searches the layout already
     * inflated.
     */
    private void initViews() {
        mEmail = (EditText) findViewById(R.id.et_email);
        mFirstName = (EditText) findViewById(R.id.et_first_name);
        mLastName = (EditText) findViewById(R.id.et_last_name);
        mEmail = (EditText) findViewById(R.id.et_email);
        mPassword = (EditText) findViewById(R.id.et_password);
        mConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
    }

    /**
     * The button with id login starts registration in onClick; skip leaves without registering.
     */
    private void setListeners() {
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means a reply posted while the activity is
        // stopped is not delivered to it.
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

            // registration succeeded
            case Constants.SUCCESS:
                // Hides the spinner that onClick showed just before calling register.
                mProgressView.setVisibility(View.GONE);
                if (isRegister) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    // The eight extras are copied under the same keys they arrived with, so
                    // billing sees the checkout values the cart screen sent.
                    Intent intent = new Intent(this, BillingAddressActivity.class);
                    intent.putExtra("access_code", mAccessCode);
                    intent.putExtra("merchant_id", mMerchantId);
                    intent.putExtra("order_id", mOrderId);
                    intent.putExtra("currency", mCurrency);
                    intent.putExtra("amount", mAmount);
                    intent.putExtra("redirect_url", mRedirectUrl);
                    intent.putExtra("cancel_url", mCancelUrl);
                    intent.putExtra("rsa_key_url", mRsaUrl);
                    startActivity(intent);
                }
                // Finishing removes the sign-up form from the back stack, so Back from the next
                // screen does not return to it.
                finish();
                break;
            // request failed
            case Constants.ERROR:
                mProgressView.setVisibility(View.GONE);
                Snackbar.make(getCurrentFocus(), event.getMessage(), Snackbar.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip behaves like the isRegister branch of a successful sign-up but sends no
            // request.
            case R.id.skip:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login:
                String email = mEmail.getText().toString();
                String password = mPassword.getText().toString();
                String confirmPassword = mConfirmPassword.getText().toString();
                String firstName = mFirstName.getText().toString();
                String lastName = mLastName.getText().toString();
                String phone = mPhone.getText().toString();
                // The keyboard is hidden on every path, before any message or the spinner appears.
                Utils.hideSoftKeyboard(this, v);

                // Checks run in this order, and only the first failure is shown: with both last
                // name and email empty, only "Please enter last name." appears.
                if (Utils.isEmpty(firstName)) {
                    Snackbar.make(getCurrentFocus(), "Please enter first name.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isEmpty(lastName)) {
                    Snackbar.make(getCurrentFocus(), "Please enter last name.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isEmpty(password)) {
                    Snackbar.make(getCurrentFocus(), "Please enter password.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isEmpty(confirmPassword)) {
                    Snackbar.make(getCurrentFocus(), "Please confirm password.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isEmpty(email)) {
                    Snackbar.make(getCurrentFocus(), "Please enter email Id.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isEmpty(phone)) {
                    Snackbar.make(getCurrentFocus(), "Please enter phone number.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (!confirmPassword.equals(password)) {
                    Snackbar.make(getCurrentFocus(), "Password did not matched.", Snackbar.LENGTH_SHORT).show();
                } else if (Utils.isValidEmail(email)) {
                    mProgressView.setVisibility(View.VISIBLE);
                    mProgressView.startAnimation();
                    // The spinner stays visible until onEvent gets SUCCESS or ERROR.
                    ModelManager.getInstance().getLoginManager().register(this, firstName, lastName, email, password, phone);
                } else {
                    Snackbar.make(getCurrentFocus(), "Please enter valid emailId.", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
