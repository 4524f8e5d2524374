/*
 * Keeps a token pair in a FontRequest store built from the given preferences and executor.
 * initStore must run before readToken or clearToken, because mStore stays null until then. All
 * three methods are synchronized on the instance.
 */
package messaging.token;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.chat.util.FontRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class TokenStore {

    public static WeakReference sStore;
    public final Executor mExecutor;
    public final SharedPreferences mPrefs;
    public FontRequest mStore;

    public TokenStore(SharedPreferences sharedPreferences, ScheduledExecutorService scheduledExecutorService) {
        this.mExecutor = scheduledExecutorService;
        this.mPrefs = sharedPreferences;
    }

    public synchronized TokenPair readToken() {
        String serialized = mStore.read();
        TokenPair token = null;
        if (!TextUtils.isEmpty(serialized)) {
            // Stored form is "<first>!<second>"
            String[] parts = serialized.split("!", -1);
            // split with limit -1 keeps empty parts, so "a!" gives a pair with an empty second
            // half. Text with two or more "!" yields no token.
            if (parts.length == 2) {
                token = new TokenPair(parts[0], parts[1]);
            }
        }
        return token;
    }

    public synchronized void initStore() {
        mStore = FontRequest.create(mPrefs, mExecutor);
    }

    public synchronized void clearToken(TokenPair token) {
        mStore.remove(token.serialized);
    }
}
