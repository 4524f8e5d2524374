package requests;

import android.app.Activity;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.R;

import java.util.List;

import app.chat.util2.ChatHelper;

/**
 * Sends the answer buttons chosen on a request message; run on a background thread. When the
 * answer could not be sent, the same task is run again on the UI thread with sent set, to tell.
 */
public final class RequestAnswerTask implements Runnable {

    public final int kind;
    public final Activity activity;
    public final MessageData messageData;
    public final List<String> answers;
    public boolean failed;

    public RequestAnswerTask(int kind, Activity activity, MessageData messageData, List<String> answers, boolean failed) {
        this.kind = kind;
        this.activity = activity;
        this.messageData = messageData;
        this.answers = answers;
        this.failed = failed;
    }

    @Override
    public void run() {
        if (failed) {
            ChatHelper.showMessage(activity, activity.getResources().getString(R.string.general_error), false, false);
            return;
        }
        if (!AccountManager.getInstance(activity).sendAnswer(messageData, answers)) {
            activity.runOnUiThread(new RequestAnswerTask(kind, activity, messageData, answers, true));
        }
    }
}
