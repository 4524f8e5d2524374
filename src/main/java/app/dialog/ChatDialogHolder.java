package app.dialog;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.RegisterActivity;

import app.chat.util.ChatHelper;
import app.emoji.ConferenceCallManager;
import app.ui.CallJoinTask;
import app.ui.UiTask;
import app.ui2.DialogController;
import app.ui2.FingerprintCallback;
import app.ui2.FingerprintPopup;

/**
 * Work posted to the UI thread with one value. kind 2: the conference manager plays call sound
 * value (2 someone joined, 3 a stream arrived). kind 3: a failed call join tells message value.
 * kind 4: a failed registration tells server error value. kind 6: a fingerprint error ends the
 * attempt. Any other kind closes the dialog of a DialogController.
 */
public final class ChatDialogHolder implements Runnable {

    public final Object controller;
    public final int value;
    public final int kind;

    public ChatDialogHolder(Object controller, int value, int kind) {
        this.controller = controller;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
                toneGenerator.startTone(value == 2 ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_PROMPT, 200);
                ((ConferenceCallManager) controller).handler.postDelayed(toneGenerator::release, 400L);
                break;
            }
            case 3:
                ChatHelper.showMessage(((CallJoinTask) controller).activity, value);
                break;
            case 4: {
                final RegisterActivity activity = (RegisterActivity) ((UiTask) controller).target;
                activity.dismissProgressDialog();
                ChatHelper.createAlertDialog(activity, null,
                        activity.getResources().getString(ResourceIds.registration_failed) + " (" + value + ")",
                        null, null, null, null, true);
                break;
            }
            case 6: {
                final FingerprintCallback callback = (FingerprintCallback) controller;
                if (FingerprintPopup.errorText != null)
                    FingerprintPopup.errorText.setText(ResourceIds.error);
                callback.owner.cancellationSignal = null;
                break;
            }
            default:
                ((DialogController) controller).dialog.dismiss();
                break;
        }
    }
}
