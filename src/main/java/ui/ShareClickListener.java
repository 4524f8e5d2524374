/*
 * Starts one of two pickers for a result; the answer comes back to ShareActivity under request 36
 * or 10.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensator.messenger.AccountsActivity;
import com.rensator.messenger.NewActivity;
import com.rensator.messenger.ShareActivity;

import app.ui.StringResources;

/**
 * Clicks of the share screen, by kind: 0 (the company bar) picks another account (request 36), 1
 * (the empty list's button) picks users to share with (request 10).
 */
public final class ShareClickListener implements View.OnClickListener {

    public final ShareActivity activity;
    public final int kind;

    public ShareClickListener(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 opens the account list; every other kind, not just 1, goes on to the user
        // picker.
        if (kind == 0) {
            activity.startActivityForResult(new Intent(activity, AccountsActivity.class), 36);
            return;
        }
        final Intent intent = new Intent(activity, NewActivity.class);
        final Bundle bundle = new Bundle();
        // The request type 10 goes into the bundle as well as serving as the request code, under a
        // key read from string resources.
        bundle.putInt(activity.getResources().getString(StringResources.key_request_type), 10);
        // The search text is added only when it is non-null and non-empty, so an empty search
        // leaves the key out of the bundle.
        if (activity.searchText != null && !activity.searchText.isEmpty()) {
            bundle.putString(activity.getResources().getString(StringResources.key_search_text), activity.searchText);
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10);
    }
}
