/*
 * A result code of 0 means success and carries the typeface; any other code is passed on as the
 * failure reason. Either callback goes through handler.post, so it runs on the handler's thread
 * and never inside onTypefaceResult itself.
 */
package app.chat;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

import font.TypefaceResult;

/**
 * Passes the outcome of a typeface fetch to the requester's callback on the requester's handler.
 */
public final class ChatFetchAction {

    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public ChatFetchAction(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void onTypefaceResult(TypefaceResult result) {
        if (result.result == 0) {
            final Typeface typeface = result.typeface;
            handler.post(() -> callback.onTypefaceRetrieved(typeface));
        } else {
            // Copied to a final local so the posted lambda can capture it.
            final int reason = result.result;
            handler.post(() -> callback.onTypefaceRequestFailed(reason));
        }
    }
}
