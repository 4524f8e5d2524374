package actionbar;

import android.content.Intent;
import android.view.View;

import com.rensator.messenger.AccountsActivity;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.CustomActionBar;

/**
 * Clicks on the action bar: kind 0 the menu button opens the main menu fitted to the chat shown,
 * kind 1 the company name opens the account list, whose pick comes back as request 36.
 */
public final class ActionBarClickListener implements View.OnClickListener {

    public final CustomActionBar actionBar;
    public final int kind;

    public ActionBarClickListener(CustomActionBar actionBar, int kind) {
        this.actionBar = actionBar;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final CustomActionBar actionBar = this.actionBar;
        if (kind == 0) {
            if (actionBar.mainMenu == null) return;
            final ChatView chatView = actionBar.host != null ? actionBar.host.chatView : null;
            actionBar.mainMenu.update(actionBar.mode == 1 && chatView != null ? chatView.getChatData() : null);
            actionBar.mainMenu.show();
            return;
        }
        if (actionBar.host != null) {
            actionBar.host.startActivityForResult(new Intent(actionBar.host, AccountsActivity.class), 36);
        }
    }
}
