/*
 * Holds the account type and name used to look up system accounts; defaultConfig fills both fields
 * from the account_type string resource of the given context.
 */
package com.ixrerex.android.accounts;

import android.content.Context;

public class AccountConfig {
    public final String accountType;
    public final String accountName;

    public static AccountConfig defaultConfig(Context context) {
        return new AccountConfig(
                context.getString(R.string.account_type),
                context.getString(R.string.account_type)
        );
    }

    public AccountConfig(String accountType, String accountName) {
        this.accountType = accountType;
        this.accountName = accountName;
    }
}
