/*
 * Builds the booking deep-link URL for a flight search on the turbo_booking_mweb_url base. It adds
 * one query parameter per SearchCriteria value through the inherited addParam and addEncodedParam.
 * The constructor takes a MM/yyyy formatter from the app's Dagger component before adding
 * parameters, because setUpBookingParams uses it. Each date is split into a month parameter and a
 * day parameter, and the return pair is added only for return trips. kfNumber can be chained
 * afterwards to append a profile number.
 */
package com.ixrerex.android.silkair.searchflights;

import android.content.Context;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.DeeplinkUrlBuilder;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;

import java.util.Locale;

public class SearchFlightsURLBuilder extends DeeplinkUrlBuilder {

    private static final String MOBILE_ORIGIN = "mobileOrigin";
    private static final String MOBILE_DESTINATION = "mobileDestination";
    private static final String MOBILE_TRIP_TYPE = "mobileTripType";
    private static final String MOBILE_CABIN_CLASS = "mobileCabinClass";
    private static final String MOBILE_ONWARD_MONTH = "mobileOnwardMonth";
    private static final String MOBILE_ONWARD_DAY = "mobileOnwardDay";
    private static final String MOBILE_RETURN_MONTH = "mobileReturnMonth";
    private static final String MOBILE_RETURN_DAY = "mobileReturnDay";
    private static final String MOBILE_FLEXI_TRAVEL_DATES = "mobileFlexiTravelDates";
    private static final String MOBILE_NUM_OF_ADULTS = "mobileNumOfAdults";
    private static final String MOBILE_NUM_OF_CHILDREN = "mobileNumOfChildren";
    private static final String MOBILE_NUM_OF_INFANT = "mobileNumOfInfant";
    private static final String MOBILE_SEARCH_TYPE = "mobileSearchType";
    private static final String MOBILE_KF_NUMBER = "mobileKFNumber";

    private static final String MONTH_YEAR_FORMAT = "MM/yyyy";
    private static final String MOBILE_SEARCH_TYPE_REDEMPTION = "redemption";
    private static final String MOBILE_SEARCH_TYPE_COMMERCIAL = "commercial";
    private static final String MOBILE_TRIP_TYPE_RETURN = "R";
    private static final String MOBILE_TRIP_TYPE_ONE_WAY = "O";

    private final DateTimeFormatter dateTimeFormatter;

    public SearchFlightsURLBuilder(Context context, SearchCriteria criteria) {
        super(context.getString(R.string.turbo_booking_mweb_url));
        AppDaggerComponent component = SilkairApplication.appComponent(context);

        // This must be assigned before setUpBookingParams runs, or print would be called on a null
        // formatter.
        this.dateTimeFormatter = component.dateFormatterProvider()
                .formatterFor(MONTH_YEAR_FORMAT);
        setUpBookingParams(criteria);
    }

    private void setUpBookingParams(SearchCriteria criteria) {
        addParam(MOBILE_SEARCH_TYPE, criteria.isRedemptionBooking() ? MOBILE_SEARCH_TYPE_REDEMPTION : MOBILE_SEARCH_TYPE_COMMERCIAL);
        addParam(MOBILE_TRIP_TYPE, criteria.isReturnTrip() ? MOBILE_TRIP_TYPE_RETURN : MOBILE_TRIP_TYPE_ONE_WAY);
        addParam(MOBILE_ORIGIN, criteria.getDepartureAirport().getIata());
        addParam(MOBILE_DESTINATION, criteria.getArrivalAirport().getIata());
        // The cabin class must be set; it sends J for business and Y for economy.
        addParam(MOBILE_CABIN_CLASS, criteria.getCabinClass().getBookingCode());

        // The stored millisecond value becomes a calendar date in the default time zone. The date
        // is not checked with isDepartureDateSet, so an unset 0 is formatted as a real date.
        LocalDate departureDate = new LocalDate(criteria.getDepartureDate());
        // The month value contains a slash and goes through addEncodedParam rather than addParam.
        // For day 7 of month 9, this gives 09, a slash and the four-digit year.
        addEncodedParam(MOBILE_ONWARD_MONTH, dateTimeFormatter.print(departureDate));
        // The day is zero-padded to two digits, so day 7 becomes 07. Locale.US keeps ASCII digits
        // whatever the device locale.
        addParam(MOBILE_ONWARD_DAY, String.format(Locale.US, "%02d", departureDate.getDayOfMonth()));

        // For a one-way search the stored return date is ignored and neither return parameter is
        // added.
        if (criteria.isReturnTrip()) {
            LocalDate returnDate = new LocalDate(criteria.getReturnDate());
            addEncodedParam(MOBILE_RETURN_MONTH, dateTimeFormatter.print(returnDate));
            addParam(MOBILE_RETURN_DAY, String.format(Locale.US, "%02d", returnDate.getDayOfMonth()));
        }

        // Sends the literal text true or false.
        addParam(MOBILE_FLEXI_TRAVEL_DATES, criteria.isFlexible() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        // Each count is sent as its decimal string, so zero children is sent as 0 rather than left
        // out.
        addParam(MOBILE_NUM_OF_ADULTS, String.valueOf(criteria.getAdultPassengers()));
        addParam(MOBILE_NUM_OF_CHILDREN, String.valueOf(criteria.getChildPassengers()));
        addParam(MOBILE_NUM_OF_INFANT, String.valueOf(criteria.getInfantPassengers()));
    }

    /**
     * Appends the profile number after the search parameters and returns this builder, so the call
     * can be chained.
     */
    public SearchFlightsURLBuilder kfNumber(String profileNumber) {
        addParam(MOBILE_KF_NUMBER, profileNumber);
        return this;
    }
}
