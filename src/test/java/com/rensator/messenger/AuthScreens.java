package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ui.ResourceIds;

import org.robolectric.shadows.ShadowActivity;

import start.AppHost;

/** Steps the account jobs' tests share: the screen a screen opens, and a result handed back to its caller. */
final class AuthScreens {

    private AuthScreens() {
    }

    /** The screen from starts next, which must be of type screen, opened through its lifecycle. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent next = AppHost.nextStarted(from, 15000);
        assertNotNull(from + " opens " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return screen.cast(AppHost.open(next, 1).get());
    }

    /** Whether from starts a screen of type screen within millis (other intents, such as permission requests, aside). */
    static boolean opens(Activity from, Class<? extends Activity> screen, long millis) throws InterruptedException {
        for (Intent next; (next = AppHost.nextStarted(from, millis)) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    /** Hands the result screen finished with back to caller, as Android does for startActivityForResult. */
    static void returnResult(Activity caller, Activity screen) {
        ShadowActivity result = shadowOf(screen);
        shadowOf(caller).receiveResult(screen.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** Types e-mail and password on the login screen and taps login. */
    static void logIn(LoginActivity login, String email, String password) {
        login.emailEdit.setText(email);
        login.passwordEdit.setText(password);
        login.findViewById(ResourceIds.login_login_button).performClick();
    }
}
