package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensator.android.library.model.Account;
import com.rensator.messenger.AccountsActivity;

/**
 * Clicks of the accounts screen, by kind: 0 goes back, 1 (an account row) hands the account id of
 * the row back to the caller.
 */
public final class ClickHandler implements View.OnClickListener {

    public final AccountsActivity activity;
    public final int kind;

    public ClickHandler(AccountsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1 && view.getTag() instanceof Account) {
            final Intent data = new Intent();
            data.putExtra(activity.getResources().getString(StringResources.key_account_id),
                    ((Account) view.getTag()).getId());
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
