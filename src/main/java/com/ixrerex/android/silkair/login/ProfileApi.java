/*
 * Declares two ways to fetch the loyalty profile from one GET endpoint: blocking with a return
 * value, or asynchronous through a callback.
 */
package com.ixrerex.android.silkair.login;

import com.ixrerex.android.silkair.login.profile.Profile;

import retrofit.Callback;
import retrofit.http.GET;

public interface ProfileApi {

  @GET("/profile/loyalty")
  Profile getProfile();

  @GET("/profile/loyalty")
  void getProfile(Callback<Profile> callback);

}
