/*
 * Builds the manage-booking web address from a base URL string resource, adding the surname and
 * record locator as query parameters through chainable setters.
 */
package com.ixrerex.android.silkair.mytrips;

import android.content.Context;

import com.ixrerex.android.silkair.DeeplinkUrlBuilder;
import com.ixrerex.android.silkair.R;

public class ChangeBookingUrlBuilder extends DeeplinkUrlBuilder {


    public ChangeBookingUrlBuilder(Context context) {
        super(context.getString(R.string.manage_booking_mweb_url));
    }

    public ChangeBookingUrlBuilder setLastName(String lastName) {
        // The surname goes through addEncodedParam, while the record locator uses addParam under
        // the key "pnr".
        addEncodedParam("lastName", lastName);
        return this;
    }

    public ChangeBookingUrlBuilder setRecordLocator(String recordLocator) {
        addParam("pnr", recordLocator);
        return this;
    }
}
