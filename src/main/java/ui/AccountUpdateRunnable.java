/*
 * A kind 1 run builds a new kind 2 instance, puts the filtered list in its users field and posts
 * it to the UI thread. Only kind 2 reads users, so kinds 0 and 1 leave it null. With a null
 * account, every kind returns without doing anything.
 */
package ui;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.NewChatActivity;

import java.util.ArrayList;
import java.util.List;

import app.error.MissingModelException;

/**
 * Applies the current account to the new chat screen, by kind: 0 (UI thread) takes the member limit
 * of its threads, 1 (worker thread) reads the account's users, 2 (UI thread) offers them as
 * suggestions.
 */
public final class AccountUpdateRunnable implements Runnable {

    public final NewChatActivity activity;
    public final Account account;
    public final int kind;
    public List<UserInfo> users;

    public AccountUpdateRunnable(NewChatActivity activity, Account account, int kind) {
        this.activity = activity;
        this.account = account;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (account == null) return;
        switch (kind) {
            case 0: {
                // The limit counts the creator, who is not picked.
                final long limit = account.getThreadMembersLimit();
                // For example, a limit of 10 leaves 9 users to pick. A limit of 0 or less becomes
                // -1. The cast to int keeps only the low 32 bits of a larger long.
                activity.selectionCountLimit = limit > 0 ? (int) limit - 1 : -1;
                activity.updateMembersLeftLabel();
                break;
            }
            case 1: {
                UserInfo own = null;
                // If the account has no user model, own stays null. Under the equals contract no
                // user then equals it, so nobody is skipped as the own user.
                try {
                    own = account.getUser();
                } catch (MissingModelException e) {
                }
                final List<UserInfo> users = new ArrayList<>();
                for (UserInfo userInfo : activity.controller.getUserInfos(account)) {
                    // The suggestions leave out hidden users, blocked users and the account's own
                    // user.
                    if (userInfo.isHidden() || userInfo.isBlocked() || userInfo.equals(own)) continue;
                    users.add(userInfo);
                }
                final AccountUpdateRunnable result = new AccountUpdateRunnable(activity, account, 2);
                result.users = users;
                activity.runOnUiThread(result);
                break;
            }
            default:
                // users must have been set, because addAll(null) throws NullPointerException. The
                // list is replaced, not appended to, so a repeated run leaves no duplicates. The
                // privacy filters run only after the new list is in place.
                activity.membersLoaded = true;
                activity.availableUsers.clear();
                activity.availableUsers.addAll(users);
                NewChatActivity.applyPrivacyFilters(activity);
                break;
        }
    }
}
