// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import android.content.Intent;

public final class IntentForwarder {
    public interface Receiver {
        void onIntent(Intent intent);
    }

    public final Receiver receiver;

    public IntentForwarder(final Receiver receiver) {
        this.receiver = receiver;
    }
}
