package com.rensator.android.library;

import com.rensator.android.library.model.Account;

import java.util.List;

import app.task2.TaskRunnable;

/**
 * The background part of AccountManager.startSync: the settings, then the company of the current
 * account and the work of each account (TaskRunnable kind 14 does that part).
 */
public final class SyncTask implements Runnable {

    public final AccountManager manager;
    /** A full sync: the company is fetched again even when nothing says it changed. */
    public final boolean forced;
    public final Account account;
    public final boolean connectAccounts;
    public final List<Account> accounts;

    public SyncTask(final AccountManager manager, final boolean softSync, final Account current, final boolean connect, final List<Account> accounts) {
        this.manager = manager;
        this.forced = !softSync;
        this.account = current;
        this.connectAccounts = connect;
        this.accounts = accounts;
    }

    @Override
    public void run() {
        manager.syncConfig(forced);
        new TaskRunnable(14, this).run();
    }
}
