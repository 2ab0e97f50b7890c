/*
 * Builds a mobile-web timetable URL from a SearchCriteria. It appends query parameters to the
 * base_mweb_url string resource through the inherited addParam. Language and country come from
 * LocaleUtils, both airports are sent as IATA codes, and dates are formatted by TimeUtils.getDate.
 * The return date and its any-time flag are added only for a return trip, so a one-way search
 * carries neither.
 */
package com.ixrerex.android.silkair.searchflights;

import android.content.Context;

import com.ixrerex.android.silkair.DeeplinkUrlBuilder;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.LocaleUtils;
import com.ixrerex.android.silkair.utils.TimeUtils;

public class ScheduleFlightsURLBuilder extends DeeplinkUrlBuilder {

    private static final String LANGUAGE = "LANGUAGE";
    private static final String COUNTRY_SITE = "COUNTRY_SITE";
    private static final String SITE = "SITE";
    private static final String EXTERNAL_ID = "EXTERNAL_ID";
    private static final String TRIP_TYPE = "tripType";
    private static final String B_LOCATION = "BoardingPoint";
    private static final String E_LOCATION = "DestinationPoint";
    private static final String B_DATE = "DepartureDate";
    private static final String E_DATE = "ReturnDate";

    private static final String SO_SITE_FP_TRACES_ON = "SO_SITE_FP_TRACES_ON";
    private static final String UI_EMBEDDED_TRANSACTION = "UI_EMBEDDED_TRANSACTION";
    private static final String OVERRIDE_ENABLE = "OVERRIDE_ENABLE";
    private static final String TRIP_FLOW = "TRIP_FLOW";
    private static final String SO_SITE_HOST_TRACE_ACTIVE = "SO_SITE_HOST_TRACE_ACTIVE";

    private static final String B_ANY_TIME = "B_ANY_TIME";
    private static final String E_ANY_TIME = "E_ANY_TIME";

    /**
     * A fixed site code sent as the SITE value, whatever the criteria hold.
     */
    private static final String SITE_OFFICE_CODE = "CBFCCBFC";
    private static final String TIME_TABLE_EXTERNAL_ID = "TIME TABLE";
    private static final String TRIP_TYPE_ONE_WAY = "One Way";
    private static final String TRIP_TYPE_RETURN = "Round Trip";

    private static final String UI_EMBEDDED_TRANSACTION_ID = "MTimeTable";

    /**
     * Both airports must be set, because getIata is called on each and a null airport throws
     * NullPointerException. The departure date is passed to TimeUtils.getDate without checking
     * isDepartureDateSet, so an unset value of 0 goes through as it is.
     */
    public ScheduleFlightsURLBuilder(Context context, SearchCriteria criteria) {
        super(context.getString(R.string.base_mweb_url));
        addParam(LANGUAGE, LocaleUtils.getLanguageCode());
        addParam(COUNTRY_SITE, LocaleUtils.getCountryCode());
        addParam(SITE, SITE_OFFICE_CODE);
        addParam(EXTERNAL_ID, TIME_TABLE_EXTERNAL_ID);
        // The trip type is sent as the text Round Trip or One Way, chosen by isReturnTrip.
        addParam(TRIP_TYPE, criteria.isReturnTrip() ? TRIP_TYPE_RETURN : TRIP_TYPE_ONE_WAY);
        addParam(B_LOCATION, criteria.getDepartureAirport().getIata());
        addParam(E_LOCATION, criteria.getArrivalAirport().getIata());
        addParam(B_DATE, TimeUtils.getDate(criteria.getDepartureDate()));
        // The departure any-time flag is always sent as true, so only a date, and no time, is
        // given.
        addParam(B_ANY_TIME, Boolean.TRUE.toString());
        // For a one-way search the return date field is never read, even if it holds a value.
        if (criteria.isReturnTrip()) {
            addParam(E_DATE, TimeUtils.getDate(criteria.getReturnDate()));
            addParam(E_ANY_TIME, Boolean.TRUE.toString());
        }

        // These five flags are constants and do not depend on the criteria.
        addParam(SO_SITE_FP_TRACES_ON, Boolean.FALSE.toString());
        addParam(UI_EMBEDDED_TRANSACTION, UI_EMBEDDED_TRANSACTION_ID);
        addParam(OVERRIDE_ENABLE, Boolean.TRUE.toString());
        addParam(TRIP_FLOW, Boolean.FALSE.toString());
        addParam(SO_SITE_HOST_TRACE_ACTIVE, Boolean.TRUE.toString());
    }

}
