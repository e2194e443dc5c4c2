/*
 * Follows an order from the cart's order button, through sign-up or the billing form and the
 * address choice on the order screen, to the payment web page, then checks my orders. Addresses
 * live in the local DBMerchant store, which the tests seed and read directly. The string extras in
 * PAYMENT_EXTRAS must pass unchanged from screen to screen, and assertSameExtras compares the
 * intent a screen received with the one it started. The payment test installs a WebView shadow
 * that records the posted form, so the encrypted value can be decrypted with the test server's
 * private key.
 */
package com.allatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.webkit.WebView;

import com.allatec.model.bean.Address;
import com.allatec.model.util.Constants;
import com.allatec.model.util.DBMerchant;
import com.allatec.model.util.EventRestClient;
import com.allatec.model.util.utility.AvenuesParams;
import com.allatec.views.BillingAddressActivity;
import com.allatec.views.HomeActivity;
import com.allatec.views.OrderActivity;
import com.allatec.views.ProductDetailActivity;
import com.allatec.views.SignUpActivity;
import com.allatec.views.ViewCartActivity;
import com.allatec.views.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/** The cart's order button, billing address, choosing an address, paying, my orders. */
public class OrderJobsTest extends ShopTestBase {

    /**
     * The eight string extras carried through the order flow; ENC_VAL is not among them, since it
     * only appears in the posted form.
     */
    private static final String[] PAYMENT_EXTRAS = {AvenuesParams.ACCESS_CODE, AvenuesParams.MERCHANT_ID,
            AvenuesParams.ORDER_ID, AvenuesParams.CURRENCY, AvenuesParams.AMOUNT, AvenuesParams.REDIRECT_URL,
            AvenuesParams.CANCEL_URL, AvenuesParams.RSA_KEY_URL};

    @Test
    public void orderWithoutAnAccountSignsUpThenAsksForTheAddress() throws Exception {
        ViewCartActivity cart = cartWith(home(), "Silk Wrap Top");
        click(cart, R.id.ll_order);
        // With no stored user, the order button shows this message and opens sign-up with
        // isRegister false.
        assertEquals("Please register yourself", snackbar(cart));
        SignUpActivity signUp = follow(cart, SignUpActivity.class);
        assertFalse(signUp.getIntent().getBooleanExtra("isRegister", true));
        // The amount extra is the cart total as a string: one item at 1599 gives "1599.0".
        assertEquals("1599.0", signUp.getIntent().getStringExtra(AvenuesParams.AMOUNT));
        type(signUp, R.id.et_first_name, "Nila");
        type(signUp, R.id.et_last_name, "Das");
        type(signUp, R.id.et_email, "nila@example.com");
        type(signUp, R.id.et_phone, "9123456780");
        type(signUp, R.id.et_password, "pass12");
        type(signUp, R.id.et_confirm_password, "pass12");
        click(signUp, R.id.login);
        await(signUp::isFinishing);
        // After sign-up the flow goes on to billing with the same payment extras.
        assertSameExtras(signUp.getIntent(), follow(signUp, BillingAddressActivity.class).getIntent());
    }

    @Test
    public void billingChecksTheFormInOrderThenSavesTheAddress() throws Exception {
        ViewCartActivity cart = cartWith(logIn(), "Silk Wrap Top");
        click(cart, R.id.ll_order);
        BillingAddressActivity billing = follow(cart, BillingAddressActivity.class);
        // fields, values and messages line up by index, in the order the form checks them.
        int[] fields = {R.id.et_pincode, R.id.et_locality, R.id.et_city, R.id.et_state, R.id.et_first_name,
                R.id.et_second_name, R.id.et_address, R.id.et_mobile};
        String[] values = {"160011", "Sector 17", "Chandigarh", "Punjab", "Asha", "Rao", "House 5", "9876543210"};
        String[] messages = {"Please enter pincode", "Please enter locality", "Please enter city", "Please enter state",
                "Please enter first name", "Please enter last name", "Please enter address", "Please enter mobile no"};
        // Pass n fills the first n fields and empties the rest, so field n is the first empty one
        // and its message is expected. For example, with n = 2, pincode and locality are filled
        // and "Please enter city" must show.
        for (int empty = 0; empty < fields.length; empty++) {
            for (int i = 0; i < fields.length; i++) {
                type(billing, fields[i], i < empty ? values[i] : "");
            }
            click(billing, R.id.save);
            assertEquals(messages[empty], snackbar(billing));
            dismissSnackbar(billing);
        }
        // A five-digit mobile number fails the length check, and nothing is saved yet.
        type(billing, R.id.et_mobile, "98765");
        click(billing, R.id.save);
        assertEquals("Please enter valid mobile no", snackbar(billing));
        assertTrue(addresses().isEmpty());

        type(billing, R.id.et_mobile, "9876543210");
        click(billing, R.id.save);
        assertTrue(billing.isFinishing());
        List<Address> saved = addresses();
        assertEquals(1, saved.size());
        assertEquals("Sector 17 House 5 Chandigarh", saved.get(0).getAddressLine1());
        assertEquals("9876543210", saved.get(0).getPhone());
        // Saving finishes billing and opens the order screen with the same extras.
        assertSameExtras(billing.getIntent(), follow(billing, OrderActivity.class).getIntent());
    }

    @Test
    public void orderButtonWithASavedAddressOpensTheOrderScreen() throws Exception {
        // With an address already in the local store, the order button goes straight to the order
        // screen and skips billing.
        saveAddress("House 5");
        ViewCartActivity cart = cartWith(logIn(), "Silk Wrap Top");
        click(cart, R.id.ll_order);
        OrderActivity order = follow(cart, OrderActivity.class);
        assertEquals("1599.0", order.getIntent().getStringExtra(AvenuesParams.AMOUNT));
    }

    @Test
    public void orderScreenDeletesAddressesAndPaysWithTheTickedOne() throws Exception {
        saveAddress("House 5");
        saveAddress("House 9");
        ViewCartActivity cart = cartWith(logIn(), "Silk Wrap Top");
        click(cart, R.id.ll_order);
        OrderActivity order = follow(cart, OrderActivity.class);
        RecyclerView rows = order.findViewById(R.id.recycler_view);
        // tv_price shows the amount extra prefixed with "Rs ".
        assertEquals("Rs 1599.0", text(order, R.id.tv_price));
        assertEquals(2, count(rows));
        // Deleting row 0 removes the first saved address from the store and leaves the House 9
        // one.
        click(rows.getChildAt(0).findViewById(R.id.delete));
        rows = order.findViewById(R.id.recycler_view);
        assertEquals(1, count(rows));
        assertEquals("Sector 17 House 9 Chandigarh", addresses().get(0).getAddressLine1());

        click(order, R.id.ll_continue);
        // Continuing without a ticked address is refused before any request.
        assertEquals("Please select address", snackbar(order));
        dismissSnackbar(order);
        // Tapping cv_parent ticks the address; then, with the server down, continue shows the
        // retry message and the progress view ends hidden.
        click(rows.getChildAt(0).findViewById(R.id.cv_parent));
        unreachable();
        click(order, R.id.ll_continue);
        await(() -> "Please try again after sometime.".equals(snackbar(order)));
        assertFalse(shown(order.findViewById(R.id.progress_view)));
        dismissSnackbar(order);
        // Setting the base URL back to the server root makes the next continue reach the server.
        System.setProperty(EventRestClient.BASE_URL_PROPERTY, server.baseUrl());
        click(order, R.id.ll_continue);
        await(order::isFinishing);
        assertSameExtras(order.getIntent(), follow(order, WebViewActivity.class).getIntent());
        // The placed order carries the ticked address, the stored email and an Unpaid status, and
        // the user's cart on the server is left empty.
        JSONObject placed = server.orders(stored(Constants.USER_ID)).get(0).getJSONObject("Order");
        assertEquals("Sector 17 House 9 Chandigarh", placed.getString("billing_address_line_1"));
        assertEquals("asha@example.com", placed.getString("billing_email_address"));
        assertEquals("Unpaid", placed.getString("payment_status"));
        assertTrue(server.cart(stored(Constants.USER_ID), "").isEmpty());
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void paymentPagePostsTheEncryptedOrderToTheGateway() throws Exception {
        WebViewActivity payment = pay(logIn());
        PostRecordingWebView webView = Shadow.extract(payment.findViewById(R.id.webview));
        await(() -> webView.postedUrl != null);
        // The page posts to the gateway's transaction URL.
        assertEquals(com.allatec.model.util.utility.Constants.TRANS_URL, webView.postedUrl);
        Map<String, String> form = new LinkedHashMap<>();
        // Splits the posted body into key/value pairs and URL-decodes each value; the
        // LinkedHashMap keeps the posted order for the key check below.
        for (String pair : new String(webView.postedData, "UTF-8").split("&")) {
            form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
        }
        // The plain fields come first and enc_val comes last, while amount and currency are not
        // sent in plain form.
        assertEquals("[access_code, merchant_id, order_id, redirect_url, cancel_url, enc_val]", form.keySet().toString());
        assertEquals(payment.getIntent().getStringExtra(AvenuesParams.ORDER_ID), form.get(AvenuesParams.ORDER_ID));
        assertEquals("YOUR_MERCHANT_ID", form.get(AvenuesParams.MERCHANT_ID));
        // enc_val is Base64 of RSA/ECB/PKCS1 ciphertext; decrypting it with the server's private
        // key must give the amount and currency as a query string.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, server.privateKey());
        assertEquals("amount=1599.0&currency=INR",
                new String(cipher.doFinal(Base64.decode(form.get(AvenuesParams.ENC_VAL), Base64.DEFAULT)), "UTF-8"));
    }

    @Test
    public void myOrdersWithoutOrdersShowsTheEmptyText() throws Exception {
        HomeActivity home = logIn();
        click(home, R.id.orders);
        // The test waits for any text to appear and then checks the exact empty message; with no
        // orders, the list stays hidden.
        await(() -> !text(home, R.id.tv_no_prod).isEmpty());
        assertEquals("Curretly no products available for this category. Please try after sometime.", text(home, R.id.tv_no_prod));
        assertFalse(shown(home.findViewById(R.id.recycler_view)));
    }

    @Test
    public void myOrdersShowsThePaidOrder() throws Exception {
        HomeActivity home = logIn();
        pay(home);
        backTo(home);
        click(home, R.id.orders);
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        await(() -> rows.getChildCount() == 1);
        String invoice = server.orders(stored(Constants.USER_ID)).get(0).getJSONObject("Order").getString("invoice_number");
        // The single row reads: invoice number, product, today's date as yyyy-MM-dd, quantity,
        // payment status, then "No".
        assertEquals(invoice + "\nSilk Wrap Top\n" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n1\nUnpaid\nNo\n",
                texts(rows));
    }

    /** Records what the page posts: Robolectric's WebView sends nothing. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Null until the page calls postUrl; the test waits on it.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * Adds one product, chooses go-to-cart, and waits for a cart row, so later clicks on the cart
     * find it.
     */
    private ViewCartActivity cartWith(HomeActivity home, String product) throws Exception {
        ProductDetailActivity detail = openProduct(home, product);
        addToCart(detail);
        answer(DialogInterface.BUTTON_NEGATIVE);
        ViewCartActivity cart = follow(detail, ViewCartActivity.class);
        await(() -> count(cart.findViewById(R.id.recycler)) > 0);
        return cart;
    }

    /** Orders a product for the logged-in user with a saved address, up to the payment page. */
    private WebViewActivity pay(HomeActivity home) throws Exception {
        // The saved address makes the order button skip billing; row 0 is ticked, and continue
        // goes to the reachable server.
        saveAddress("House 5");
        ViewCartActivity cart = cartWith(home, "Silk Wrap Top");
        click(cart, R.id.ll_order);
        OrderActivity order = follow(cart, OrderActivity.class);
        click(((RecyclerView) order.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.cv_parent));
        click(order, R.id.ll_continue);
        await(order::isFinishing);
        return follow(order, WebViewActivity.class);
    }

    private static void saveAddress(String house) {
        new DBMerchant(RuntimeEnvironment.getApplication()).insertAddress("Asha", "Rao", "Sector 17 " + house + " Chandigarh",
                "Punjab", "India", "160011", "9876543210");
    }

    /**
     * Reads whatever addresses are in the local store, through a new DBMerchant each time.
     */
    private static List<Address> addresses() {
        return new DBMerchant(RuntimeEnvironment.getApplication()).getAddresses();
    }

    /**
     * The key is used as the assertion message, so a failure names the extra that differed.
     */
    private static void assertSameExtras(Intent expected, Intent actual) {
        for (String key : PAYMENT_EXTRAS) {
            assertEquals(key, expected.getStringExtra(key), actual.getStringExtra(key));
        }
    }
}
