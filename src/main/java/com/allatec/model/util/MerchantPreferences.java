/*
 * Reads and writes the app's stored values (the user, the device id, the saved left-menu reply) in
 * the one SharedPreferences file named Constants.MERCHANT_PREF.
 */
package com.allatec.model.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MerchantPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.MERCHANT_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Gives "" when nothing is stored under the key, so callers can compare with "".
     */
    public static String readString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
