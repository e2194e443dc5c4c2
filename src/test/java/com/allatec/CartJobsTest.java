/*
 * Covers adding to the cart from product detail, the cart screen's rows, removals and total, and
 * the wishlist from cart rows, the detail screen and home's layer. Results are checked against the
 * test server's cart and wishlist lists as well as on screen. A guest's cart is looked up by the
 * stored DEVICE_ID with an empty user id, and a logged-in user's cart by user id with an empty
 * device id. After an item is added, a dialog follows: the negative answer leads to the cart
 * screen, and the positive answer is followed here by a return to home.
 */
package com.allatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.allatec.model.util.Constants;
import com.allatec.views.HomeActivity;
import com.allatec.views.LoginActivity;
import com.allatec.views.ProductDetailActivity;
import com.allatec.views.SignUpActivity;
import com.allatec.views.ViewCartActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** Add to cart, the cart, add to wishlist, the wishlist layer. */
public class CartJobsTest extends ShopTestBase {

    @Test
    public void addToCartThenGoToCart() throws Exception {
        ProductDetailActivity detail = openProduct(home(), "Silk Wrap Top");
        addToCart(detail);
        // A guest cart is keyed by device id, so the user id argument is empty; the single row
        // carries product 4 with quantity 1.
        List<JSONObject> cart = server.cart("", stored("DEVICE_ID"));
        assertEquals(1, cart.size());
        assertEquals("4", cart.get(0).getString("product_id"));
        assertEquals("1", cart.get(0).getString("quantity"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        ViewCartActivity view = follow(detail, ViewCartActivity.class);
        await(() -> count(view.findViewById(R.id.recycler)) == 1);
        // A cart row reads as description, price, then the quantity label.
        assertTrue(texts(view.findViewById(R.id.recycler)).contains("A black silk top.\nRs 1599\nQty :1"));

        // With the server unreachable, tapping the cart link still ends with the detail screen
        // finishing.
        backTo(detail);
        unreachable();
        click(detail, R.id.ll_cart);
        await(detail::isFinishing);
    }

    @Test
    public void cartShowsItsRowsRemovesThemAndSaysWhenEmpty() throws Exception {
        HomeActivity home = home();
        ProductDetailActivity silk = openProduct(home, "Silk Wrap Top");
        addToCart(silk);
        answer(DialogInterface.BUTTON_POSITIVE);
        backTo(home);
        ProductDetailActivity tee = openProduct(home, "Cotton Tee");
        addToCart(tee);
        answer(DialogInterface.BUTTON_NEGATIVE);
        ViewCartActivity view = follow(tee, ViewCartActivity.class);
        RecyclerView rows = view.findViewById(R.id.recycler);
        await(() -> count(rows) == 2);
        // The total is the sum of the row prices shown as a double: 1599 + 599 = 2198.0.
        assertEquals("Total Cost= Rs 2198.0", text(view, R.id.tvTotalCost));

        // Removing the first row, the silk top, leaves only product 5 on the server and drops the
        // total to 599.0.
        click(rows.getChildAt(0).findViewById(R.id.ll_remove));
        await(() -> count(rows) == 1);
        assertEquals(1, server.cart("", stored("DEVICE_ID")).size());
        assertEquals("5", server.cart("", stored("DEVICE_ID")).get(0).getString("product_id"));
        assertEquals("Total Cost= Rs 599.0", text(view, R.id.tvTotalCost));

        click(rows.getChildAt(0).findViewById(R.id.ll_remove));
        // Removing the last row hides the list, shows the empty-cart text and resets the total to
        // 0.0.
        await(() -> !shown(rows));
        assertEquals("No product is added to cart. Please add some item to cart to proceed.", text(view, R.id.tv_no_prod));
        assertEquals("Total Cost= Rs 0.0", text(view, R.id.tvTotalCost));
        assertTrue(server.cart("", stored("DEVICE_ID")).isEmpty());

        unreachable();
        // A fresh cart screen with no server ends with its progress view hidden and shows the same
        // empty-cart text.
        ViewCartActivity offline = open(ViewCartActivity.class, new Intent());
        await(() -> !shown(offline.findViewById(R.id.progress_view)));
        assertEquals("No product is added to cart. Please add some item to cart to proceed.", text(offline, R.id.tv_no_prod));
    }

    @Test
    public void cartRowWishlistAsksToSignUpThenAddsAndRefuses() throws Exception {
        ProductDetailActivity detail = openProduct(home(), "Silk Wrap Top");
        // A guest tapping wishlist on the detail screen is sent straight to sign-up with
        // isRegister true.
        click(detail, R.id.whislist);
        Intent signUp = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertTrue(signUp.getBooleanExtra("isRegister", false));

        addToCart(detail);
        answer(DialogInterface.BUTTON_NEGATIVE);
        ViewCartActivity view = follow(detail, ViewCartActivity.class);
        RecyclerView rows = view.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.ll_whislist));
        // From a cart row a guest gets a dialog instead, and its positive answer leads to the
        // login screen.
        assertEquals("Need to signup first.", message());
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the login screen finishes, the same cart row adds the product to the logged-in
        // user's wishlist.
        LoginActivity login = submitLogin(follow(view, LoginActivity.class), "secret1");
        await(login::isFinishing);
        backTo(view);
        click(rows.getChildAt(0).findViewById(R.id.ll_whislist));
        await(() -> snackbar(view) != null);
        assertEquals("Product added to wishlist.", snackbar(view));
        assertFalse(shown(view.findViewById(R.id.progress_view)));
        assertEquals("4", server.wishlist(stored(Constants.USER_ID)).get(0).getString("product_id"));
        dismissSnackbar(view);
        // A second add of the same product is refused by the server, and the progress view is
        // hidden again.
        click(rows.getChildAt(0).findViewById(R.id.ll_whislist));
        await(() -> snackbar(view) != null);
        assertEquals("This product is already in your wishlist.", snackbar(view));
        assertFalse(shown(view.findViewById(R.id.progress_view)));
    }

    @Test
    public void wishlistAddsShowsTheLayerAndRefusesTheSameProductAgain() throws Exception {
        HomeActivity home = logIn();
        String userId = stored(Constants.USER_ID);
        ProductDetailActivity detail = openProduct(home, "Silk Wrap Top");
        click(detail, R.id.whislist);
        // For a logged-in user, the detail screen confirms the add in a dialog; accepting it opens
        // the sliding wishlist layer, showing the product and its price.
        await(() -> "Successfully added to whislist.".equals(message()));
        assertEquals("4", server.wishlist(userId).get(0).getString("product_id"));
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> shown(detail.findViewById(R.id.slidingLayer)));
        assertTrue(texts(detail.findViewById(R.id.wishlist)).contains("Silk Wrap Top\nRs 1199"));

        // ll_cross closes the layer; adding the same product again is refused, and the server
        // keeps a single entry.
        click(detail, R.id.ll_cross);
        assertFalse(shown(detail.findViewById(R.id.slidingLayer)));
        click(detail, R.id.whislist);
        await(() -> snackbar(detail) != null);
        assertEquals("This product is already in your wishlist.", snackbar(detail));
        assertEquals(1, server.wishlist(userId).size());
    }

    @Test
    public void homeWishlistLayerMovesAnItemToTheCart() throws Exception {
        HomeActivity home = logIn();
        String userId = stored(Constants.USER_ID);
        click(home, R.id.ll_whislist);
        await(() -> shown(home.findViewById(R.id.slidingLayer)));
        // A newly logged-in user's wishlist is empty, so the layer shows tv_no_items.
        assertTrue(shown(home.findViewById(R.id.tv_no_items)));
        click(home, R.id.ll_cross);

        ProductDetailActivity detail = openProduct(home, "Silk Wrap Top");
        click(detail, R.id.whislist);
        await(() -> "Successfully added to whislist.".equals(message()));
        backTo(home);
        click(home, R.id.ll_whislist);
        ViewGroup rows = home.findViewById(R.id.wishlist);
        await(() -> rows.getChildCount() == 1);
        assertFalse(shown(home.findViewById(R.id.tv_no_items)));
        assertTrue(texts(rows).contains("Silk Wrap Top"));

        // Moving the row to the cart empties both the layer and the server wishlist and puts the
        // product in the cart keyed by user id.
        click(rows.getChildAt(0).findViewById(R.id.move_to_cart));
        await(() -> rows.getChildCount() == 0);
        assertTrue(shown(home.findViewById(R.id.tv_no_items)));
        assertTrue(server.wishlist(userId).isEmpty());
        assertEquals("4", server.cart(userId, "").get(0).getString("product_id"));
    }
}
