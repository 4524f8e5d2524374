package ui;

import android.view.View;

import com.rensator.android.library.R;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.ShareActivity;

import app.clicks.ActionSheet;
import app.chat.util2.ChatHelper;
import app.store.DatabaseCache;

/**
 * State changes of the share screen on the UI thread, by kind: 0 nothing could be saved into the
 * chat, 1 a sync ended and the chats are read again, 2 the current account is shown with its chats
 * and theme, 3 saving into a chat started.
 */
public final class ShareStateRunnable implements Runnable {

    public final ShareActivity activity;
    public final int kind;

    public ShareStateRunnable(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.dismissLoadingDialog();
                ChatHelper.showToastWithOptions(activity, R.string.invalid_share, false, true);
                break;
            case 1:
            case 2: {
                // A sync reloads the account shown; a new current account replaces it.
                Account account = kind == 1 && activity.accountId != -1
                        ? DatabaseCache.getInstance().getAccount(activity.accountId) : null;
                if (account == null) account = activity.controller.getLastUsedAccount();
                if (account == null || activity.chatAdapter == null) return;
                if (kind == 2) {
                    activity.accountId = account.getId();
                    activity.companyName.setText(ChatHelper.getAccountName(account));
                    activity.companyDetail.setText(ChatHelper.getAccountLabel(account));
                    activity.applyAccountTheme(account);
                }
                activity.chatAdapter.showProgressBar(false);
                activity.loadAccountChats(account);
                if (activity.chatAdapter.rows.isEmpty()) {
                    activity.updatePlaceholder(activity.callState.canStartGroupCall());
                } else {
                    activity.listPlaceholder.setVisibility(View.GONE);
                    activity.chatList.setVisibility(View.VISIBLE);
                    activity.updateAlphabetChooser();
                    if (activity.listPosition != -1) {
                        activity.chatList.setSelectionFromTop(activity.listPosition, activity.listOffset);
                        activity.listPosition = -1;
                        activity.listOffset = 0;
                    }
                }
                break;
            }
            default:
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = new ActionSheet(activity, activity.chatList, R.string.overlay_message, 1);
                }
                activity.loadingDialog.show();
                break;
        }
    }
}
