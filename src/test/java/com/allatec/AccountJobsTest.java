/*
 * Runs the account screens under Robolectric against the test server inherited from ShopTestBase.
 * It checks what the user sees (snackbar text, the progress view, the next started activity) and
 * what ends up stored under the Constants keys or held by the server. Tests that depend on a
 * server reply poll with await. Field checks made before any request is sent are asserted straight
 * after the click.
 */
package com.allatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.allatec.model.util.Constants;
import com.allatec.views.HomeActivity;
import com.allatec.views.LoginActivity;
import com.allatec.views.SignUpActivity;

import org.junit.Test;

/** Log in, skip, sign up, log out. */
public class AccountJobsTest extends ShopTestBase {

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        logIn();
        // After logIn, the profile fields the server holds are expected in stored preferences
        // under the Constants keys.
        assertEquals("Asha Rao", stored(Constants.NAME));
        assertEquals("asha@example.com", stored(Constants.EMAIL));
        assertEquals("9876543210", stored(Constants.PHONE));
        // The stored id must be the one the server assigned, so it is read from the server's user
        // record rather than written as a literal.
        assertEquals(server.user("asha@example.com").getString("id"), stored(Constants.USER_ID));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The reply to a wrong password arrives asynchronously, hence the await before the
        // snackbar is read.
        LoginActivity login = submitLogin("wrong");
        await(() -> snackbar(login) != null);
        assertEquals("Invalid e-mail or password.", snackbar(login));
        // An empty stored id with no activity started shows that a refused login leaves the
        // session signed out.
        assertEquals("", stored(Constants.USER_ID));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginChecksEachFieldAndSendsNothing() {
        // Each row holds email, password and the expected message; the third email has no '@', so
        // it reaches the format check rather than the empty check.
        String[][] cases = {{"", "secret1", "Please enter emailId."}, {"asha@example.com", "", "Please enter password."},
                {"asha.example.com", "secret1", "Please enter valid emailId."}};
        for (String[] entry : cases) {
            LoginActivity login = launch();
            type(login, R.id.et_email, entry[0]);
            type(login, R.id.et_password, entry[1]);
            click(login, R.id.login);
            assertEquals(entry[2], snackbar(login));
            // A hidden progress view shows the check failed before any request started.
            assertFalse(shown(login.findViewById(R.id.progress_view)));
            // Dismissing the snackbar keeps the next pass from reading this pass's text.
            dismissSnackbar(login);
        }
    }

    @Test
    public void skipOpensHome() {
        assertNotNull(skipLogin());
    }

    @Test
    public void signUpFromTheLoginLink() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.ll_signup);
        SignUpActivity signUp = follow(login, SignUpActivity.class);
        fill(signUp, "nila@example.com", "pass12", "pass12");
        click(signUp, R.id.login);
        // Sign-up finishes its activity only after the server's reply, so the test waits on
        // isFinishing before reading the server's record.
        await(signUp::isFinishing);
        // fill always types the same first name, so the new account's record must carry it.
        assertEquals("Nila", server.user("nila@example.com").getString("first_name"));
        assertEquals(server.user("nila@example.com").getString("id"), stored(Constants.USER_ID));
        assertEquals("nila@example.com", stored(Constants.EMAIL));
        assertNotNull(follow(signUp, HomeActivity.class));
    }

    @Test
    public void signUpRefusals() throws Exception {
        server.addUser("Asha", "Rao", "asha@example.com", "secret1", "9876543210");
        LoginActivity login = launch();
        click(login, R.id.ll_signup);
        SignUpActivity signUp = follow(login, SignUpActivity.class);
        // The two passwords differ in their last character, so the mismatch message is expected at
        // once with no progress view.
        fill(signUp, "nila@example.com", "pass12", "pass13");
        click(signUp, R.id.login);
        assertEquals("Password did not matched.", snackbar(signUp));
        assertFalse(shown(signUp.findViewById(R.id.progress_view)));

        fill(signUp, "asha@example.com", "pass12", "pass12");
        click(signUp, R.id.login);
        // The second attempt reuses the address added at the top, so the server refuses it; no
        // account is made for the first address and the screen stays open.
        await(() -> "This e-mail is already registered.".equals(snackbar(signUp)));
        assertNull(server.user("nila@example.com"));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        HomeActivity home = logIn();
        click(home, R.id.logout);
        // Logout asks for confirmation, and only the positive answer is followed by the cleared id
        // and email.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", stored(Constants.USER_ID));
        assertEquals("", stored(Constants.EMAIL));
        assertTrue(follow(home, LoginActivity.class) != null);
    }

    /**
     * Fills all six sign-up fields; only the email and the two password fields change between
     * calls.
     */
    private void fill(SignUpActivity signUp, String email, String password, String confirm) {
        type(signUp, R.id.et_first_name, "Nila");
        type(signUp, R.id.et_last_name, "Das");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_phone, "9123456780");
        type(signUp, R.id.et_password, password);
        type(signUp, R.id.et_confirm_password, confirm);
    }
}
