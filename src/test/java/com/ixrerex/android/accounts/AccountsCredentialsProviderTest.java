/*
 * Checks that the provider from AndroidAccounts.wrapCredentialsProvider keeps a single device
 * account of the library's account type in step with the credentials in the wrapped in-memory
 * provider. Each test acts through the wrapper, then reads the account list from AccountManager
 * and the wrapped store directly, to see that both sides agree after credentials are replaced,
 * cleared, or lost underneath.
 */
package com.ixrerex.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.impl.MemoryCredentialsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// a library needs only a context, not the app's start
@Config(application = Application.class)
public class AccountsCredentialsProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String accountType = context.getString(R.string.account_type);
    /**
     * Passed to the wrapper and also kept here, so a test can inspect or clear the credentials
     * without going through the wrapper.
     */
    private final MemoryCredentialsProvider stored = new MemoryCredentialsProvider(null);
    private final CredentialsProvider provider = AndroidAccounts.wrapCredentialsProvider(context, stored);

    /**
     * Reads straight from AccountManager rather than through the wrapper, so the count shows what
     * the wrapper actually wrote.
     */
    private Account[] accounts() {
        return AccountManager.get(context).getAccountsByType(accountType);
    }

    @Test
    public void savingReplacesTheAccountWithOneNamedAfterTheUser() {
        provider.saveCredentials(new Credentials("first@example.com", "pw1"));
        provider.saveCredentials(new Credentials("second@example.com", "pw2"));

        assertEquals(1, accounts().length);
        assertEquals("second@example.com", new AndroidAccounts(context).getAccount().name);
        assertEquals(new Credentials("second@example.com", "pw2"), provider.provideCredentials());
    }

    @Test
    public void clearingRemovesTheAccount() {
        provider.saveCredentials(new Credentials("user@example.com", "pw"));

        provider.clearCredentials();

        assertEquals(0, accounts().length);
        assertNull(stored.provideCredentials());
    }

    @Test
    public void credentialsLostElsewhereRemoveTheAccount() {
        provider.saveCredentials(new Credentials("user@example.com", "pw"));
        // Clears only the inner store. The next read through the wrapper is expected to find no
        // credentials and drop the account that no longer has any behind it.
        stored.clearCredentials();

        assertNull(provider.provideCredentials());
        assertEquals(0, accounts().length);
    }
}
