package com.allatec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.allatec.model.util.EventRestClient;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.stubs.ShopServer;
import com.allatec.views.HomeActivity;
import com.allatec.views.LoginActivity;
import com.allatec.views.ProductDetailActivity;
import com.allatec.views.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's real screens against the shop server stand-in, the way a user would: start at
 * the manifest's launcher, type, click, follow the screens each click starts, and idle the main
 * looper until the server's reply has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;
    private final List<ActivityController<?>> running = new ArrayList<>();
    private final List<ActivityController<?>> stopped = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        System.setProperty(EventRestClient.BASE_URL_PROPERTY, server.baseUrl());
        // CircularProgressView animates for ever: frames run only when the clock is moved.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopAll() throws InterruptedException {
        for (ActivityController<?> controller : running) {
            controller.pause().stop().destroy();
        }
        for (ActivityController<?> controller : stopped) {
            controller.destroy();
        }
        server.stop();
        System.clearProperty(EventRestClient.BASE_URL_PROPERTY);
        // A reply still on its way would reach the next test's screens: let it arrive here.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Points the app at a port of this machine where nothing listens, as when the network is down. */
    protected void unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(EventRestClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** The screen the manifest's launcher intent opens. */
    protected LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.allatec");
        try {
            return (LoginActivity) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Opens the screen that the given one started last, with the intent it was started with; the
     * given one is stopped, as it would be under the new screen.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        for (ActivityController<?> controller : running) {
            if (controller.get() == from) {
                running.remove(controller);
                stopped.add(controller.pause().stop());
                break;
            }
        }
        return open(expected, intent);
    }

    /** Goes back, as the back button would, until the given screen shows again. */
    protected void backTo(Activity screen) {
        for (ActivityController<?> controller : running) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        running.clear();
        while (true) {
            ActivityController<?> controller = stopped.remove(stopped.size() - 1);
            if (controller.get() == screen) {
                running.add(controller.restart().resume());
                break;
            }
            controller.get().finish();
            controller.destroy();
        }
        idle();
    }

    /** On the launcher's login screen, submits a user the server holds with the given password. */
    protected LoginActivity submitLogin(String password) throws Exception {
        return submitLogin(launch(), password);
    }

    /** On the given login screen, submits a user the server holds with the given password. */
    protected LoginActivity submitLogin(LoginActivity login, String password) throws Exception {
        server.addUser("Asha", "Rao", "asha@example.com", "secret1", "9876543210");
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, password);
        click(login, R.id.login);
        return login;
    }

    /** Logs in through the login screen as a user the server holds, and opens home. */
    protected HomeActivity logIn() throws Exception {
        LoginActivity login = submitLogin("secret1");
        await(login::isFinishing);
        return started(follow(login, HomeActivity.class));
    }

    /**
     * Waits for home's banners and its left-menu reply: that reply shares its code with search
     * results, so a search screen opened before it came would take it for its own.
     */
    protected HomeActivity started(HomeActivity home) throws InterruptedException {
        await(() -> ((ViewGroup) home.findViewById(R.id.recycler_view)).getChildCount() > 0 && !stored("RESPONSE").isEmpty());
        return home;
    }

    /** Skips the login on the launcher's screen and opens home, without waiting for its replies. */
    protected HomeActivity skipLogin() {
        LoginActivity login = launch();
        click(login, R.id.skip);
        return follow(login, HomeActivity.class);
    }

    /** Skips the login, and waits for home to have loaded. */
    protected HomeActivity home() throws Exception {
        return started(skipLogin());
    }

    /** Finds the product with home's search and opens the first result's detail. */
    protected ProductDetailActivity openProduct(HomeActivity home, String name) throws Exception {
        click(home, R.id.ll_search);
        SearchActivity search = follow(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = search.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        ProductDetailActivity detail = follow(search, ProductDetailActivity.class);
        await(() -> shown(detail.findViewById(R.id.ll_bottom)));
        return detail;
    }

    protected static int count(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String stored(String key) {
        return MerchantPreferences.readString(RuntimeEnvironment.getApplication(), key);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, as the server's reply comes on it. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                idle(); // and lay out what the reply changed
                return;
            }
            Thread.sleep(10);
        }
        fail("the screen did not change in time");
    }

    /** Taps the field, as a user would, and types into it. */
    protected void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** One Snackbar shows at a time: takes the shown one away, so that the next can show. */
    protected void dismissSnackbar(Activity activity) {
        View bar = (View) activity.findViewById(android.support.design.R.id.snackbar_text).getParent().getParent();
        ((ViewGroup) bar.getParent()).removeView(bar);
        idle();
    }

    /** Presses a button of the dialog on screen. */
    protected void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    protected boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The texts of the visible text views under the view, one a line. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    protected void addToCart(ProductDetailActivity detail) throws Exception {
        click(detail, R.id.ll_cart);
        await(() -> "Product added to cart successfully.".equals(message()));
    }

    /** The message of the dialog on screen, if one is. */
    protected static String message() {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            return null;
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
