/*
 * Builds a form for login or sign-up, posts it through EventRestClient, and lets one shared
 * handler turn the reply into stored user data and an EventBus event. Both requests add the same
 * api_id, device_token and api_key values. For a readable JSON reply, the type field alone decides
 * success. The four preference writes happen before the post, so a subscriber can already read
 * them when the event arrives. Network failures and unparseable replies post an error with a fixed
 * message instead of the server's text.
 */
package com.allatec.model.managers;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.model.util.Apis;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.EventRestClient;
import com.allatec.model.util.MerchantPreferences;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in or registers one. On "Success" the user in "info" is stored under the NAME, EMAIL,
 * PHONE and USER_ID keys before Event 1001 is posted; any other reply posts -1 with "info".
 */
public class LoginManager {

    private static final String TAG = LoginManager.class.getSimpleName();

    /**
     * Sends email and password exactly as given; nothing here checks for empty text or email
     * format, so callers check first, e.g. with Utils.isEmpty and Utils.isValidEmail.
     */
    public void login(Context context, String email, String password) {

        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("api_id", "YOUR_API_ID");
        params.put("device_token", "YOUR_API_ID");
        params.put("api_key", "YOUR_API_KEY");

        EventRestClient.post(Apis.LOGIN, params, userHandler(context));
    }

    /**
     * Sends the same fields as the other managers' register, with the same fixed country, address
     * and zip code.
     */
    public void register(Context context, String firstName, String lastName, String email, String password, String phone) {

        RequestParams params = new RequestParams();
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("email", email);
        params.put("password", password);
        params.put("phone", phone);
        params.put("country_id", "91");
        params.put("address", "Chandigarh");
        params.put("zip_code", "160011");
        params.put("api_id", "YOUR_API_ID");
        params.put("device_token", "YOUR_API_ID");
        params.put("api_key", "YOUR_API_KEY");

        EventRestClient.post(Apis.REGISTER, params, userHandler(context));
    }

    /**
     * Holds the Context until the reply arrives, because the callback needs it to write
     * preferences; login and register each get a fresh handler.
     */
    private AsyncHttpResponseHandler userHandler(final Context context) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // A success with a null body posts no event at all, so a screen waiting for the
                // event gets no answer in that case.
                if (responseBody != null) {
                    String response = new String(responseBody);
                    Log.e(TAG, "success-" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when type is missing, which reaches the catch and posts
                        // the generic error.
                        String status = jsonObject.getString("type");
                        // The check is case-sensitive, so only exactly Success counts; any other
                        // text, e.g. success, goes to the error branch.
                        if (status.equals("Success")) {
                            JSONObject user = jsonObject.getJSONObject("info");
                            // Joins first_name and last_name with one space, e.g. A and B give A
                            // B. A missing key throws before the later writes, so the earlier
                            // preferences may already be updated when the error event posts.
                            MerchantPreferences.putString(context, Constants.NAME, user.getString("first_name") + " " + user.getString("last_name"));
                            MerchantPreferences.putString(context, Constants.EMAIL, user.getString("email"));
                            MerchantPreferences.putString(context, Constants.PHONE, user.getString("phone"));
                            MerchantPreferences.putString(context, Constants.USER_ID, user.getString("id"));
                            // The message is the info object's JSON text rather than a fixed
                            // string, so subscribers receive the user data itself.
                            EventBus.getDefault().post(new Event(Constants.SUCCESS, jsonObject.getString("info")));
                        } else {
                            EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new Event(Constants.ERROR, "Some server error occurred, please try again."));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (responseBody != null) {
                    String response = new String(responseBody);
                    Log.e(TAG, "failure-" + response);
                }
                // Posted whether or not a body came, so the server's own failure text is only
                // logged, never shown.
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        };
    }
}
