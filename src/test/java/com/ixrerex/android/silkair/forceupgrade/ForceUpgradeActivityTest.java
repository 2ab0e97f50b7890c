/*
 * Each test sets the versions the content service reports through Cms.setVersions before launching
 * the drawer, and restoreVersions clears them after every test so later tests start without them.
 * The first test waits for the tagged dialog and follows its positive button to the store. The
 * second waits a fixed settle period and checks that no dialog appeared.
 */
package com.ixrerex.android.silkair.forceupgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.utils.ContextUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The force-upgrade check and the Play services check on the drawer's resume: the content service's FORCE entry for
 * the app's version blocks the app with a dialog that leads to the store; OPTIONAL shows nothing.
 */
public class ForceUpgradeActivityTest extends AppJobTest {

    /**
     * The fragment tag of the upgrade dialog; both tests look the dialog up by it.
     */
    private static final String DIALOG_TAG = "force_upgrade_dialog";

    /**
     * The build's own version, used as the map key so the entry matches the running app.
     */
    private final String appVersion = ContextUtils.getAppVersion(RuntimeEnvironment.getApplication());

    @After
    public void restoreVersions() {
        Cms.setVersions(null);
    }

    @Test
    public void forcedVersionBlocksTheAppUntilTheUserGoesToTheStore() {
        Cms.setVersions(Collections.singletonMap(appVersion, "FORCE"));
        DrawerActivity drawer = launch(DrawerActivity.class);
        await("the upgrade dialog", () -> drawer.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG) != null);
        DialogFragment dialog = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        // Not cancelable, so back or an outside tap cannot dismiss it.
        assertFalse(dialog.isCancelable());

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] store = new Intent[1];
        await("the store", () -> (store[0] = shadowOf(drawer).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, store[0].getAction());
        // A market: URI on ACTION_VIEW goes to the store, and the drawer finishes with it.
        assertEquals("market", store[0].getData().getScheme());
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void optionalVersionAndAvailablePlayServicesShowNothing() {
        Map<String, String> versions = new LinkedHashMap<>();
        // A FORCE entry for another version must not touch this one.
        versions.put("1.0.0", "FORCE");
        versions.put(appVersion, "OPTIONAL");
        Cms.setVersions(versions);
        DrawerActivity drawer = launch(DrawerActivity.class);
        // Nothing signals absence, so a fixed settle gives the checks time to run before
        // asserting.
        settle(1500);
        assertNull(drawer.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(drawer.isFinishing());
    }
}
