/*
 * Collects API credentials, integer status codes and string keys shared across the app as
 * compile-time constants.
 */
package com.allatec.model.util;

public class Constants {
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_ID = "YOUR_API_ID";

    /**
     * Success codes are distinct values from 1001 upward while the failure codes are negative, so
     * a sign test separates the two groups; any new code should stay unique.
     */
    public static final int SUCCESS = 1001;
    public static final int ERROR = -1;
    public static final int ERROR_WHISLIST = -2;
    public static final int SUCCESS_ADD_CART = 1002;
    public static final int SUCCESS_DELETE_CART = 1003;
    public static final int SUCCESS_WHISLIST = 1004;
    public static final int HIT_WHISLIST = 1005;
    public static final int SHOW_WHISLIST = 1006;
    public static final int FILTERSUCCESS = 1007;
    public static final int MOVE_TO_CART = 1008;
    public static final int ROW_DELETED = 1009;

    /**
     * String keys for stored user fields; each key's value equals its own constant name.
     */
    public static final String NAME = "NAME";
    public static final String EMAIL = "EMAIL";
    public static final String PHONE = "PHONE";
    public static final String USER_ID = "USER_ID";


    public static final String MERCHANT_PREF = "MERCHANT_PREF";
    public static final String PRODUCTS_FRAGMENT = "PRODUCTS_FRAGMENT";
}
