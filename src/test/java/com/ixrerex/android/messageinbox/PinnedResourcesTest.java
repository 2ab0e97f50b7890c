package com.ixrerex.android.messageinbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The libraries' own R classes hold fixed ids; public.xml pins the app's resources to them.
 */
@RunWith(RobolectricTestRunner.class)
// a library needs only a context, not the app's start
@Config(application = Application.class)
public class PinnedResourcesTest {

    @Test
    public void libraryRIdsFindTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("http://127.0.0.1:18080/engage", context.getString(R.string.message_inbox_engage_endpoint));
        assertEquals("com.ixrerex.android.silkair.account",
                context.getString(com.ixrerex.android.accounts.R.string.account_type));
    }
}
