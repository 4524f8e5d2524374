/*
 * Handles the taps of the one-time password screen by the kind fixed at construction, working on
 * the OtpActivity's views and its secret and uri fields; only kind 3 leaves the app, through a
 * view intent.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.OtpActivity;

import app.chat.util2.ChatHelper;

/**
 * Clicks of the one-time password screen, by kind: 0 validates the token, 1 ("can't scan the
 * barcode") shows the secret to type in, 2 copies the secret, 3 hands the token set-up to an
 * authenticator app.
 */
public final class OtpClickListener implements View.OnClickListener {

    public final OtpActivity activity;
    public final int kind;

    public OtpClickListener(OtpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                OtpActivity.finishWithToken(activity);
                break;
            case 1:
                // Both the hint and the secret are revealed; nothing here hides them again.
                activity.enterManuallyText.setVisibility(View.VISIBLE);
                activity.secretText.setVisibility(View.VISIBLE);
                break;
            case 2: {
                final ClipboardManager clipboard =
                        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service or no secret, nothing is copied and no toast is shown;
                // the secret serves as both label and text of the clip.
                if (clipboard == null || activity.secret == null) return;
                clipboard.setPrimaryClip(ClipData.newPlainText(activity.secret, activity.secret));
                ChatHelper.showToast(activity, ResourceIds.toast_copied_to_clipboard);
                break;
            }
            default:
                if (activity.uri == null) return;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.uri)));
                } catch (ActivityNotFoundException e) {
                    ChatHelper.showToast(activity, ResourceIds.error);
                }
                break;
        }
    }
}
