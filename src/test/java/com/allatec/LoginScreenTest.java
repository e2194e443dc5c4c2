package com.allatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.allatec.views.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Test
    public void emptyEmail() {
        ShadowChoreographer.setPaused(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.et_email));
        activity.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView t = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Please enter emailId.", t.getText().toString());
    }
}
