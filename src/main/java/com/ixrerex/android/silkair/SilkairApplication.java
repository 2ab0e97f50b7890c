/*
 * Sets up process-wide state when the app starts: crash reporting, the Facebook SDK, one shared
 * OkHttpClient, the dependency graph and the startup refresh jobs. onCreate builds the HTTP client
 * first because the same instance goes both into NetworkModule and into the calendar sync config,
 * so the pinning choice applies to both. The component must be assigned before
 * initiateLaunchSequence and initCalendarSubscription run, since both read managers from it. Other
 * code reaches that same component through the static appComponent(Context) helper.
 */
package com.ixrerex.android.silkair;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.ixrerex.android.calendarsync.CalendarSync;
import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.silkair.net.NetworkModule;

import io.fabric.sdk.android.Fabric;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class SilkairApplication extends MultiDexApplication {

	private static final int APPLY_PINNING_RES = R.bool.apply_cert_pinning;

	private AppDaggerComponent appComponent;

	@NonNull
	public static AppDaggerComponent appComponent(@NonNull Context context) {
		return ((SilkairApplication) context.getApplicationContext()).getAppComponent();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Set up Crashlytics
		Crashlytics kit = new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build();
		Fabric.with(this, kit, kit, new Crashlytics());

		// Initialises the Facebook SDK
		FacebookSdk.sdkInitialize(getApplicationContext());

		Context appContext = getApplicationContext();
		OkHttpClient client = getClient(appContext);

		// Built after the client exists so NetworkModule wraps the pinned or unpinned client that
		// getClient chose.
		appComponent = DaggerAppDaggerComponent.builder()
				.appDaggerModule(new AppDaggerModule(this))
				.networkModule(new NetworkModule(client))
				.build();

		initiateLaunchSequence();
		initCalendarSubscription(appContext, client);
	}

	/**
	 * Runs from onCreate only after appComponent is assigned; calling it earlier would dereference
	 * a null component.
	 */
	private void initiateLaunchSequence() {
		// Kick-off Engage subscription and syncing
		appComponent.engageManager().updateUserSubscriptions();

		// Update user's profile information
		appComponent.loginManager().updateUserProfile();

		// Kick-off Trips & Bookings syncing
		appComponent.tripManager().syncTrips();

		// Update Available Destinations data
		appComponent.destGuideManager().refreshAvailableDestinations();

		// Load the list of bundled airport images
		appComponent.airportManager().fetchListOfAvailableAirportImages();
	}

	private void initCalendarSubscription(Context context, OkHttpClient okHttpClient) {
		CalendarSyncConfig config = new CalendarSyncConfig(
				context,
				getAppComponent().loginManager().getIdentityAuthClient(),
				okHttpClient,
				context.getString(R.string.calendar_subscription_url),
				context.getString(R.string.app_tenant_id),
				false);

		CalendarSync.init(config);
	}

	/**
	 * Registers six pins for one hostname; a connection to that host passes when its certificate
	 * chain matches any one of them, and other hosts are not pinned.
	 */
	private CertificatePinner getCertificatePinner(Context context) {
		return new CertificatePinner.Builder()
				.add(context.getString(R.string.pinning_hostname), context.getString(R.string.pin_1))
				.add(context.getString(R.string.pinning_hostname), context.getString(R.string.pin_2))
				.add(context.getString(R.string.pinning_hostname), context.getString(R.string.pin_3))
				.add(context.getString(R.string.pinning_hostname), context.getString(R.string.pin_4))
				.add(context.getString(R.string.pinning_hostname), context.getString(R.string.pin_5))
				.add(context.getString(R.string.pinning_hostname), context.getString(R.string.pin_6))
				.build();
	}

	private OkHttpClient getClient(Context context) {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		// The boolean resource decides whether pinning is applied; when it is false, the client
		// keeps only the default certificate checks.
		if (context.getResources().getBoolean(APPLY_PINNING_RES)) {
			clientBuilder.certificatePinner(getCertificatePinner(context));
		}

		return clientBuilder.build();
	}

	/**
	 * Used by the static helper and by initCalendarSubscription; it returns null until onCreate
	 * assigns the field.
	 */
	protected AppDaggerComponent getAppComponent() {
		return appComponent;
	}
}
