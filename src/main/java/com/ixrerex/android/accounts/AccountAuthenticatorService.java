/*
 * Exposes the app's account authenticator to the Android account system: the service builds one
 * Authenticator when it is created and hands its binder to each client that binds. Adding an
 * account returns the app's launch intent, so the account manager opens the app instead of
 * creating the account here. Credential, token and property requests are refused with an
 * unsupported-operation error. Feature queries succeed only when no features are asked for.
 */
package com.ixrerex.android.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator of the account type (R.xml.authenticator). Android lets an app add and remove
 * accounts of a type only when it holds that type's authenticator. The accounts follow the sign-in
 * in the app (AccountsCredentialsProvider), so adding one from the system settings opens the app,
 * and no tokens are handed out through the AccountManager.
 */
public class AccountAuthenticatorService extends Service {

    /**
     * Set in onCreate, which the system runs before onBind, so onBind does not see it null.
     */
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding gets the binder of the one authenticator made in onCreate.
        return authenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {

        private final Context context;

        Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                String[] requiredFeatures, Bundle options) {
            // The account manager starts the launcher intent placed under KEY_INTENT; the account
            // itself is created later by the app's sign-in.
            Intent signIn = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Null when the package has no launcher activity; adding is then reported as
            // unsupported rather than returning an empty bundle.
            if (signIn == null) {
                return unsupported();
            }
            Bundle result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, signIn);
            return result;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return unsupported();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return unsupported();
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) {
            return unsupported();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            // No token types are issued, so there is no label to show.
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) {
            return unsupported();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            Bundle result = new Bundle();
            // True only for a null or empty feature list: features {} gives true, and {"x"} gives
            // false, because this account type supports no features.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
            return result;
        }

        /**
         * Common failure bundle: the unsupported-operation code under KEY_ERROR_CODE plus a
         * message, which the account manager passes back to the caller as an error.
         */
        private static Bundle unsupported() {
            Bundle result = new Bundle();
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "Accounts follow the sign-in in the app");
            return result;
        }
    }
}
