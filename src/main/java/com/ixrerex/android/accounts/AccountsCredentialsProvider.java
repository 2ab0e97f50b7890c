/*
 * Wraps another credentials provider and keeps system accounts of the configured type in line with
 * it. Each call goes to the wrapped provider first. Saving then replaces all accounts of the type
 * with one named after the stored username. Clearing, or finding no credentials, removes them all,
 * and an AccountLatch holds back any follow-up task until every removal has reported back.
 */
package com.ixrerex.android.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

public class AccountsCredentialsProvider implements CredentialsProvider {

    private final CredentialsProvider credentialsProvider;
    private final AccountManager accountManager;
    private final AccountConfig config;

    public AccountsCredentialsProvider(Context context, @NonNull CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
        this.accountManager = AccountManager.get(context);
        this.config = AccountConfig.defaultConfig(context);
    }

    @Override
    public Credentials provideCredentials() throws IdentityAuthenticationException {
        Credentials credentials = null;

        if (credentialsProvider != null) {
            credentials = credentialsProvider.provideCredentials();
        }

        // A null result, including when there is no wrapped provider, removes every account of the
        // configured type and is still returned to the caller.
        if (credentials == null) {
            deleteAccounts(null);
        }

        return credentials;
    }

    @Override
    public void saveCredentials(Credentials credentials) throws IdentityAuthenticationException {
        if (credentialsProvider != null) {
            credentialsProvider.saveCredentials(credentials);
        }
        saveAccount();
    }

    @Override
    public void clearCredentials() throws IdentityAuthenticationException {
        if (credentialsProvider != null) {
            credentialsProvider.clearCredentials();
        }
        deleteAccounts(null);
    }

    private void saveAccount() {
        // Reads the credentials back from the wrapped provider instead of using the saved
        // argument; a null result neither removes nor adds an account.
        final Credentials credentials = credentialsProvider.provideCredentials();
        if (credentials != null) {
            // The new account is added only in the follow-up task, after the existing accounts of
            // the type are gone, so it replaces them.
            deleteAccounts(new Runnable() {
                @Override
                public void run() {
                    Account account = new Account(credentials.getUsername(), config.accountType);
                    // The account gets an empty password and no user data; a false result is only
                    // logged.
                    boolean added = accountManager.addAccountExplicitly(account, "", null);
                    if (!added) {
                        Log.e("Android Accounts", "Failed to save account to system");
                    }
                }
            });
        }
    }

    private void deleteAccounts(final Runnable runnable) {
        Account[] existentAccounts = accountManager.getAccountsByType(config.accountType);
        // With no accounts, a latch starting at zero would never be counted down, so the follow-up
        // runs here; with no accounts and no follow-up, the else branch does nothing.
        if (existentAccounts.length == 0 && runnable != null) {
            runnable.run();
        } else {
            final AccountLatch accountLatch = new AccountLatch(existentAccounts.length, runnable);
            // removes every account of this type, runnable runs once all are gone
            for (Account existing : existentAccounts) {
                // Explicit removal finishes synchronously, so the count drops at once; older
                // releases remove asynchronously and count down in a callback posted to the main
                // looper, so the follow-up then runs on the main thread.
                if (Build.VERSION.SDK_INT >= 22) {
                    accountManager.removeAccountExplicitly(existing);
                    accountLatch.countDown();
                } else {
                    accountManager.removeAccount(existing, new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                            // The future's result is not read, so a failed removal still counts
                            // toward running the follow-up.
                            accountLatch.countDown();
                        }
                    }, new Handler(Looper.getMainLooper()));
                }
            }
        }
    }
}
