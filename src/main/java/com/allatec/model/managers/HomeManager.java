/*
 * Sends store API requests for the home screen, the user's orders, a category menu, product
 * search, product filtering and moving a wishlist item to the cart, and reports each outcome as an
 * EventBus Event rather than a return value. Each call returns at once. Its response handler later
 * parses a JSON reply whose "type" must be exactly "Success" and whose "info" carries either the
 * payload or the server's message. For the home, orders and search calls, the parsed beans are
 * assigned to the public list fields before the success event is posted, so a subscriber can read
 * them from this instance. The other calls pass the "info" content only inside the event. Parse
 * errors and transport failures both end in a Constants.ERROR event with a fixed message.
 */
package com.allatec.model.managers;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.model.bean.BannerBean;
import com.allatec.model.bean.MyOrdersBean;
import com.allatec.model.bean.OfferBean;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.EventRestClient;
import com.allatec.model.util.MerchantPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModelManager builds one HomeManager and returns it from getHomeManager, so callers that go
 * through it share the list fields below. A later request of the same kind overwrites what an
 * earlier one left there.
 */
public class HomeManager {
    private static final String TAG = HomeManager.class.getSimpleName();
    /**
     * Null until the first successful getHomeData reply is parsed. Each later reply assigns a
     * fresh list instead of clearing this one, so a reference already handed elsewhere keeps the
     * old contents.
     */
    public ArrayList<BannerBean> bannerArrayList;
    /**
     * Filled by getHomeData from the "offerProducts" array, in the order the server sent them.
     */
    public ArrayList<OfferBean> offerArrayList;
    public ArrayList<MyOrdersBean> myOrdersArrayList;
    /**
     * Search results reuse OfferBean. Unlike offerArrayList, each entry here also carries the
     * short_information text as its detail.
     */
    public ArrayList<OfferBean> searchProductsArrayList;

    /**
     * Requests the home screen data with only the API credentials. The result arrives later as a
     * Constants.SUCCESS or Constants.ERROR event. On success, bannerArrayList and offerArrayList
     * are already assigned when that event is posted.
     */
    public void getHomeData(Context context) {

        RequestParams requestParams = new RequestParams();
        // The same api_id and api_key pair is added by every method in this class except
        // filterData, which expects the caller to supply it.
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        // The post is asynchronous: this method returns before any reply, and one of the two
        // handler methods below runs later.
        EventRestClient.post("https://store.example/Products/home_api", requestParams, new AsyncHttpResponseHandler() {
            // Runs for a successful HTTP status. If the body is null, nothing at all is posted, so
            // a caller waiting for an event gets none in that case.
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        // A reply without a "type" key throws here and ends in the generic error
                        // event from the catch block.
                        String statusObject = jsonObject.getString("type");
                        // The comparison is exact and case-sensitive. A "success" or "SUCCESS"
                        // reply takes the else branch, and its "info" text is posted as an error.
                        if (statusObject.equals("Success")) {
                            JSONObject info=jsonObject.getJSONObject("info");
                            JSONArray bannerArray = info.getJSONArray("banners");
                            // The field is replaced before the loop runs. If a later entry fails
                            // to parse, bannerArrayList holds only the banners read before it,
                            // while offerArrayList keeps its previous value.
                            bannerArrayList = new ArrayList<>();
                            for (int i = 0; i < bannerArray.length(); i++) {
                                JSONObject object = bannerArray.getJSONObject(i);
                                String id = object.getString("id");
                                String image = object.getString("image");
                                String title = object.getString("title");
                                String information = object.getString("information");
                                // Every key read with getString is required. One missing field in
                                // any banner throws JSONException, drops the whole reply and posts
                                // -1.
                                String homeBannerImageUrl = object.getString("HomeBannerImageUrl");
                                BannerBean bean = new BannerBean();
                                bean.setId(id);
                                bean.setImage(image);
                                bean.setTitle(title);
                                bean.setInformation(information);
                                // HomeBannerImageUrl is stored exactly as sent, apart from image.
                                // Banners are not joined into one URL the way offer images are
                                // below.
                                bean.setHomeBannerImageUrl(homeBannerImageUrl);
                                bannerArrayList.add(bean);
                            }

                            // A missing "offerProducts" key throws here, after the banners were
                            // already stored, so the error event follows a half-updated state.
                            JSONArray offerProductsArray = info.getJSONArray("offerProducts");
                            offerArrayList = new ArrayList<>();
                            for (int i = 0; i < offerProductsArray.length(); i++) {
                                JSONObject object = offerProductsArray.getJSONObject(i);
                                String product_image = object.getString("product_image");
                                String id = object.getString("id");
                                String name = object.getString("name");
                                // Android's getString turns a JSON number into text, so a price
                                // sent as 12.5 arrives as "12.5". A missing key throws instead.
                                String unit_price = object.getString("unit_price");
                                String sale_price = object.getString("sale_price");
                                String offerProductImageUrl = object.getString("OfferProductsImageUrl");
                                OfferBean bean = new OfferBean();
                                bean.setName(name);
                                bean.setProductId(id);
                                bean.setSalePrice(sale_price);
                                bean.setUnitPriced(unit_price);
                                bean.setOfferProductsImageUrl(offerProductImageUrl + product_image);
                                offerArrayList.add(bean);
                            }
                            // The event carries the whole "info" object as JSON text. The parsed
                            // lists are already assigned, so a subscriber may either read the
                            // fields or parse the text.
                            EventBus.getDefault().post(new Event(Constants.SUCCESS, jsonObject.getString("info")));

                        } else {
                            // On a non-success type, "info" is read as the server's message. If it
                            // is absent, getString throws and the generic parse error is posted
                            // instead.
                            EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));

                        }

                    } catch (JSONException e) {
                        // A malformed reply is logged and posted as -1.
                        e.printStackTrace();
                        EventBus.getDefault().post(new Event(Constants.ERROR, "Some server error occurred, please try again."));
                    }
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failure tells the UI to retry, also one with no response body, such as a
                // timeout or no network.
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                // The status code, body and Throwable are not passed on, so every transport
                // failure reaches subscribers as the same fixed message.
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }

    /**
     * Fetches the orders of the stored user, whose id is read from MerchantPreferences under
     * "USER_ID". That id has to be saved before this call. On success, myOrdersArrayList is
     * rebuilt before the event is posted.
     */
    public void getMyOrders(Context context) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        requestParams.put("user_id", MerchantPreferences.readString(context, "USER_ID"));
        EventRestClient.post("https://store.example/Orders/my_orders_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {
                            // Here "info" must be an array of orders. An object in its place
                            // throws and ends in the generic error.
                            JSONArray array = jsonObject.getJSONArray("info");
                            myOrdersArrayList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each entry pairs an "Order" object, holding the order and
                                // billing fields, with an "OrderDetail" array of its line items.
                                JSONObject orderObj = object.getJSONObject("Order");
                                String invoice_number = orderObj.getString("invoice_number");
                                String order_status = orderObj.getString("order_status");
                                String payment_status = orderObj.getString("payment_status");
                                String is_shipped = orderObj.getString("is_shipped");
                                String order_date = orderObj.getString("order_date");
                                String order_quantity = orderObj.getString("order_quantity");
                                // required in the response but not stored in the bean
                                orderObj.getString("order_amount");
                                String order_description = orderObj.getString("order_description");
                                String total_amount = orderObj.getString("total_amount");
                                // paid_amount and both billing names are likewise checked only for
                                // presence. One missing key in any order drops the whole list, and
                                // the field keeps only the orders parsed before it.
                                orderObj.getString("paid_amount");
                                orderObj.getString("billing_first_name");
                                orderObj.getString("billing_last_name");
                                String billing_address_line_1 = orderObj.getString("billing_address_line_1");
                                String billing_city = orderObj.getString("billing_city");
                                String billing_state = orderObj.getString("billing_state");
                                String billing_postal_code = orderObj.getString("billing_postal_code");
                                String billing_country = orderObj.getString("billing_country");
                                String billing_phone_number = orderObj.getString("billing_phone_number");
                                String billing_email_address = orderObj.getString("billing_email_address");

                                MyOrdersBean bean = new MyOrdersBean();
                                bean.setInvoiceNo(invoice_number);
                                bean.setOrderStatus(order_status);
                                bean.setPaymentStatus(payment_status);
                                bean.setIsShipped(is_shipped);
                                bean.setOrderDate(order_date);
                                bean.setOrderQuantity(order_quantity);
                                bean.setOrderDesc(order_description);
                                bean.setTotalAmount(total_amount);
                                bean.setBillingAddressLine1(billing_address_line_1);
                                bean.setBillingCity(billing_city);
                                bean.setBillingState(billing_state);
                                bean.setBillingPostalCode(billing_postal_code);
                                bean.setBillingCountry(billing_country);
                                bean.setBillingPhoneNo(billing_phone_number);
                                bean.setBillingEmail(billing_email_address);

                                // Only the first line item is copied into the bean, so an order
                                // with three products shows the name, photo and prices of the
                                // first. An empty array leaves those product fields unset instead
                                // of failing.
                                JSONArray orderDetail = object.getJSONArray("OrderDetail");
                                if (orderDetail.length() > 0) {
                                    JSONObject orderDetailObj = orderDetail.getJSONObject(0);
                                    String productName = orderDetailObj.getString("product_name");
                                    String unitPrice = orderDetailObj.getString("unit_price");
                                    String salePrice = orderDetailObj.getString("sale_price");
                                    String productPhoto = orderDetailObj.getString("product_photo");

                                    bean.setProductName(productName);
                                    bean.setProductImage(productPhoto);
                                    bean.setUnitPrice(unitPrice);
                                    bean.setSalePrice(salePrice);
                                }
                                myOrdersArrayList.add(bean);
                            }
                            // As in the home call, the event text is the raw "info" array, and the
                            // parsed list is already in its field.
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
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }

    /**
     * Asks for the menu data of one category, sent as category_id. Nothing is parsed into fields.
     * Subscribers receive the "info" object as JSON text in a Constants.FILTERSUCCESS event.
     */
    public void getLeftMenuItems(Context context, String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        requestParams.put("category_id", id);
        EventRestClient.post("https://store.example/Products/left_menu_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {
                            // "info" must be an object here
                            jsonObject.getJSONObject("info");
                            // The posted text is the object just checked, serialized back to JSON
                            // by getString.
                            EventBus.getDefault().post(new Event(Constants.FILTERSUCCESS, jsonObject.getString("info")));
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
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }

    /**
     * Runs a product search for the given text. It rebuilds searchProductsArrayList from the
     * results before posting Constants.FILTERSUCCESS.
     */
    public void searchProducts(Context context, String search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        requestParams.put("search", search);
        // Only the first page is requested, since the page number is fixed here and not taken from
        // the caller.
        requestParams.put("page", 1);
        EventRestClient.post("https://store.example/Products/search_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-search" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {
                            // An empty array still counts as success: the field becomes an empty
                            // list and the success event is posted.
                            JSONArray productsArray = jsonObject.getJSONArray("info");
                            searchProductsArrayList = new ArrayList<>();
                            for (int i = 0; i < productsArray.length(); i++) {
                                JSONObject object = productsArray.getJSONObject(i);
                                String product_image = object.getString("product_image");
                                String id = object.getString("id");
                                String name = object.getString("name");
                                String unit_price = object.getString("unit_price");
                                String sale_price = object.getString("sale_price");
                                String desc = object.getString("short_information");
                                String productsImageUrl = object.getString("ProductsImageUrl");
                                OfferBean bean = new OfferBean();
                                bean.setName(name);
                                bean.setProductId(id);
                                bean.setSalePrice(sale_price);
                                bean.setUnitPriced(unit_price);
                                // The image URL is built by the same concatenation as for offers,
                                // but from the ProductsImageUrl base.
                                bean.setOfferProductsImageUrl(productsImageUrl + product_image);
                                bean.setDetail(desc);
                                searchProductsArrayList.add(bean);
                            }
                            // getLeftMenuItems posts this same FILTERSUCCESS code. A subscriber
                            // listening for it therefore receives both kinds of reply and cannot
                            // tell them apart by the code alone.
                            EventBus.getDefault().post(new Event(Constants.FILTERSUCCESS, jsonObject.getString("info")));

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
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }


    /**
     * Sends a filter request built entirely by the caller. Nothing is added here, so the
     * RequestParams must already hold api_id, api_key and the filter fields. Results are not
     * stored in a field; they travel only in the event.
     */
    public void filterData(Context context, RequestParams requestParams) {
        EventRestClient.post("https://store.example/Products/filter_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {
                            // optJSONArray returns null when "info" is missing or is not an array.
                            // In that case the event is posted as a failure with code -1 and the
                            // "info" text. If "info" is missing, getString then throws and the
                            // catch below posts -1.
                            JSONArray productsArray = jsonObject.optJSONArray("info");
                            if (productsArray == null) {
                                EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));
                            } else {
                                // On success the event text is the array re-serialized, not the
                                // whole reply, so a subscriber parses it as a JSON array.
                                EventBus.getDefault().post(new Event(Constants.SUCCESS, productsArray.toString()));
                            }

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
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }

    /**
     * Moves a wishlist entry into the user's cart. All three ids are sent as given, and the
     * server's "info" reply is posted under its own event code.
     */
    public void moveToCart(Context context, String user_id, String product_id, String whishlist_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        requestParams.put("user_id", user_id);
        requestParams.put("product_id", product_id);
        // These key names are sent verbatim, so renaming one changes what the server receives.
        requestParams.put("whishlist_id", whishlist_id);
        EventRestClient.post("https://store.example/Products/move_to_cart_api", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String successResponse = new String(responseBody);
                    Log.e(TAG, "success-" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        String statusObject = jsonObject.getString("type");
                        if (statusObject.equals("Success")) {
                            // A separate MOVE_TO_CART code lets a subscriber react to this result
                            // apart from the other success events.
                            EventBus.getDefault().post(new Event(Constants.MOVE_TO_CART, jsonObject.getString("info")));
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
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String failureResponse = new String(responseBody);
                    Log.e(TAG, "failure-" + failureResponse);
                }
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }

}
