package actionbar;

import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.CustomActionBar;

/**
 * Posted to the action bar with an account: kind 0 the account became the current one, kind 1 the
 * bar took it on, so its status and counts are shown.
 */
public final class AccountUpdateRunnable implements Runnable {

    public final CustomActionBar actionBar;
    public final Account account;
    public final int kind;

    public AccountUpdateRunnable(CustomActionBar actionBar, Account account, int kind) {
        this.actionBar = actionBar;
        this.account = account;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (account == null) return;
        if (kind == 0) {
            actionBar.setCurrentAccount(account);
            return;
        }
        if (actionBar.statusView != null) {
            actionBar.statusView.setStatusType(account.getStatus());
        }
        actionBar.updateCompanyLayout();
        actionBar.postModeUpdate(false);
    }
}
