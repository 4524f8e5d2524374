package actionbar;

import android.view.View;

import app.ui.ChatHostActivity;
import app.ui.ConversationActionTask;

/**
 * The action bar's call button: starts a call in the chat shown by the screen the bar is on.
 */
public final class CallButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (view.getContext() instanceof ChatHostActivity) {
            new ConversationActionTask((ChatHostActivity) view.getContext(), 3).run();
        }
    }
}
