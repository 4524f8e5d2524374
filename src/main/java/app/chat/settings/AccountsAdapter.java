/*
 * The screen fills accounts and sets clickHandler; getView binds one row per account, inflating
 * only when no recycled row is given, and the click handler reads the clicked account back from
 * the row's tag. Item ids are the account ids rather than positions.
 */
package app.chat.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensator.android.library.model.Account;

import java.util.ArrayList;

import app.chat.util2.ChatHelper;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

/**
 * One group of accounts on the accounts screen: each row shows the company name and label of an
 * account, carries the account as its tag and hands clicks to the screen's click handler.
 */
public final class AccountsAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<Account> accounts = new ArrayList<>();
    /**
     * Read at bind time: rows bound while it is null get no click listener, and a later change
     * reaches only rows bound afterwards.
     */
    public View.OnClickListener clickHandler;

    public AccountsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return accounts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutResources.account_view, parent, false);
        final Account account = accounts.get(position);
        // A text view missing from the layout is skipped rather than failing, so the layout may
        // leave out either line.
        final TextView name = view.findViewById(ResourceIds.account_view_company_name);
        if (name != null) name.setText(ChatHelper.getAccountName(account));
        final TextView detail = view.findViewById(ResourceIds.account_view_company_detail);
        if (detail != null) detail.setText(ChatHelper.getAccountLabel(account));
        // Set on every bind, so a recycled row never carries the previous account into a click.
        view.setTag(account);
        view.setOnClickListener(clickHandler);
        return view;
    }
}
