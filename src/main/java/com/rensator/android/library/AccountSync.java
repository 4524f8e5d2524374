package com.rensator.android.library;

import com.rensator.android.library.model.Account;

import java.util.List;

/**
 * One company sync (TaskRunnable kind 14): the manager, the account that asked, whether it was
 * forced, whether the accounts connect afterwards and the accounts to connect.
 */
public final class AccountSync {
    public final AccountManager manager;
    public final Account account;
    public final boolean forced;
    public final boolean connectAccounts;
    public final List<Account> accounts;

    public AccountSync(final AccountManager manager, final Account account, final boolean forced, final boolean connectAccounts, final List<Account> accounts) {
        this.manager = manager;
        this.account = account;
        this.forced = forced;
        this.connectAccounts = connectAccounts;
        this.accounts = accounts;
    }
}
