/*
 * Delivers a typeface result in one of two ways. For kind 0 it goes straight to a ChatFetchAction
 * owner. For any other kind it goes to every callback queued in TypefaceLoader.pendingRequests
 * under the owner's string key.
 */
package font;

import app.chat.ChatFetchAction;
import app.collection.SmallArrayMap;

import java.util.ArrayList;

public final class FontResultCallback {

    public final int kind;
    public final Object owner;

    public FontResultCallback(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    public final void deliverResult(Object obj) {
        switch (this.kind) {
            case 0:
                TypefaceResult result = (TypefaceResult) obj;
                // A null result is delivered as code -3, so the owner always receives a result
                // object.
                if (result == null) {
                    result = new TypefaceResult(-3);
                }
                ChatFetchAction chatFetchAction = (ChatFetchAction) this.owner;
                chatFetchAction.onTypefaceResult(result);
                return;
            default:
                notifyWaiters((TypefaceResult) obj);
                return;
        }
    }

    public void notifyWaiters(TypefaceResult typefaceResult) {
        ArrayList arrayList;
        synchronized (TypefaceLoader.lock) {
            SmallArrayMap smallArrayMap = TypefaceLoader.pendingRequests;
            String key = (String) this.owner;
            arrayList = (ArrayList) smallArrayMap.getOrDefault(key, null);
            if (arrayList == null) {
                return;
            }
            // The list is removed under the lock and walked outside it. Each queued waiter is
            // therefore notified once, and callbacks run without holding the lock. With no list
            // queued, nothing is delivered.
            TypefaceLoader.pendingRequests.remove((String) this.owner);
        }
        for (int index = 0; index < arrayList.size(); index++) {
            ((FontResultCallback) arrayList.get(index)).deliverResult(typefaceResult);
        }
    }
}
