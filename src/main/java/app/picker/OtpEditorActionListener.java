package app.picker;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rensator.messenger.OtpActivity;

/**
 * The keyboard's action key in the token field of the one-time password screen (kind 1) validates
 * the token.
 */
public final class OtpEditorActionListener implements TextView.OnEditorActionListener {

    public final OtpActivity activity;
    public final int kind;

    public OtpEditorActionListener(OtpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        OtpActivity.finishWithToken(activity);
        return true;
    }
}
