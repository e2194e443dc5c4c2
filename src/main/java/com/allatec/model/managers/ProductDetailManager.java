/*
 * Fetches one product's details and registers a new user, each by an asynchronous form POST
 * through EventRestClient to a shop API, then parses the JSON reply. Each reply is an object whose
 * "type" is checked against "Success", with "info" holding either the payload or an error text.
 * Outcomes reach the rest of the app only as Event objects posted on the default EventBus, tagged
 * Constants.SUCCESS or Constants.ERROR. Parsed product data is left in the public
 * productDetailBean field, so a subscriber should read that field only after it receives the
 * SUCCESS event from getProduct.
 */
package com.allatec.model.managers;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.model.bean.AllProductsBean;
import com.allatec.model.bean.ColorBean;
import com.allatec.model.bean.ProductDetailBean;
import com.allatec.model.bean.ProductImagesBean;
import com.allatec.model.bean.RelatedProductsBean;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.EventRestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailManager {


    /**
     * The log tag comes from the class's simple name, so it follows the class if it is renamed.
     */
    private static final String TAG = ProductDetailManager.class.getSimpleName();
    public ArrayList<AllProductsBean> productsArrayList;
    /**
     * Replaced by a fresh bean each time a "Success" product reply starts parsing, and filled in
     * step by step during that parse.
     */
    public ProductDetailBean productDetailBean;


    /**
     * Returns at once; the result arrives later as an EventBus event, with the parsed data in
     * productDetailBean. The request carries the API credentials and the product id as form
     * fields.
     */
    public void getProduct(final Context context, String productId) {

        RequestParams params = new RequestParams();
        params.put("api_id", "API_ID_PLACEHOLDER");
        params.put("api_key", "API_KEY_PLACEHOLDER");
        params.put("product_id", productId);

        // The handler's callbacks run after the request finishes, not within this call, so code
        // after getProduct cannot rely on productDetailBean yet.
        EventRestClient.post("http://shop.example/Products/product_details_api", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String response = new String(responseBody);
                    Log.e(TAG, "success-" + response);
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "type" is absent, which sends
                        // control to the catch below and posts the generic server-error event.
                        String status = jsonObject.getString("type");
                        // The match is exact and case-sensitive; any other value, such as
                        // "success" or "Error", takes the error branch and shows the server's
                        // "info" text.
                        if (status.equals("Success")) {
                            productDetailBean = new ProductDetailBean();
                            final JSONObject infoObj = jsonObject.getJSONObject("info");
                            // A missing "color" array throws JSONException and aborts the whole
                            // parse; an empty array just yields an empty color list.
                            JSONArray colorArray = infoObj.getJSONArray("color");
                            ArrayList<ColorBean> colorArrayList = new ArrayList<>();
                            for (int i = 0; i < colorArray.length(); i++) {
                                JSONObject colorObj = colorArray.getJSONObject(i);
                                String color_code = colorObj.getString("color_code");
                                String product_id = colorObj.getString("product_id");
                                ColorBean colorBean = new ColorBean();
                                colorBean.setColorCode(color_code);
                                colorBean.setProductId(product_id);
                                colorArrayList.add(colorBean);
                            }


                            // Carries the last product's image base URL out of the loop below, to
                            // be used as the prefix for gallery image names. If "product" is empty
                            // it stays "", so gallery names are stored without a prefix.
                            String product_image = "";
                            productDetailBean.setColorArrayList(colorArrayList);


                            JSONArray productArray = infoObj.getJSONArray("product");
                            // Every entry writes into the same bean, so when the array holds
                            // several products the last one's fields win. Any missing key throws
                            // JSONException and abandons the parse with an ERROR event.
                            for (int i = 0; i < productArray.length(); i++) {
                                JSONObject productObj = productArray.getJSONObject(i);
                                String id = productObj.getString("id");
                                String name = productObj.getString("name");
                                String category_id = productObj.getString("category_id");
                                String brand_id = productObj.getString("brand_id");
                                String tag_line = productObj.getString("tag_line");
                                String display_order = productObj.getString("display_order");
                                String short_information = productObj.getString("short_information");
                                String shipping_information = productObj.getString("shipping_information");
                                String warranty_information = productObj.getString("warranty_information");
                                String create_on = productObj.getString("create_on");
                                String featured = productObj.getString("featured");
                                String productStatus = productObj.getString("status");
                                String meta_title = productObj.getString("meta_title");
                                String meta_keyword = productObj.getString("meta_keyword");
                                String meta_description = productObj.getString("meta_description");
                                String unit_price = productObj.getString("unit_price");
                                String discount_price = productObj.getString("discount_price");
                                String sale_price = productObj.getString("sale_price");
                                String discount_percentage = productObj.getString("discount_percentage");
                                String stock = productObj.getString("stock");
                                String sold = productObj.getString("sold");
                                String max_selectable_quantity = productObj.getString("max_selectable_quantity");
                                String estimated_shipping_days = productObj.getString("estimated_shipping_days");
                                // For example, a base of "img/" here and a gallery name of "a.jpg"
                                // later give "img/a.jpg".
                                product_image = productObj.getString("ProductsImageUrl");


                                // The information text sits in a fixed nested position of the "children" tree
                                try {
                                    // The nested catch takes any Exception, so a missing or
                                    // differently shaped "information" tree only leaves the
                                    // information text unset and does not stop this product from
                                    // being stored.
                                    JSONObject information = productObj.getJSONObject("information");
                                    StringBuilder stringBuilder = new StringBuilder();
                                    JSONObject childrenObject = information.getJSONArray("children").getJSONObject(0);
                                    // The path followed is
                                    // information.children[0].children[1].children; each element
                                    // of that last array must hold an "html" string.
                                    JSONArray jsonArrayChildren = childrenObject.getJSONArray("children").getJSONObject(1).getJSONArray("children");
                                    for(int j = 0; j <jsonArrayChildren.length(); j++){
                                        JSONObject obj = jsonArrayChildren.getJSONObject(j);
                                        // Each piece is trimmed and ended with a newline, so
                                        // entries " Intro " and "Specs" give "Intro\nSpecs\n".
                                        stringBuilder.append(obj.getString("html").trim() + "\n");
                                    }
                                    productDetailBean.setInformation(stringBuilder.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // These setters run after the information block, so they still
                                // apply when that block failed.
                                productDetailBean.setId(id);
                                productDetailBean.setName(name);
                                productDetailBean.setCategory_id(category_id);
                                productDetailBean.setBrand_id(brand_id);
                                productDetailBean.setTag_line(tag_line);
                                productDetailBean.setDisplay_order(display_order);
                                productDetailBean.setShort_information(short_information);
                                productDetailBean.setShipping_information(shipping_information);
                                productDetailBean.setWarranty_information(warranty_information);
                                productDetailBean.setCreate_on(create_on);
                                productDetailBean.setFeatured(featured);
                                productDetailBean.setStatus(productStatus);
                                productDetailBean.setMeta_title(meta_title);
                                productDetailBean.setMeta_keyword(meta_keyword);
                                productDetailBean.setMeta_description(meta_description);
                                productDetailBean.setUnit_price(unit_price);
                                productDetailBean.setDiscount_price(discount_price);
                                productDetailBean.setSale_price(sale_price);
                                productDetailBean.setDiscount_percentage(discount_percentage);
                                productDetailBean.setStock(stock);
                                productDetailBean.setSold(sold);
                                productDetailBean.setMax_selectable_quantity(max_selectable_quantity);
                                productDetailBean.setEstimated_shipping_days(estimated_shipping_days);
                                productDetailBean.setProduct_image(product_image);


                            }


                            JSONArray imagesArray = infoObj.getJSONArray("product_images");
                            ArrayList<String> imagesArrayList = new ArrayList<>();
                            for (int i = 0; i < imagesArray.length(); i++) {
                                JSONObject object = imagesArray.getJSONObject(i);
                                // Each gallery entry becomes the base URL taken from the last
                                // product plus the entry's own "name".
                                String name = product_image + object.getString("name");
                                imagesArrayList.add(name);
                            }
                            productDetailBean.setImagesArrayList(imagesArrayList);


                            infoObj.getJSONArray("likeProducts");

                            // A second pass over the same "product_images" array keeps the raw
                            // fields; here the name is stored without the base URL prefix, unlike
                            // the string list above.
                            JSONArray productImagesArray = infoObj.getJSONArray("product_images");
                            ArrayList<ProductImagesBean> productImagesBeanArrayList = new ArrayList<>();
                            for (int i = 0; i < productImagesArray.length(); i++) {
                                JSONObject productsImageObj = productImagesArray.getJSONObject(i);
                                String id = productsImageObj.getString("id");
                                String product_id = productsImageObj.getString("product_id");
                                String name = productsImageObj.getString("name");

                                ProductImagesBean productImagesBean = new ProductImagesBean();
                                productImagesBean.setId(id);
                                productImagesBean.setProductId(product_id);
                                productImagesBean.setName(name);
                                productImagesBeanArrayList.add(productImagesBean);
                            }
                            productDetailBean.setProductsImagesBeanArrayList(productImagesBeanArrayList);


                            // A missing "relatedProducts" array throws and aborts the parse, even
                            // though everything above has already been written into
                            // productDetailBean.
                            JSONArray relatedProductsArray = infoObj.getJSONArray("relatedProducts");
                            ArrayList<RelatedProductsBean> relatedProductsBeanArrayList = new ArrayList<>();
                            for (int i = 0; i < relatedProductsArray.length(); i++) {
                                JSONObject relatedProductsObj = relatedProductsArray.getJSONObject(i);
                                String id = relatedProductsObj.getString("id");
                                String stock = relatedProductsObj.getString("stock");
                                String name = relatedProductsObj.getString("name");
                                String short_information = relatedProductsObj.getString("short_information");
                                String unit_price = relatedProductsObj.getString("unit_price");
                                String sale_price = relatedProductsObj.getString("sale_price");
                                String friendly_url = relatedProductsObj.getString("friendly_url");
                                String tag_line = relatedProductsObj.getString("tag_line");
                                String get_quote = relatedProductsObj.getString("get_quote");
                                // Each related product builds its image URL from its own base URL
                                // plus its own file name, not from the main product's base.
                                String productImage = relatedProductsObj.getString("ProductsImageUrl")+relatedProductsObj.getString("product_image");

                                RelatedProductsBean relatedProductsBean = new RelatedProductsBean();
                                relatedProductsBean.setId(id);
                                relatedProductsBean.setStock(stock);
                                relatedProductsBean.setName(name);
                                relatedProductsBean.setShort_information(short_information);
                                relatedProductsBean.setUnit_price(unit_price);
                                relatedProductsBean.setSale_price(sale_price);
                                relatedProductsBean.setFriendly_url(friendly_url);
                                relatedProductsBean.setTag_line(tag_line);

                                relatedProductsBean.setGet_quote(get_quote);
                                relatedProductsBean.setProduct_image(productImage);

                                relatedProductsBeanArrayList.add(relatedProductsBean);

                            }
                            productDetailBean.setRelatedProductsBeanArrayList(relatedProductsBeanArrayList);
                            // The SUCCESS event carries an empty message; the data travels only
                            // through productDetailBean.
                            EventBus.getDefault().post(new Event(Constants.SUCCESS, ""));

                        } else {
                            // The server's "info" text becomes the error message shown to
                            // subscribers.
                            EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new Event(Constants.ERROR, "Some server error occurred, please try again."));
                    }

                }

            }

            // Posts the same ERROR message whatever the status code or cause; the body, when
            // present, is only logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (responseBody != null) {
                    String response = new String(responseBody);
                    Log.e(TAG, "failure-" + response);
                }
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));

            }
        });

    }


    /**
     * Sends the user's details as form fields together with fixed location values and the API
     * credentials, then reports through EventBus like getProduct, except that SUCCESS carries the
     * server's "info" text.
     */
    public void register(Context context, String firstName, String lastName, String email, String password, String phone) {


        RequestParams params = new RequestParams();
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("email", email);
        params.put("password", password);
        params.put("phone", phone);
        // These three fields are constants, not arguments, so every registration sends the same
        // location values.
        params.put("country_id", "91");
        params.put("address", "Chandigarh");
        params.put("zip_code", "160011");
        params.put("api_id", "API_ID_PLACEHOLDER");
        params.put("device_token", "API_ID_PLACEHOLDER");
        params.put("api_key", "API_KEY_PLACEHOLDER");

        EventRestClient.post("https://shop.example/Users/register_api", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    String response = new String(responseBody);
                    Log.e(TAG, "success-" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("type");
                        if (status.equals("Success")) {
                            // Unlike getProduct, the success event carries the server's "info"
                            // text as its message.
                            EventBus.getDefault().post(new Event(Constants.SUCCESS, jsonObject.getString("info")));

                        } else {
                            EventBus.getDefault().post(new Event(Constants.ERROR, jsonObject.getString("info")));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing "type" or "info" key ends here with the
                        // generic server-error message.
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
                // Network errors and non-2xx replies both end in this fixed ERROR message.
                EventBus.getDefault().post(new Event(Constants.ERROR, "Please try again after sometime."));
            }
        });
    }
}
