/*
 * Central access point for airport data: it forwards list and destination queries to AirportsApi,
 * builds local and remote image URIs, and seeds the stored home city after login.
 * fetchListOfAvailableAirportImages reads the bundled image file names on the COMP scheduler and
 * adds them to localAvailableImages on the MAIN scheduler. Until that load delivers,
 * getAirportLocalImageUriFor falls back to the default image. The constructor registers the
 * instance with the default EventBus so that login events reach onEventMainThread.
 */
package com.ixrerex.android.silkair.airports;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.LoginManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.Callback;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

@Singleton
public class AirportManager {

	private static final String URI_ASSETS_HEADER = "file:///android_asset/";
	private static final String AIRPORT_IMAGES_LOCATION = "airport_images";
	private static final String DEFAULT_AIRPORT_IMAGE = "city_default.jpg";
	private static final String IMAGE_FILE_NAME_FORMAT = "%s.jpg";

	private final Scheduler mainScheduler;
	private final Scheduler compScheduler;
	private final AssetManager assetManager;
	private final String imagesRemoteLocation;
	/**
	 * Bare file names such as "SIN.jpg" from the bundled folder; empty until the asynchronous
	 * listing delivers, and written only on the MAIN scheduler.
	 */
	private final Set<String> localAvailableImages;
	private final AirportsApi airportsApi;
	private final LoginManager loginManager;
	private final AirportPreferenceStorage airportPreferenceStorage;

	/**
	 * Non-null after the first fetch, which makes later calls do nothing; it is never cleared, so
	 * the listing runs at most once per instance.
	 */
	private Subscription imageFetchingSubscription;

	@Inject
	AirportManager(Context context, AirportsApi airportsApi, LoginManager loginManager,
			AssetManager assetManager, @Named("MAIN") Scheduler mainScheduler,
			@Named("COMP") Scheduler compScheduler, AirportPreferenceStorage airportPreferenceStorage) {

		this.airportsApi = airportsApi;
		this.loginManager = loginManager;
		this.assetManager = assetManager;
		this.mainScheduler = mainScheduler;
		this.compScheduler = compScheduler;
		this.airportPreferenceStorage = airportPreferenceStorage;

		localAvailableImages = new HashSet<>();
		imagesRemoteLocation = context.getString(R.string.airports_remote_images_url);

		// Without this registration onEventMainThread would never receive UserLoggedInEvent.
		EventBus.getDefault().register(this);
	}

	public void fetchListOfAvailableAirportImages() {
		if (imageFetchingSubscription == null) {
			//noinspection Convert2Diamond
			imageFetchingSubscription = Observable.create(
					new Observable.OnSubscribe<String[]>() {
						@Override
						public void call(Subscriber<? super String[]> subscriber) {
							try {
								// Listing assets reads storage, so it runs on the COMP scheduler;
								// it returns names relative to the folder, which is why lookups
								// use bare names.
								String[] locations = assetManager.list(AIRPORT_IMAGES_LOCATION);
								subscriber.onNext(locations);
							} catch (IOException ex) {
								subscriber.onError(ex);
							}
						}
					})
					.subscribeOn(compScheduler).observeOn(mainScheduler)
					.subscribe(new Action1<String[]>() {
						@Override
						public void call(String[] imageNames) {
							Collections.addAll(localAvailableImages, imageNames);
						}
					});
		}
	}

	@NonNull
	public String getAirportLocalImageUriFor(@Nullable String airportIata) {
		String fileName;
		if (!TextUtils.isEmpty(airportIata)) {
			String formatterFileName = String.format(IMAGE_FILE_NAME_FORMAT, airportIata.toUpperCase());
			fileName = localAvailableImages.contains(formatterFileName)
					? formatterFileName
					: DEFAULT_AIRPORT_IMAGE;
		} else {
			fileName = DEFAULT_AIRPORT_IMAGE;
		}

		return URI_ASSETS_HEADER + AIRPORT_IMAGES_LOCATION + File.separator + fileName;
	}

	@Nullable
	public String getAirportRemoteImageUriFor(@Nullable String airportIata, @Nullable String category) {
		if (TextUtils.isEmpty(airportIata)) {
			return null;
		}

		return imagesRemoteLocation + category + File.separator + String.format(IMAGE_FILE_NAME_FORMAT, airportIata.toUpperCase());
	}

	/**
	 * This and the next three queries pass straight to AirportsApi and report through the given
	 * Retrofit Callback, with no caching here.
	 */
	public void getAirports(boolean isRedemptionBooking, Callback<List<Airport>> callback) {
		airportsApi.getAirports(isRedemptionBooking, callback);
	}

	public void getSiaOperatedAirports(Callback<List<Airport>> callback) {
		airportsApi.getSiaOperatedOrigins(callback);
	}

	public void getSiaOperatedDestinations(String airportCode, Callback<List<Airport>> callback) {
		airportsApi.getSiaOperatedDestinations(airportCode, callback);
	}

	public void getDestinations(String airportCode, boolean isRedemptionBooking, Callback<List<Airport>> callback) {
		airportsApi.getDestinations(airportCode, isRedemptionBooking, callback);
	}

	public AirportPreferenceStorage getAirportPreferenceStorage() {
		return airportPreferenceStorage;
	}

	/**
	 * Delivered on the main thread for each login; the profile's home airport is saved only when
	 * no home city is stored yet, so an existing choice is kept.
	 */
	public void onEventMainThread(LoginManager.UserLoggedInEvent result) {
		if (!airportPreferenceStorage.hasHomeCity()) {
			airportPreferenceStorage.saveHomeCity(loginManager.getUserProfile().getHomeAirport());
		}
	}
}
