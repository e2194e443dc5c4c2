/*
 * Fetches product listings and registers users through POST requests to a shop API, and turns each
 * JSON reply into an event on the default EventBus. getProduct and sort build the same request,
 * with sort adding a sorting value, and both parse the reply the same way into productsArrayList.
 * Subscribers read that list once the SUCCESS event arrives. register only passes on the server's
 * info message. Every request carries the api_id and api_key pair, and the replies are handled in
 * callbacks after the calling method has returned.
 */
package com.allatec.model.managers;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.allatec.model.bean.AllProductsBean;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.EventRestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProductsManager {
	private static final String TAG = AllProductsManager.class.getSimpleName();
	/**
	 * Null until the first successful listing reply. Each later success, from getProduct or sort
	 * alike, assigns a new list instead of appending, so each page replaces the one before and the
	 * last reply to arrive wins.
	 */
	public ArrayList<AllProductsBean> productsArrayList;

	/**
	 * Requests one page of a category's products and returns at once. The outcome arrives later as
	 * a single SUCCESS or ERROR event on the default EventBus.
	 */
	public void getProduct(Context applicationContext, String categoryID,
			String pageNumber) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("category_id",categoryID);
		requestParams.put("page",pageNumber);
		Log.e("Page", "" + pageNumber);

		// The reply's type field, not the HTTP status code, decides between the success and the
		// error event.
		EventRestClient.post("https://shop-api.example/Products/allproducts",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A successful reply with a null body posts no event, so a subscriber
						// waiting on this request gets nothing.
						if (responseBody != null) {
							// The bytes are decoded with the platform's default charset.
							String response = new String(responseBody);
							Log.e(TAG, "success-" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								String statusObject = jsonObject
										.getString("type");
								// Only the exact, case-sensitive string Success counts as success.
								// Any other type is an error whose info text becomes the event
								// message.
								if (statusObject.equals("Success")) {
									JSONArray productsArray = jsonObject
											.getJSONArray("info");
									// The new list is assigned to the field before parsing starts.
									// If an item fails midway, the field keeps the items parsed so
									// far while the ERROR event reports the failure; for example,
									// if the fourth of ten items lacks a key, the list holds
									// three.
									productsArrayList = new ArrayList<AllProductsBean>();
									// Every listed key is read with getString, so one item lacking
									// any key throws JSONException, and -1 is posted for the
									// whole page.
									for (int i = 0; i < productsArray.length(); i++) {
										JSONObject obj = productsArray
												.getJSONObject(i);
										String id = obj.getString("id");
										String category_id = obj
												.getString("category_id");
										String name = obj.getString("name");
										String short_information = obj
												.getString("short_information");
										String friendly_url = obj
												.getString("friendly_url");
										String sale_price = obj
												.getString("sale_price");
										String unit_price = obj
												.getString("unit_price");
										String stock = obj.getString("stock");
										String featured = obj
												.getString("featured");
										String product_image = obj
												.getString("product_image");
										String ProductsImageUrl = obj
												.getString("ProductsImageUrl");
										AllProductsBean products = new AllProductsBean();
										products.setId(id);
										products.setCategoryId(category_id);
										products.setName(name);
										products.setShortInformation(short_information);
										products.setFriendlyUrl(friendly_url);
										products.setSalePrice(sale_price);
										products.setUnitPrice(unit_price);
										products.setStock(stock);
										products.setFeatured(featured);
										// The base URL and the file name are joined with no
										// separator. A base of img/ and a file of p7.jpg give
										// img/p7.jpg, but a base of img gives imgp7.jpg, so the
										// base must carry its own trailing slash.
										products.setProductImage(ProductsImageUrl+product_image);
										productsArrayList
												.add(products);
									}
									// The success event carries an empty message, so the product
									// data reaches subscribers only through productsArrayList.
									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS, ""));
								} else {
									// If the error reply has no info key, getString throws and the
									// catch below posts the generic server-error message instead.
									EventBus.getDefault()
											.post(new Event(Constants.ERROR, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								// A parse failure is printed and posted as -1, so a screen
								// waiting on 1001 or -1 hears back.
								e.printStackTrace();
								EventBus.getDefault().post(
										new Event(Constants.ERROR, "Some server error occurred, please try again."));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure with a null body posts -1 too, so a timeout or lost
						// connection reaches subscribers.
						if (responseBody != null) {
							String response = new String(responseBody);
							Log.e(TAG, "failure-" + response);
						}
						// Subscribers get the same fixed retry message whatever the status code;
						// the server's body is only logged.
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}

	
	/**
	 * Sends the same request as getProduct, plus a sorting_value field, to a separate sorting
	 * endpoint, and parses the reply the same way. Its result goes into the same productsArrayList
	 * under the same SUCCESS event, so a subscriber cannot tell whether getProduct or sort
	 * produced it.
	 */
	public void sort(Context applicationContext, String categoryID,
			String pageNumber, String sortValue) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		requestParams.put("category_id",categoryID);
		requestParams.put("page",pageNumber);
		requestParams.put("sorting_value",sortValue);
						
		EventRestClient.post("https://shop-api.example/Products/sorting_api",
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
									JSONArray productsArray = jsonObject
											.getJSONArray("info");
									// As in getProduct, the list is replaced before parsing, so a
									// failure partway through leaves a partial list behind the
									// ERROR event.
									productsArrayList = new ArrayList<AllProductsBean>();
									for (int i = 0; i < productsArray.length(); i++) {
										JSONObject obj = productsArray
												.getJSONObject(i);
										String id = obj.getString("id");
										String category_id = obj
												.getString("category_id");
										String name = obj.getString("name");
										String short_information = obj
												.getString("short_information");
										String friendly_url = obj
												.getString("friendly_url");
										String sale_price = obj
												.getString("sale_price");
										String unit_price = obj
												.getString("unit_price");
										String stock = obj.getString("stock");
										String featured = obj
												.getString("featured");
										String product_image = obj
												.getString("product_image");
										String ProductsImageUrl = obj
												.getString("ProductsImageUrl");
										AllProductsBean products = new AllProductsBean();
										products.setId(id);
										products.setCategoryId(category_id);
										products.setName(name);
										products.setShortInformation(short_information);
										products.setFriendlyUrl(friendly_url);
										products.setSalePrice(sale_price);
										products.setUnitPrice(unit_price);
										products.setStock(stock);
										products.setFeatured(featured);
										products.setProductImage(ProductsImageUrl+product_image);
										productsArrayList
												.add(products);
									}
									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS, ""));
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
							Log.e(TAG, "failure-" + response);
						}
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}
	/**
	 * Registers a user from the given name, email, password and phone. country_id, address and
	 * zip_code are fixed values rather than parameters, so every account is sent the same
	 * location.
	 */
	public void register(Context applicationContext, String firstName, String lastName,
			String email, String password, String phone) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("first_name", firstName);
		requestParams.put("last_name", lastName);
		requestParams.put("email", email);
		requestParams.put("password", password);
		requestParams.put("phone", phone);
		requestParams.put("country_id", "91");
		requestParams.put("address", "Chandigarh");
		requestParams.put("zip_code", "160011");
		requestParams.put("api_id", "YOUR_API_ID");
		requestParams.put("device_token", "YOUR_API_ID");
		requestParams.put("api_key", "YOUR_API_KEY");
		EventRestClient.post("https://shop-api.example/Users/register_api",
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
								// On success the server's info text is posted with SUCCESS, unlike
								// the listing calls, which post an empty message there.
								if (statusObject.equals("Success")) {

									EventBus.getDefault()
											.post(new Event(Constants.SUCCESS, jsonObject
													.getString("info")));
								} else {
									EventBus.getDefault()
											.post(new Event(Constants.ERROR, jsonObject
													.getString("info")));
								}
							} catch (JSONException e) {
								// A reply that is not JSON, or that lacks type or info, ends here
								// with the generic server-error message.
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
							Log.e(TAG, "failure-" + response);
						}
						// Network errors and non-success HTTP replies both lead to this one fixed
						// retry message.
						EventBus.getDefault().post(
								new Event(Constants.ERROR, "Please try again after sometime."));

					}
				});
	}

}
