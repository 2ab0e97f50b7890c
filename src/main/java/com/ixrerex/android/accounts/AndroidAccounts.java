/*
 * Answers read-only queries about system accounts of the configured type, asking AccountManager
 * afresh on every call, and offers a factory that wraps a credentials provider so those accounts
 * follow its saves and clears.
 */
package com.ixrerex.android.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.ixrerex.identity.auth.client.CredentialsProvider;

public class AndroidAccounts {

    private AccountManager accountManager;
    private AccountConfig config;

    private AndroidAccounts(Context context, AccountConfig config) {
        this.config = config;
        this.accountManager = AccountManager.get(context);
    }

    public AndroidAccounts(Context context) {
        this(context, AccountConfig.defaultConfig(context));
    }

    public Account getAccount() {
        String type = config.accountType;
        Account[] existingAccounts = accountManager.getAccountsByType(type);
        // When several accounts exist, the first element of the array AccountManager returns is
        // used; null comes back when there are none, so callers must check.
        return (existingAccounts.length >= 1) ? existingAccounts[0] : null;
    }

    public Account[] getAccounts() {
        String type = config.accountType;
        return accountManager.getAccountsByType(type);
    }

    public String getAccountType() {
        return config.accountType;
    }

    /**
     * Same query as getAccounts, reduced to whether the array is non-empty.
     */
    public boolean hasAccounts() {
        String type = config.accountType;
        Account[] existingAccounts = accountManager.getAccountsByType(type);
        return existingAccounts.length > 0;
    }


    public static CredentialsProvider wrapCredentialsProvider(Context context, CredentialsProvider credentialsProvider) {
        return new AccountsCredentialsProvider(context, credentialsProvider);
    }

}
