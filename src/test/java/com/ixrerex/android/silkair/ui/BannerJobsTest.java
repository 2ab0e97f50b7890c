/*
 * Checks two banners on DrawerActivity under Robolectric. The offline test waits for the launch's
 * trip sync, then makes the Backend stop answering its status path through ServiceStatus. A
 * connectivity broadcast then shows the banner with the trips' last update time, and restoring the
 * path and broadcasting again hides it; stopping the activity must disable
 * ConnectionStateBroadcastReceiver. The deprecation test taps the banner's link under two locales
 * and checks the browser intent's URL. ServiceStatus and the default Locale are static and shared
 * by every test, so the @After method resets both.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.net.ConnectionStateBroadcastReceiver;
import com.ixrerex.android.silkair.trip.TripManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BannerJobsTest extends AppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void serverUpAndLocaleBack() {
        // Resetting here as well means a test that fails midway still leaves later tests with an
        // answering server.
        ServiceStatus.setDown(null);
        Locale.setDefault(locale);
    }

    @Test
    public void theOfflineBannerShowsWhileTheServerDoesNotAnswerWithTheTripsLastUpdate() {
        AppDaggerComponent component = SilkairApplication.appComponent(app);
        TripManager trips = component.tripManager();
        // Waiting for the sync first means the banner starts hidden and the last update time read
        // below no longer changes.
        await("the launch's trip sync", () -> !trips.isSyncRunning());
        ActivityController<DrawerActivity> home = Robolectric.buildActivity(DrawerActivity.class).setup();
        TextView banner = (TextView) home.get().findViewById(R.id.offline_banner_view);
        assertFalse(banner.isShown());

        ServiceStatus.setDown("/status");
        // The test sends this broadcast so the app checks the server again; ServiceStatus.setDown
        // by itself broadcasts nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the offline banner", banner::isShown);
        // The expected text is built from the same format resource and formatter provider the app
        // uses, so it holds under any default locale.
        String updated = component.dateFormatterProvider().formatterFor(app.getString(R.string.common_offline_date_time_format))
                .print(trips.getLastUpdatedTime());
        assertEquals(app.getString(R.string.common_offline_message_updated_time, updated), banner.getText().toString());

        ServiceStatus.setDown(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the banner gone", () -> !banner.isShown());

        // Pausing and stopping the activity is expected to leave the receiver component disabled
        // in the package manager.
        home.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, ConnectionStateBroadcastReceiver.class)));
    }

    @Test
    public void theDeprecationBannerLinksToTheUpdatePageInTheBrowser() {
        // The loop variable shadows the field, so the comparison below uses the locale just made
        // the default.
        for (Locale locale : new Locale[] {Locale.UK, Locale.CHINA}) {
            Locale.setDefault(locale);
            TextView banner = (TextView) launch(DrawerActivity.class).findViewById(R.id.textView);
            ((Spanned) banner.getText()).getSpans(0, banner.length(), ClickableSpan.class)[0].onClick(banner);
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The locale tag is spelled out for each locale rather than taken from
            // Locale.toString().
            assertEquals(app.getString(R.string.turbo_deprecation_url, locale == Locale.UK ? "en_UK" : "zh_CN"), browser.getDataString());
        }
    }
}
