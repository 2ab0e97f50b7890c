/*
 * Checks that a signed-in member logs out from settings only after confirming a dialog, and what
 * the app holds afterwards. confirm opens the dialog from the account panel, checks its body and
 * presses the given button, with settle pauses so the dialog and its effect are in place before
 * the next assertion. After the positive button, the profile is gone and a guest replaces the
 * member with a new UUID. The guest's authentication is stored with no refresh token, and the
 * first account of the app's type carries the guest credentials' username.
 */
package com.ixrerex.android.silkair.settings;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.MemberJobTest;
import com.ixrerex.android.silkair.login.SharedPrefsAuthenticationProvider;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.identity.auth.client.Authentication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutJobTest extends MemberJobTest {

    /**
     * button is one of DialogInterface's BUTTON_ constants. getLatestDialog returns the last
     * dialog shown, so this relies on the panel click having opened one.
     */
    private static void confirm(DrawerActivity drawer, int button) {
        drawer.findViewById(R.id.account_panel).performClick();
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(drawer.getString(R.string.settings_account_logout_body), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        settle(100);
    }

    @Test
    public void memberLogsOutFromSettingsAfterConfirming() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        LoginManager loginManager = signIn(drawer, MEMBER, PIN, true);
        // Kept to prove the guest who follows gets a different UUID.
        String memberUuid = loginManager.getUserUUID();
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        settle(200);
        assertEquals(drawer.getString(R.string.settings_account_logout_title), text(drawer, R.id.account_label));

        // The negative button is pressed first and must leave the login in place, which shows that
        // the positive button alone logs out.
        confirm(drawer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(loginManager.isLoggedIn());
        confirm(drawer, DialogInterface.BUTTON_POSITIVE);

        assertFalse(loginManager.isLoggedIn());
        assertNull(loginManager.getUserProfile());
        assertEquals(drawer.getString(R.string.settings_account_login), text(drawer, R.id.account_label));
        assertEquals("", text(drawer, R.id.account_name));
        // a guest takes the member's place: its own token and account
        awaitGuest(loginManager);
        // A fresh provider reads what was persisted in shared preferences, not only what
        // LoginManager holds in memory.
        Authentication stored = new SharedPrefsAuthenticationProvider(drawer).provideAuthentication();
        assertEquals(loginManager.getGuestUserUUID(), stored.getUserUuid());
        assertNull(stored.getRefreshToken());
        assertNotEquals(memberUuid, loginManager.getUserUUID());
        // Index [0] throws if no account of that type exists, so this also asserts that one was
        // created.
        assertEquals(loginManager.getCredentials().getUsername(),
                AccountManager.get(drawer).getAccountsByType(drawer.getString(R.string.account_type))[0].name);
        // logged out, the account panel leads to the KrisFlyer login offer
        drawer.findViewById(R.id.account_panel).performClick();
        settle(200);
        // The login offer view is visible after the panel click.
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.krisflyer_login_offer).getVisibility());
    }
}
