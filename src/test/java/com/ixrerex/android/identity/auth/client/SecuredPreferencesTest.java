/*
 * Checks that SecuredPreferences returns strings intact while the backing SharedPreferences file,
 * secured_preferences, holds them in another form. It also checks that removing a key and putting
 * null both make the key read as absent.
 */
package com.ixrerex.android.identity.auth.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// a library needs only a context, not the app's start
@Config(application = Application.class)
public class SecuredPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsValuesEncrypted() {
        // Written through one instance and read through a new one; the non-ASCII character checks
        // that character encoding survives the round trip.
        new SecuredPreferences(context).edit().putString("calendar_user_auth", "s3cret pässword").apply();

        assertEquals("s3cret pässword", new SecuredPreferences(context).getString("calendar_user_auth", null));
        String stored = context.getSharedPreferences("secured_preferences", Context.MODE_PRIVATE)
                .getString("calendar_user_auth", null);
        // Reads the raw file directly. A null here would fail with NullPointerException, so the
        // key must also be present under its plain name.
        assertFalse(stored.contains("s3cret"));
    }

    @Test
    public void removesValues() {
        SecuredPreferences preferences = new SecuredPreferences(context);
        preferences.edit().putString("TOKEN", "t").putString("REFRESH_TOKEN", "r").apply();

        preferences.edit().remove("TOKEN").putString("REFRESH_TOKEN", null).apply();

        assertNull(preferences.getString("TOKEN", null));
        // Putting null acts as a removal: the caller's default comes back instead of an empty
        // value.
        assertEquals("none", preferences.getString("REFRESH_TOKEN", "none"));
    }
}
