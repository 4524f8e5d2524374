package ui;

import android.app.Activity;
import android.view.View;

import com.rensator.messenger.InviteSuccessActivity;

/**
 * Type 2 (close) finishes with RESULT_OK, so the invite screens close too. Back (0) and invite
 * another (1) finish without it, which returns to the invite choice.
 */
public final class InviteSuccessClickListener implements View.OnClickListener {

    public final InviteSuccessActivity activity;
    public final int type;

    public InviteSuccessClickListener(InviteSuccessActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (type == 2) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
