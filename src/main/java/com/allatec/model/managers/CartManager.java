/*
 * Manages a user's cart and wishlist through POST requests to a shop API, and turns each reply
 * into one event on the default EventBus. addToCart, deleteFromCart and addToWhislist only pass on
 * the server's info text under their own event codes. getWhislist and viewCart parse the info
 * array into whislistArray and cartArrayList, which subscribers read after SHOW_WHISLIST or
 * SUCCESS arrives. The cart calls identify the shopper by a device id plus a user id; addToCart
 * and deleteFromCart read the user id from MerchantPreferences at call time. Every request carries
 * the api_id and api_key pair.
 */
package com.allatec.model.managers;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.model.bean.CartBean;
import com.allatec.model.bean.WhislistBean;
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

public class CartManager {
	private static final String TAG = CartManager.class.getSimpleName();
	/**
	 * Null until viewCart's first successful reply. Each success replaces it with a new list, and
	 * a parse failure midway leaves the partly filled list in place.
	 */
	public ArrayList<CartBean> cartArrayList;
	/**
	 * Starts as an empty list, so anything that reads it before the first getWhislist reply sees
	 * no items rather than null. Each successful reply replaces it.
	 */
	public ArrayList<WhislistBean> whislistArray = new ArrayList<WhislistBean>();






	/**
	 * Adds quantity of productID to the cart for this device and the stored user. Success posts
	 * SUCCESS_ADD_CART with the server's info text, and any other outcome posts ERROR. All values
	 * are sent as strings, and quantity is not checked here.
	 */
	public void addToCart(Context applicationContext, String productID,
			String quantity, String uUiD) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("product_id", productID);
		requestParams.put("quantity", quantity);
		requestParams.put("device_id", uUiD);
		// USER_ID is read on each call, so a login or logout between calls changes which user the
		// item is added for.
		requestParams.put("user_id",
				MerchantPreferences.readString(applicationContext, "USER_ID"));
		Log.e("InputCard", "product_id=" + productID + ", quantity=" + quantity);

		EventRestClient.post("https://shop-api.example/Products/cart_api",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A successful reply with a null body posts no event, so a waiting screen
						// gets nothing.
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "success_cart-" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);

								String statusObject = jsonObject
										.getString("type");
								// type must equal Success exactly. In both branches the info text
								// becomes the event message.
								if (statusObject.equals("Success")) {
									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS_ADD_CART, jsonObject
													.getString("info")));
								} else {
									EventBus.getDefault()
											.post(new Event(Constants.ERROR, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								// A reply that is not JSON, or that lacks type or info, lands here
								// and is reported under ERROR, not SUCCESS_ADD_CART.
								e.printStackTrace();
								EventBus.getDefault().post(
										new Event(Constants.ERROR, "Some server error occurred, please try again."));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "failure_cart-" + response);
						}
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}

	/**
	 * Removes one cart entry by cartId for this device and the stored user, and posts
	 * SUCCESS_DELETE_CART with the server's text. The cart_id field it sends has the same name as
	 * the value viewCart stores on each CartBean. cartArrayList is not changed here, so a new
	 * viewCart call is needed to reflect the removal.
	 */
	public void deleteFromCart(Context applicationContext, String cartId,
			String deviceID) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("cart_id", cartId);
		requestParams.put("device_id", deviceID);
		// Read from preferences at call time, as in addToCart.
		String userID = MerchantPreferences.readString(applicationContext,
				"USER_ID");
		requestParams.put("user_id", userID);
		Log.e("Input", "cart_id=" + cartId);

		EventRestClient.post(
				"https://shop-api.example/Carts/delete_cart_api",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "success_cart-" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);

								String statusObject = jsonObject
										.getString("type");
								if (statusObject.equals("Success")) {
									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS_DELETE_CART, jsonObject
													.getString("info")));
								} else {
									EventBus.getDefault()
											.post(new Event(Constants.ERROR, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								EventBus.getDefault().post(
										new Event(Constants.ERROR, "Some server error occurred, please try again."));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "failure_cart-" + response);
						}
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}

	/**
	 * Adds productID to userID's wishlist. Here the caller supplies the user id, unlike the cart
	 * calls, and whislistArray is not updated.
	 */
	public void addToWhislist(Context applicationContext, String userID,
			String productID) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("user_id", userID);
		requestParams.put("product_id", productID);

		EventRestClient.post("https://shop-api.example/Products/add_to_wishlist_api",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "success_cart-" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);

								String statusObject = jsonObject
										.getString("type");
								// A server refusal posts ERROR_WHISLIST, but a parse failure or a
								// network failure below posts the general ERROR. A subscriber that
								// listens only for the wishlist codes misses those two cases.
								if (statusObject.equals("Success")) {
									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS_WHISLIST, jsonObject
													.getString("info")));
								} else {
									EventBus.getDefault()
											.post(new Event(Constants.ERROR_WHISLIST, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								EventBus.getDefault().post(
										new Event(Constants.ERROR, "Some server error occurred, please try again."));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "failure_cart-" + response);
						}
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}
	/**
	 * Loads userID's wishlist into whislistArray and posts SHOW_WHISLIST. A server refusal posts
	 * ERROR_WHISLIST, and any other failure posts ERROR.
	 */
	public void getWhislist(Context applicationContext, String userID)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("user_id", userID);

		EventRestClient.post("https://shop-api.example/Products/wishlist_api",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "success_whislist-" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);

								String statusObject = jsonObject
										.getString("type");
								if (statusObject.equals("Success")) {
									JSONArray jsonArray = jsonObject.getJSONArray("info");
									// The list is replaced before parsing. If the third of five
									// entries lacks a key, the field holds two items while ERROR
									// is posted.
									whislistArray = new ArrayList<WhislistBean>();
									for (int i = 0; i < jsonArray.length(); i++)
									{
										JSONObject wishlistItem = jsonArray.getJSONObject(i);
										// Each entry nests its fields under "Product", and
										// whishlist_id is read from that nested object too; an
										// entry missing any key aborts the whole parse and
										// posts -1.
										JSONObject prod = wishlistItem.getJSONObject("Product");
										String id = prod.getString("id");
										String name = prod.getString("name");
										String sale_price = prod.getString("sale_price");
										String product_image = prod.getString("product_image");
										String productsImageUrl = prod.getString("ProductsImageUrl");
										String whishlistID= prod.getString("whishlist_id");
										WhislistBean whislist = new WhislistBean();
										whislist.setId(id);
										whislist.setName(name);
										whislist.setSalePrice(sale_price);
										// The base URL and the file name are joined with no
										// separator: a base of img/ and a file of w3.png give
										// img/w3.png.
										whislist.setProductImage(productsImageUrl+product_image);
										whislist.setWhishlistId(whishlistID);
										whislistArray.add(whislist);
										
									}
									
									// The event message is the info value read again as a string,
									// not the parsed list; subscribers read whislistArray for the
									// items.
									EventBus.getDefault()
											.post(new Event(Constants.SHOW_WHISLIST, jsonObject
													.getString("info")));
								} else {
									EventBus.getDefault()
											.post(new Event(Constants.ERROR_WHISLIST, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								EventBus.getDefault().post(
										new Event(Constants.ERROR, "Some server error occurred, please try again."));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "failure_cart-" + response);
						}
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}
	
	


	/**
	 * Loads the cart for userID on this device into cartArrayList and posts SUCCESS with an empty
	 * message. Unlike addToCart, the user id comes from the caller here.
	 */
	public void viewCart(Context applicationContext, String userID, String uUiD) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("user_id", userID);
		requestParams.put("device_id", uUiD);
		
		EventRestClient.post("https://shop-api.example/Carts/view_cart_api",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "success-" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								String statusObject = jsonObject
										.getString("type");
								if (statusObject.equals("Success")) {
									JSONArray infoArray = jsonObject
											.getJSONArray("info");
									cartArrayList = new ArrayList<CartBean>();
									for (int i = 0; i < infoArray.length(); i++) {
										JSONObject obj = infoArray
												.getJSONObject(i);
										// Each cart entry's fields, quantity and cart_id included,
										// sit under its Product object. Every key read below must
										// exist there, or the whole cart fails with the generic
										// error.
										JSONObject productObject = obj
												.getJSONObject("Product");
										String id = productObject
												.getString("id");
										String name = productObject
												.getString("name");
										String category_id = productObject
												.getString("category_id");
										String user_id = productObject
												.getString("user_id");
										String brand_id = productObject
												.getString("brand_id");
										String tag_line = productObject
												.getString("tag_line");
										String display_order = productObject
												.getString("display_order");
										String short_information = productObject
												.getString("short_information");
										String information = productObject
												.getString("information");
										String shipping_information = productObject
												.getString("shipping_information");
										String warranty_information = productObject
												.getString("warranty_information");
										String status = productObject
												.getString("status");
										String meta_title = productObject
												.getString("meta_title");
										String meta_keyword = productObject
												.getString("meta_keyword");
										String meta_description = productObject
												.getString("meta_description");
										String attributes = productObject
												.getString("attributes");
										String sku = productObject
												.getString("sku");
										String unit_price = productObject
												.getString("unit_price");
										String discount_price = productObject
												.getString("discount_price");
										String sale_price = productObject
												.getString("sale_price");
										String discount_percentage = productObject
												.getString("discount_percentage");
										String stock = productObject
												.getString("stock");
										String sold = productObject
												.getString("sold");
										String max_selectable_quantity = productObject
												.getString("max_selectable_quantity");
										String estimated_shipping_days = productObject
												.getString("estimated_shipping_days");
										String quantity = productObject
												.getString("quantity");
										String ProductsImageUrl = productObject
												.getString("ProductsImageUrl");
										String product_image = productObject
												.getString("product_image");
										// cart_id identifies the cart entry, and deleteFromCart
										// posts a field of the same name.
										String cart_id = productObject
												.getString("cart_id");

										CartBean cartBean = new CartBean();
										cartBean.setId(id);
										cartBean.setName(name);
										cartBean.setCategoryId(category_id);
										cartBean.setUserId(user_id);
										cartBean.setBrandId(brand_id);
										cartBean.setTagline(tag_line);
										cartBean.setDisplayOrder(display_order);
										cartBean.setShortInf(short_information);
										cartBean.setInformation(information);
										cartBean.setShippingInf(shipping_information);
										cartBean.setWarrantyInf(warranty_information);
										cartBean.setStatus(status);
										cartBean.setMeta_title(meta_title);
										cartBean.setMeta_keyword(meta_keyword);
										cartBean.setMeta_desc(meta_description);
										cartBean.setAttributes(attributes);
										cartBean.setSku(sku);
										cartBean.setUnitPrice(unit_price);
										cartBean.setSalePrice(sale_price);
										cartBean.setDiscountPrice(discount_price);
										cartBean.setDicscountPercentage(discount_percentage);
										cartBean.setStock(stock);
										cartBean.setSold(sold);
										cartBean.setMaxSelectableQuantity(max_selectable_quantity);
										cartBean.setEstimatedShippingDays(estimated_shipping_days);
										cartBean.setQuantity(quantity);
										// The image URL is the base joined to the file name
										// without a separator, as in the wishlist.
										cartBean.setProductImage(ProductsImageUrl+product_image);
										cartBean.setCartId(cart_id);
										cartArrayList.add(cartBean);
									}
									// The product listing calls in AllProductsManager post this
									// same SUCCESS code, so a subscriber must know which request
									// it is waiting for.
									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS, ""));
								} else {
									// An error reply without info throws here, and the catch below
									// posts its generic message.
									EventBus.getDefault()
											.post(new Event(Constants.ERROR, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								// A JSON error is printed and posted as -1, so a waiting
								// screen hears back.
								e.printStackTrace();
								EventBus.getDefault().post(
										new Event(Constants.ERROR, "Some server error occurred, please try again."));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure with a null response body posts -1 too.
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "failure-" + response);
						}
						// Every failure gives the same fixed retry message; the status code and
						// the error are not passed to subscribers.
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}


}
