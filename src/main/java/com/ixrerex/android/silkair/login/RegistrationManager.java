/*
 * Sends registration details through RegistrationApi without blocking. The result goes to an
 * EventBusRetrofitCallback built with REGISTRATION_TAG, not back to the caller.
 */
package com.ixrerex.android.silkair.login;

import com.ixrerex.android.silkair.login.model.RegistrationInfo;
import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegistrationManager {

    public static final String REGISTRATION_TAG = "registration";

    private RegistrationApi registrationApi;

    @Inject
    RegistrationManager(RegistrationApi registrationApi) {
        this.registrationApi = registrationApi;
    }

    public void register(RegistrationInfo registrationInfo) {
        // A new callback is created for each call, and each one carries the same tag.
        registrationApi.register(registrationInfo, new EventBusRetrofitCallback<RegistrationApi.Response>(REGISTRATION_TAG));
    }

}
