package app.ui;

import android.view.View;
import android.view.Window;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.WebActivity;
import com.rensator.messenger.services.ChatService;

import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.error.MissingModelException;
import app.chat.util2.ChatHelper;

/**
 * One runnable per screen action, picked by mode. For a BaseActivity: 0 asks for the in-app
 * review, 1 is the inactivity check that enforces the PIN lock and moves the stop of the XMPP
 * connection on while the screen is resumed, 2 and 3 re-apply the themed window after a theme or
 * config update, and 4 refreshes the own verifications after an identity provider answered a
 * request and tells the screens of the own user. For a WebActivity every mode shows the progress
 * circle while the login goes on.
 */
public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final BaseActivity activity;
    public final WebActivity webActivity;

    public ActivityRunnable(final BaseActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.webActivity = null;
    }

    public ActivityRunnable(final WebActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.webActivity = activity;
    }

    @Override
    public final void run() {
        if (webActivity != null) {
            webActivity.setProgressVisible(true);
            return;
        }
        switch (mode) {
            case 0:
                activity.requestInAppReview();
                break;
            case 1:
                if (!activity.resumed || activity.isFinishing()) return;
                activity.checkPinLock(false);
                ChatService.scheduleStopConnection(activity);
                if (!activity.isFinishing()) activity.resetInactivityTimer();
                break;
            case 2:
            case 3:
                final Window window = activity.getWindow();
                if (window == null) return;
                window.setStatusBarColor(ChatHelper.darkenColor(activity.getLayoutId()));
                final View decorView = window.getDecorView();
                if (decorView != null) decorView.invalidate();
                break;
            default:
                final Account account = ChatCallState.get(activity).account;
                if (account == null || activity.controller == null) return;
                UserInfo user = null;
                try {
                    user = account.getUser();
                } catch (MissingModelException exception) {
                    // No user stored for the account
                }
                if (user == null || activity.controller.syncVerifications(account, user) == null) return;
                // The screens showing the own user (Edit profile's list) redraw it with the new verifications.
                EventDispatcher.getInstance().dispatch(new UserStatusMessage(user, UserStatusMessage.EventType.UPDATED));
                break;
        }
    }
}
