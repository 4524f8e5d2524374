package app.ui2;

import android.content.Context;
import android.view.View;

import com.rensator.android.library.R.string;

import java.util.Date;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

/**
 * Click on the time (kind 0) or the lifespan (kind 1) of a status message: shows the full date it
 * stands for. A date that is not set becomes a plain click on the row.
 */
public final class StatusTimeClickListener implements View.OnClickListener {

    public final StatusMessageView view;
    public final int kind;

    public StatusTimeClickListener(final StatusMessageView view, final int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(final View clicked) {
        if (this.view.messageData == null) {
            return;
        }
        final Date date;
        final int label;
        if (this.kind == 0) {
            date = this.view.messageData.getCreated();
            label = string.hash_1451920754800cb7e656b63fcacc5ead;
        } else {
            date = this.view.messageData.getLifespan();
            label = string.hash_b08f2aff139ff32c5b6a58b3e6e8c989;
        }
        if (date == null || date.getTime() <= 0L) {
            this.view.performClick();
            return;
        }
        final Context context = this.view.getContext();
        ChatHelper.showCustomToast(context, context.getResources().getString(label) + " "
                + AppEnvironment.formatDate(context.getResources().getString(string.year_to_seconds_date_format), date), false, true);
    }
}
