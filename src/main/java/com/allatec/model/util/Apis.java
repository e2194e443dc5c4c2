/*
 * Builds every server endpoint URL the app calls by appending a controller/action path to one
 * shared base address, so changing the host means editing only that one constant. The endpoints
 * fall into user account, product browsing, cart, wishlist and order groups, matching the first
 * segment of each path.
 */
package com.allatec.model.util;

public class Apis {
    /**
     * Ends with a slash, so each path below is appended without a separator of its own; removing
     * it would run the host and controller names together.
     */
    private static final String BASE_URL = "https://shop.example/";

    public static final String LOGIN = BASE_URL + "Users/login_api";
    public static final String REGISTER = BASE_URL + "Users/register_api";

    public static final String HOME = BASE_URL + "Products/home_api";
    public static final String LEFT_MENU = BASE_URL + "Products/left_menu_api";
    public static final String ALL_PRODUCTS = BASE_URL + "Products/allproducts";
    public static final String PRODUCT_DETAIL = BASE_URL + "Products/product_details_api";
    public static final String SORT = BASE_URL + "Products/sorting_api";
    public static final String FILTER_API = BASE_URL + "Products/filter_api";
    public static final String SEARCH = BASE_URL + "Products/search_api";
    public static final String ADD_TO_CART = BASE_URL + "Products/cart_api";
    public static final String GET_WHISLIST = BASE_URL + "Products/wishlist_api";
    public static final String ADD_TO_WHISLIST = BASE_URL + "Products/add_to_wishlist_api";
    public static final String MOVE_TO_CART = BASE_URL + "Products/move_to_cart_api";
    public static final String CART_LISTING = BASE_URL + "Carts/view_cart_api";
    public static final String DELETE_CART = BASE_URL + "Carts/delete_cart_api";
    public static final String MYORDERS_API = BASE_URL + "Orders/my_orders_api";

    public static final String PAYMENT_API = BASE_URL+"Orders/payment_api";
}
