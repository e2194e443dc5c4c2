/*
 * Small helpers shared by the screens: text checks, the keyboard, this device's id and the
 * confirmation dialog of the login, logout, sign-up and wishlist actions.
 */
package com.allatec.model.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.allatec.R;
import com.allatec.views.LoginActivity;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class Utils {

    private static final String DEVICE_ID = "DEVICE_ID";

    /**
     * Null, empty and blank text all count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A random UUID made on the first call and kept in MerchantPreferences, so the cart of a user
     * without an account stays the same across calls and starts.
     */
    public static String getDeviceId(Context context) {
        String deviceId = MerchantPreferences.readString(context, DEVICE_ID);
        if (deviceId.equals("")) {
            deviceId = UUID.randomUUID().toString();
            MerchantPreferences.putString(context, DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * Shows the message with the given positive button and a cancel button. With toLogin the
     * positive button clears the stored user and opens LoginActivity; without it, it posts
     * Constants.HIT_WHISLIST, which the detail screen answers by showing the wishlist.
     */
    public static void showDialog(final Context context, String message, String buttonText, final boolean toLogin) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (toLogin) {
                            MerchantPreferences.putString(context, Constants.NAME, "");
                            MerchantPreferences.putString(context, Constants.EMAIL, "");
                            MerchantPreferences.putString(context, Constants.PHONE, "");
                            MerchantPreferences.putString(context, Constants.USER_ID, "");
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            EventBus.getDefault().post(new Event(Constants.HIT_WHISLIST, ""));
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }
}
