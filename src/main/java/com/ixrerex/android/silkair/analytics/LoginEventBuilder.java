/*
 * Records whether the remember-me option was on at login, sending the text Enabled or Disabled.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

public class LoginEventBuilder extends AnalyticsEventBuilder {

    public LoginEventBuilder rememberMeEnabled(boolean enabled) {
        addEvent("krisFlyerLoginRememberMeEnabled", DataLayer.mapOf(
                "krisFlyerLoginRememberMeEnabled", enabled ? ENABLED : DISABLED
        ));
        return this;
    }
}
