/*
 * Fetches the member's profile through ProfileApi, either blocking or with a Retrofit callback. On
 * each successful fetch it sends user analytics through GtmManager and caches the profile in
 * internal storage under one key. Later reads go through getProfileFromStorage, and
 * removeProfileFromStorage clears the cache.
 */
package com.ixrerex.android.silkair.login.profile;

import android.content.Context;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.UserEventBuilder;
import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;
import com.ixrerex.android.silkair.login.ProfileApi;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class ProfileManager {

    public static final String PROFILE_CACHE_KEY = "profile";

    public static final String PROFILE_STORAGE_NAME = "profile";

    private GtmManager gtmManager;

    private ProfileApi profileApi;

    private InternalStorageAdapter<Profile> profileStorage;

    @Inject
    ProfileManager(Context context, GtmManager gtmManager, ProfileApi profileApi) {
        this.gtmManager = gtmManager;
        this.profileApi = profileApi;
        // The storage is named "profile" and the entry key is "profile", so this manager caches
        // one profile at a time, and each store replaces the previous one.
        this.profileStorage = new InternalStorageAdapter<>(context, PROFILE_STORAGE_NAME);
    }

    /**
     * Blocking fetch; a null result is returned as it is, with no tracking and no change to the
     * cached copy.
     */
    public Profile retrieveProfile() {
        Profile profile = profileApi.getProfile();
        if(profile != null) {
            storeProfile(profile);
        }
        return profile;
    }

    public void retrieveProfile(final Callback<Profile> callback) {
        profileApi.getProfile(new Callback<Profile>() {
            @Override
            public void success(Profile profile, Response response) {
                // Storing runs before the caller's success, so the cache already holds this
                // profile when the callback reads storage.
                storeProfile(profile);
                callback.success(profile, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public Profile getProfileFromStorage() {
        return profileStorage.find(PROFILE_CACHE_KEY);
    }

    public void removeProfileFromStorage() {
        profileStorage.remove(PROFILE_CACHE_KEY);
    }

    /**
     * Reads through milesInfo, loyaltyTier and the tier type to build the event, so all three must
     * be non-null. Tracking comes before saving, so an exception there leaves the old cached
     * profile in place.
     */
    private void storeProfile(Profile profile) {
        UserEventBuilder eventBuilder = new UserEventBuilder()
                .userGender(profile.getGender())
                .userKrisFlyerNumber(profile.getLoyaltyNumber())
                .userKrisFlyerMiles(profile.getMilesInfo().getMiles())
                .userKrisFlyerTier(profile.getLoyaltyTier().getLoyaltyTierType().getCode());
        gtmManager.track(eventBuilder);
        profileStorage.save(PROFILE_CACHE_KEY, profile);
    }

}
