/*
 * Supplies the binder that Android's account framework binds to, backed by an authenticator that
 * declines nearly everything. Seven of its operations return null: adding accounts, confirming or
 * updating credentials, editing properties, token labels, tokens and feature queries. Only account
 * removal gets an answer, and permission is always granted. onCreate builds the authenticator
 * before onBind hands out its binder.
 */
package com.rensator.messenger.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Stub account authenticator service */
public class SyncAuthenticatorService extends Service {

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static final String TAG = SyncAuthenticatorService.class.getSimpleName();

    /**
     * Created in onCreate; the service lifecycle runs that before onBind, so the binder request
     * finds it set.
     */
    public Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    /**
     * An inner non-static class, so each instance keeps a reference to the enclosing service.
     */
    public class Authenticator extends AbstractAccountAuthenticator {

        public Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle addAccount(
                AccountAuthenticatorResponse response,
                String accountType,
                String authTokenType,
                String[] requiredFeatures,
                Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(
                AccountAuthenticatorResponse response,
                Account account,
                Bundle options) {
            return null;
        }

        @Override
        public Bundle editProperties(
                AccountAuthenticatorResponse response,
                String accountType) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authToken) {
            return null;
        }

        @Override
        public Bundle updateCredentials(
                AccountAuthenticatorResponse response,
                Account account,
                String authTokenType,
                Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(
                AccountAuthenticatorResponse response,
                Account account,
                String authTokenType,
                Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(
                AccountAuthenticatorResponse response,
                Account account,
                String[] features) {
            return null;
        }

        @Override
        public Bundle getAccountRemovalAllowed(
                AccountAuthenticatorResponse response, Account account) {
            // Always allow removing the account
            Bundle result = new Bundle();
            // The account framework reads the decision from KEY_BOOLEAN_RESULT in the returned
            // bundle.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
            return result;
        }
    }
}
