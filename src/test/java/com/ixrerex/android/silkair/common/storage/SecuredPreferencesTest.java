package com.ixrerex.android.silkair.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SecuredPreferencesTest {

    @Test
    public void keepsValuesEncryptedAcrossInstancesAndRemovesThem() {
        Context context = RuntimeEnvironment.getApplication();
        new SecuredPreferences(context).edit().putString("TOKEN", "secret-token").apply();
        ShadowLooper.idleMainLooper();

        SecuredPreferences reopened = new SecuredPreferences(context);
        assertEquals("secret-token", reopened.getString("TOKEN", null));
        SharedPreferences file = context.getSharedPreferences("silkair_secured_preferences", Context.MODE_PRIVATE);
        assertFalse(file.getString("TOKEN", "").contains("secret-token"));

        reopened.edit().remove("TOKEN").apply();
        assertNull(new SecuredPreferences(context).getString("TOKEN", null));
    }

    @Test
    public void aValueMovedToAnotherNameReadsAsAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        new SecuredPreferences(context).edit().putString("TOKEN", "secret-token").apply();
        SharedPreferences file = context.getSharedPreferences("silkair_secured_preferences", Context.MODE_PRIVATE);
        file.edit().putString("REFRESH_TOKEN", file.getString("TOKEN", null)).commit();

        assertEquals("fallback", new SecuredPreferences(context).getString("REFRESH_TOKEN", "fallback"));
    }
}
