/*
 * Declares a PUT call that sends registration details as the request body. It reports a Response
 * holding a kfNumber through a callback.
 */
package com.ixrerex.android.silkair.login;

import com.ixrerex.android.silkair.login.model.RegistrationInfo;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface RegistrationApi {

  class Response {
    /**
     * No setter or constructor assigns this field, so its value comes only from the deserialized
     * response body.
     */
    private String kfNumber;

    public String getKfNumber() {
      return kfNumber;
    }
  }

  @PUT("/profile/register")
  void register(@Body RegistrationInfo registrationInfo, Callback<Response> callback);
}
