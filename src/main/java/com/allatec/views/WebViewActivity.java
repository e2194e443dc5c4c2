/*
 * The payment page. It asks rsa_key_url for the gateway's public key (base64 X.509) with the
 * access code and order id, encrypts "amount=…&currency=…" with it into enc_val, and posts the
 * order's fields and enc_val as a form to the gateway's TRANS_URL inside its WebView.
 */
package com.allatec.views;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.R;
import com.allatec.model.util.EventRestClient;
import com.allatec.model.util.utility.AvenuesParams;
import com.allatec.model.util.utility.Constants;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class WebViewActivity extends Activity {

    private WebView mWebView;
    private CircularProgressView mProgressView;
    /**
     * All eight are read once from the launching intent in onCreate, under AvenuesParams keys, and
     * later used by the key callback.
     */
    private String mAccessCode, mMerchantId, mOrderId, mCurrency, mAmount, mRedirectUrl, mCancelUrl, mRsaUrl;

    /**
     * setStatusBarColor below needs Lollipop, which this annotation declares for the method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme));
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // With JavaScript on, the gateway page can run its scripts, and a plain WebViewClient
        // keeps its redirects inside this WebView instead of an outside browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        // getExtras() returns null when the intent has no extras, and this line then throws, so
        // every launch must pass these values.
        mAccessCode = getIntent().getExtras().getString(AvenuesParams.ACCESS_CODE);
        mMerchantId = getIntent().getExtras().getString(AvenuesParams.MERCHANT_ID);
        mOrderId = getIntent().getExtras().getString(AvenuesParams.ORDER_ID);
        mCurrency = getIntent().getExtras().getString(AvenuesParams.CURRENCY);
        mAmount = getIntent().getExtras().getString(AvenuesParams.AMOUNT);
        mRedirectUrl = getIntent().getExtras().getString(AvenuesParams.REDIRECT_URL);
        mCancelUrl = getIntent().getExtras().getString(AvenuesParams.CANCEL_URL);
        mRsaUrl = getIntent().getExtras().getString(AvenuesParams.RSA_KEY_URL);

        // Stays visible until the key request ends either way; both callbacks hide it first.
        mProgressView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put(AvenuesParams.ACCESS_CODE, mAccessCode);
        params.put(AvenuesParams.ORDER_ID, mOrderId);
        // The key request goes through EventRestClient, so the base URL property redirects it too;
        // only the access code and order id are sent.
        EventRestClient.post(mRsaUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mProgressView.setVisibility(View.GONE);
                try {
                    // The reply body is the key text, and trim removes surrounding whitespace
                    // before decoding. For an amount of 250 and currency USD, the plain text is
                    // amount=250&currency=USD.
                    String encVal = encrypt(AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + mAmount
                            + Constants.PARAMETER_SEP + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + mCurrency,
                            new String(responseBody).trim());
                    // param URL-encodes each value, so the +, / and = of enc_val's base64 become
                    // %2B, %2F and %3D and reach the gateway unchanged in the form body.
                    String postData = param(AvenuesParams.ACCESS_CODE, mAccessCode) + Constants.PARAMETER_SEP
                            + param(AvenuesParams.MERCHANT_ID, mMerchantId) + Constants.PARAMETER_SEP
                            + param(AvenuesParams.ORDER_ID, mOrderId) + Constants.PARAMETER_SEP
                            + param(AvenuesParams.REDIRECT_URL, mRedirectUrl) + Constants.PARAMETER_SEP
                            + param(AvenuesParams.CANCEL_URL, mCancelUrl) + Constants.PARAMETER_SEP
                            + param(AvenuesParams.ENC_VAL, encVal);
                    // postUrl sends postData as the body of a POST to the gateway and shows the
                    // gateway's reply in this WebView.
                    mWebView.postUrl(Constants.TRANS_URL, postData.getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while decoding the key, encrypting or encoding ends here;
                    // nothing has been loaded yet, so only this message appears.
                    Snackbar.make(mWebView, "Some server error occurred, please try again.", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An HTTP or network failure of the key request; no retry follows, and the page
                // stays empty.
                mProgressView.setVisibility(View.GONE);
                Snackbar.make(mWebView, "Please try again after sometime.", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * RSA/ECB/PKCS1Padding with the given base64 X.509 public key; the result is base64 without
     * line breaks.
     */
    private static String encrypt(String plainText, String key) throws Exception {
        // Base64.decode throws on bad base64, and generatePublic throws on bytes that are not an
        // X.509 RSA key; both go up to the catch in onSuccess.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding limits the plain text to the key size in bytes minus 11, e.g. 245 bytes
        // for a 2048-bit key, which leaves room for the short amount and currency text.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * URLEncoder turns spaces into + and leaves letters, digits and .-*_ unchanged. A null value
     * throws, so every intent extra used in the form must be present.
     */
    private static String param(String name, String value) throws Exception {
        return name + Constants.PARAMETER_EQUALS + URLEncoder.encode(value, "UTF-8");
    }
}
