/*
 * Shows one upcoming trip as a card: the constructor inflates the layout picked by LayoutType,
 * looks up its child views and takes the date formatter and airport data from the application
 * component, and callers then fill the card through the public setters. Destinations appear in two
 * paired flippers, one of images and one of city names, filled page by page in the same order.
 * Only the image flipper runs on a timer, and each time it advances it calls onNext, which steps
 * the text flipper so both show the same destination. The check-in section lists legs whose
 * check-in is open and hides itself when there are none.
 */
package com.ixrerex.android.silkair.trip.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaSegment;
import com.ixrerex.android.silkair.ui.widget.CardsCornersImageView;
import com.ixrerex.android.silkair.ui.widget.ListenableViewFlipper;
import com.ixrerex.android.silkair.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class UpcomingTripView extends RelativeLayout implements ListenableViewFlipper.OnNextListener {

    /**
     * Time each destination page stays on screen, in milliseconds as ViewFlipper expects, so 4000
     * gives four seconds per page.
     */
    private static final int FLIP_INTERVAL = 4000;

    private CardView cardView;
    private TextView actionText;
    private TextView bookingRef;
    private TextView checkInFlightsLabel;
    private ViewGroup checkInFlightsContainer;
    private ViewFlipper destinationTextFlipper;
    private ListenableViewFlipper destinationImageFlipper;

    private TextView dates;
    private TextView checkInStatus;
    private TextView newTripLabel;

    private DateFormatterProvider formatProvider;
    private AirportManager airportManager;
    private LayoutInflater layoutInflater;

    /**
     * Chooses which layout the constructor inflates; both layouts must hold every id that
     * findViews looks up, because a missing one leaves that field null and its first use throws.
     */
    public enum LayoutType {
        UPCOMING_TRIP(R.layout.upcoming_trip_layout),
        CHECK_IN_TRIP(R.layout.upcoming_checkin_trip_layout);

        final int layoutId;

        LayoutType(int layoutId) {
            this.layoutId = layoutId;
        }
    }

    public UpcomingTripView(Context context, LayoutType layoutType) {
        super(context);

        formatProvider = SilkairApplication.appComponent(context).dateFormatterProvider();
        airportManager = SilkairApplication.appComponent(context).airportManager();
        layoutInflater = LayoutInflater.from(context);

        // Inflating with this as the parent attaches the layout's views under this RelativeLayout,
        // so findViews can only run after this call.
        inflate(context, layoutType.layoutId, this);
        findViews();
        destinationImageFlipper.setFlipInterval(FLIP_INTERVAL);
        destinationTextFlipper.setFlipInterval(FLIP_INTERVAL); //sync
        // No timer is started for the text flipper here; it moves only when the image flipper
        // reports an advance through this listener.
        destinationImageFlipper.setOnNextListener(this);
        UiUtils.setBoldTypeFace(actionText);
    }

    private void findViews() {
        dates = (TextView) findViewById(R.id.tripDates);
        bookingRef = (TextView) findViewById(R.id.bookingRef);
        checkInFlightsLabel = (TextView) findViewById(R.id.checkin_flights_label);
        checkInFlightsContainer = (ViewGroup) findViewById(R.id.checkin_flights_container);
        destinationImageFlipper = (ListenableViewFlipper) findViewById(R.id.tripDestinationImageFlipper);
        destinationTextFlipper = (ViewFlipper) findViewById(R.id.tripDestinationTextFlipper);
        checkInStatus = (TextView) findViewById(R.id.tripCheckIn);
        actionText = (TextView) findViewById(R.id.actionText);
        cardView = (CardView) findViewById(R.id.upcoming_trip_card_view);
        newTripLabel = (TextView) findViewById(R.id.new_trip_label);
    }


    /**
     * Called by the image flipper after it shows its next page; since setDestinationFlippers adds
     * one text page per image page in the same order, showNext keeps the city name matching the
     * image.
     */
    @Override
    public void onNext() {
        destinationTextFlipper.showNext();
    }

    public void setOnActionViewClickListener(View.OnClickListener mOnCheckInClick) {
        actionText.setOnClickListener(mOnCheckInClick);
    }

    public void setNewLabelVisible(boolean visible) {
        newTripLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With no inbound date the card shows only the formatted outbound date, as for a one-way trip;
     * otherwise both dates are joined by " - ".
     */
    public void setDates(DateTime outboundDate, DateTime inboundDate) {
        DateTimeFormatter dateFormatter = formatProvider.formatterFor(DatePattern.DATE);
        dates.setText(inboundDate == null ?
                dateFormatter.print(outboundDate) :
                String.format("%s - %s", dateFormatter.print(outboundDate), dateFormatter.print(inboundDate)));
    }

    public void setBookingRef(String bookingRef) {
        this.bookingRef.setText(bookingRef);
    }

    /**
     * Rebuilds both flippers with one page per destination. A segment is skipped when it ends
     * where an earlier shown segment started or ended. For example, SIN-KUL then KUL-SIN shows only KUL and
     * does not flip. An empty list leaves both flippers empty and stopped.
     */
    public void setDestination(List<SiaSegment> segments) {
        boolean enableAnimation = false;// by default it should not be enabled.

        // Clearing both flippers first makes repeated calls replace the destinations instead of
        // appending to them.
        destinationTextFlipper.removeAllViews();
        destinationImageFlipper.removeAllViews();
        // Counts the destinations actually added; two or more start the image flipper, one or none
        // stop it.
        int segmentStartPointUniqueCount = 0;
        List<String> startPointList = new ArrayList<>();
        for (SiaSegment currSiaSegment : segments) {
                SiaLeg currSiaLeg = currSiaSegment.getLastLeg();
                if (!startPointList.contains(currSiaLeg.getEndPoint().getShortName())) { // skip a destination that is the start point of an earlier segment, e.g. the way back home
                    setDestinationFlippers(currSiaLeg);
                    startPointList.add(currSiaSegment.getFirstLeg().getStartPoint().getShortName()); // remember the start point of each shown segment
                    startPointList.add(currSiaLeg.getEndPoint().getShortName()); // and its end point, so a repeated destination is skipped
                    segmentStartPointUniqueCount++;
                }
        }

        if (segmentStartPointUniqueCount > 1) {
            enableAnimation = true;
        }

        // Auto start makes the flipper begin flipping by itself when the view is attached to a
        // window, so it is kept in line with the explicit start or stop below.
        destinationImageFlipper.setAutoStart(enableAnimation);
        if (enableAnimation) {
            destinationImageFlipper.startFlipping();
        } else {
            destinationImageFlipper.stopFlipping();
        }
    }

    /**
     * Rebuilds the check-in list: each leg passing the open-check-in test adds a row with its
     * start and end cities, its start date and the fixed open status text. For example, three legs
     * with one open give one row and a visible section; no open legs hide the section.
     */
    public void setCheckInFlights(List<SiaLeg> legs) {
        checkInFlightsContainer.removeAllViews();

        int flightsCount = 0;
        for (SiaLeg leg : legs) {
            if (leg.isCheckInStatusOpenAndWithinWindowTime()) { // display only if check-in is OPEN for that LEG
                flightsCount++;
                CheckInFlightLayout checkInFlightLayout = new CheckInFlightLayout(getContext());
                checkInFlightLayout.setCitiesText(leg.getStartPoint().getCity() + " - " + leg.getEndPoint().getCity());
                checkInFlightLayout.setDateText(formatProvider.formatterFor(DatePattern.DATE).print(leg.getStartTime()));
                checkInFlightLayout.setStatusText(getContext().getString(R.string.common_chek_in_open));
                checkInFlightsContainer.addView(checkInFlightLayout);
            }
        }

        showCheckInFlightsSection(flightsCount != 0);
    }

    public void showOpenForCheckIn(boolean show) {
        checkInStatus.setVisibility((show) ? View.VISIBLE : View.GONE);
    }

    public void setActionText(String actionTextValue) {
        actionText.setText(actionTextValue);
    }

    /**
     * The tag is stored on this whole view, not on the action text view, so it is read back with
     * getTag on this UpcomingTripView.
     */
    public void setActionTextTag(Object tag) {
        setTag(tag);
    }

    /**
     * The label and the container are always shown or hidden together.
     */
    public void showCheckInFlightsSection(boolean show) {
        checkInFlightsLabel.setVisibility((show) ? View.VISIBLE : View.GONE);
        checkInFlightsContainer.setVisibility((!show) ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds one matching page to each flipper for the leg's end point: the image is looked up by
     * the end point's short name and the text is its city.
     */
    private void setDestinationFlippers(SiaLeg leg) {
        String airportName = leg.getEndPoint().getShortName();

        // images
        CardsCornersImageView cityImageView = (CardsCornersImageView) inflate(getContext(), R.layout.trip_cell_city, null);
        cityImageView.setRoundedImageResource(airportManager.getAirportLocalImageUriFor(airportName));
        // The card radius is a float and is truncated to whole pixels here.
        cityImageView.setCornerRadiusPixels((int) cardView.getRadius()); // match corner radius of the card

        // text
        TextView textView = (TextView) layoutInflater.inflate(R.layout.mytrips_tripslist_upcoming_trip_destination_container, null);
        textView.setText(leg.getEndPoint().getCity());

        // add one on one so that they sync
        destinationTextFlipper.addView(textView);
        destinationImageFlipper.addView(cityImageView);
    }

    /**
     * One horizontal row of the check-in section that fills the container's width and shows
     * cities, date and status, with the cities in bold.
     */
    public static class CheckInFlightLayout extends LinearLayout {

        protected TextView citiesTV, dateTV, checkInStatusTV;

        public CheckInFlightLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            inflate(context, R.layout.checkin_flight_layout, this);
            citiesTV = (TextView) findViewById(R.id.cities);
            dateTV = (TextView) findViewById(R.id.date);
            checkInStatusTV = (TextView) findViewById(R.id.status);

            citiesTV.setTypeface(null, Typeface.BOLD);
        }

        public void setCitiesText(String text) {
            citiesTV.setText(text);
        }

        public void setDateText(String text) {
            dateTV.setText(text);
        }

        public void setStatusText(String status) {
            checkInStatusTV.setText(status);
        }

    }

}
