/*
 * Builds the EngageService Retrofit client on first use and caches it. The first getService call
 * creates a RestAdapter for the endpoint given to the constructor. It logs through Android under
 * TAG at FULL or NONE level, depending on the logging flag, and uses a Gson converter that also
 * handles Joda DateTime. Later calls return the same instance.
 */
package com.ixrerex.android.messageinbox.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrerex.platform.common.client.impl.json.gson.DateTimeTypeConverter;

import org.joda.time.DateTime;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.converter.GsonConverter;

public class EngageServiceProvider {

	public static final String TAG = "ENGAGE_REST";

	/**
	 * Null until the first getService call; endpoint and logging flag cannot change after
	 * construction.
	 */
	private EngageService engageService;
    private String engageEndpoint;
    private boolean loggingEnabled;


    public EngageServiceProvider(String pEngageEndpoint, boolean loggingEnabled){
        this.engageEndpoint = pEngageEndpoint;
        this.loggingEnabled = loggingEnabled;
    }

	public EngageService getService() {
		if (engageService == null) {
            engageService = createService(engageEndpoint);
        }
		return engageService;
	}
	
	private EngageService createService(String endpoint) {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(endpoint)
				.setLog(new AndroidLog(TAG))
                .setLogLevel(loggingEnabled ?RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(getGson()))
				.build();
		return restAdapter.create(EngageService.class);
	}

	private Gson getGson() {
		return new GsonBuilder()
				.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter())
				.create();
	}

}
