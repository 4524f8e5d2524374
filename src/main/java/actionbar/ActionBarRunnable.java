package actionbar;

import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.CustomActionBar;

import config.ThemeColor;

/**
 * One update of the action bar, posted to it by kind: 0 sync started, 1 sync ended, 2 logging out,
 * 3 cache cleared, 4 a call set up or ended, 5 the list mode's unread count and company line,
 * 6 a theme update, 7 a chat changed and 8 a message arrived or changed.
 */
public final class ActionBarRunnable implements Runnable {

    public final CustomActionBar actionBar;
    public final int kind;

    public ActionBarRunnable(CustomActionBar actionBar, int kind) {
        this.actionBar = actionBar;
        this.kind = kind;
    }

    @Override
    public void run() {
        final CustomActionBar actionBar = this.actionBar;
        switch (kind) {
            case 0:
            case 2:
                actionBar.updateProgress();
                actionBar.updateUnreadVisibility();
                return;
            case 1:
                actionBar.updateProgress();
                actionBar.postModeUpdate(false);
                return;
            case 3:
                if (actionBar.unreadText != null) actionBar.unreadText.setText("");
                actionBar.updateUnreadVisibility();
                actionBar.updateCompanyLayout();
                return;
            case 4:
                actionBar.updateCallButtons();
                return;
            case 5: {
                if (actionBar.mode != 0 || actionBar.unreadText == null) return;
                final Account account = actionBar.account;
                final int unread = account != null && actionBar.accountManager != null
                        ? actionBar.accountManager.countUnseenChats(account) : 0;
                actionBar.unreadText.setText(unread > 0 ? String.valueOf(unread) : "");
                actionBar.updateUnreadVisibility();
                actionBar.updateCompanyLayout();
                return;
            }
            case 6:
                if (actionBar.progressCircle != null) actionBar.progressCircle.setThemeColor(ThemeColor.BUTTON);
                if (actionBar.statusView != null) actionBar.statusView.invalidate();
                actionBar.invalidate();
                return;
            default:
                actionBar.postModeUpdate(true);
        }
    }
}
