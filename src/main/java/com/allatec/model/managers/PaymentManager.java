/*
 * Sends the checkout payment and account registration requests to the store API and reports each
 * result as an EventBus Event rather than a return value. Both calls return at once. The response
 * handler later reads the JSON reply and treats only a "type" of exactly "Success" as success; any
 * other type posts Constants.ERROR with the server's "info" text. Parse errors and transport
 * failures also post Constants.ERROR, each with its own fixed message.
 */
package com.allatec.model.managers;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.model.bean.AllProductsBean;
import com.allatec.model.bean.ProductDetailBean;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.EventRestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModelManager creates one instance of this class and returns it from getPaymentManager.
 */
public class PaymentManager {
    private static final String TAG = PaymentManager.class.getSimpleName();

    public ArrayList<AllProductsBean> productsArrayList;
    public ProductDetailBean productDetailBean;

    /**
     * Submits a payment with the user's billing details. Amounts and address fields are not
     * checked or converted here; they go out exactly as the caller formats them, so a paid_amount
     * of "250.00" is sent as that text.
     */
    public void paymentTransaction(Context context, String user_id, String paid_amount, String due_amount,
                                        String billing_first_name, String billing_last_name,
                                        String billing_address_line_1, String billing_country,
                                        String billing_state,String billing_city,String billing_postal_code,
                                        String billing_phone_number,String billing_email_address) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        requestParams.put("user_id", user_id);
        requestParams.put("paid_amount", paid_amount);
        requestParams.put("due_amount", due_amount);
        requestParams.put("billing_first_name", billing_first_name);
        requestParams.put("billing_last_name", billing_last_name);
        requestParams.put("billing_address_line_1", billing_address_line_1);
        requestParams.put("billing_country", billing_country);
        requestParams.put("billing_state", billing_state);
        requestParams.put("billing_city", billing_city);
        requestParams.put("billing_postal_code", billing_postal_code);
        requestParams.put("billing_phone_number", billing_phone_number);
        requestParams.put("billing_email_address", billing_email_address);
        // Asynchronous: the result reaches subscribers only through the events posted below, never
        // through this method.
        EventRestClient.post("https://store.example/Orders/payment_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {
                            // A successful payment posts empty text, so a subscriber gets no
                            // server message and must rely on the event code alone.
                            EventBus.getDefault().post(new Event(Constants.SUCCESS, ""));
                        } else {
                            // A rejected payment posts the server's "info" text. If "info" is
                            // missing, getString throws and the generic parse error is posted
                            // instead.
                            EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));
                        }
                    } catch (JSONException e) {
                        // As in the other handlers, a malformed reply here posts a -1
                        // event, so the payment screen always hears back when a body arrives.
                        e.printStackTrace();
                        EventBus.getDefault().post(new Event(Constants.ERROR, "Some server error occurred, please try again."));
                    }
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                // Also with no body, as in a timeout, -1 is posted, so the payment screen hears
                // back even though the server may have processed the payment.
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                // The status code and Throwable are dropped, so a subscriber cannot tell a timeout
                // from a server error response.
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }


    /**
     * Registers a new account. The five arguments become form fields, while country_id, address
     * and zip_code are fixed values here rather than taken from the caller.
     */
    public void register(Context context, String first_name, String last_name, String email, String password,
                         String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("first_name", first_name);
        requestParams.put("last_name", last_name);
        requestParams.put("email", email);
        requestParams.put("password", password);
        requestParams.put("phone", phone);
        requestParams.put("country_id", "91");
        requestParams.put("address", "Chandigarh");
        requestParams.put("zip_code", "160011");
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("device_token", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        EventRestClient.post("https://store.example/Users/register_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                // If the success callback brings a null body, nothing is posted, so a registration
                // screen waiting for an event hears nothing in that case.
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {

                            // On success the event carries the server's "info" text, so
                            // subscribers get whatever message or data the server returns.
                            EventBus.getDefault().post(new Event(Constants.SUCCESS, jsonObject.getString("info")));
                        } else {
                            EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));
                        }
                    } catch (JSONException e) {
                        // As in the other handlers, a parse error here posts -1.
                        e.printStackTrace();
                        EventBus.getDefault().post(new Event(Constants.ERROR, "Some server error occurred, please try again."));
                    }
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                // Every transport failure reaches subscribers as this same fixed message, whatever
                // the status code or cause.
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }

}
