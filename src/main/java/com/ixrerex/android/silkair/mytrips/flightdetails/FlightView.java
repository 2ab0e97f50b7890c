/*
 * Renders one flight leg as a card with edge spacers on each side. The constructor inflates the
 * layout and looks up every child view once. It also builds a fixed pool of passenger rows, so
 * bind can be called again for another leg without inflating anything. bind fills the date, times,
 * places, duration, aircraft, cabin and status from the leg and segment, then shows one row per
 * passenger, picks the boarding-pass area state and wires the share button. setMode shows or hides
 * the side spacers and sets the card's shadow to match the card's position among its neighbours.
 */
package com.ixrerex.android.silkair.mytrips.flightdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassPagerFragment;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.sharing.ShareDialogFragment;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaLocation;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.trip.model.SiaSegment;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.Days;
import org.joda.time.Period;

@SuppressLint("ViewConstructor")
public class FlightView extends LinearLayout {

    private static final String SHARE_DIALOG_TAG = "share_dialog";
    /**
     * City names with this many characters or more are drawn with the large size instead of
     * xlarge; a 9-character name stays xlarge, an 11-character one drops to large.
     */
    private static final int XLARGE_CITY_NAME_LENGTH = 11;
    /**
     * Shown when the leg has no aircraft or no cabin class.
     */
    private static final String DEFAULT_VALUE = "-";

    /**
     * Spacer views beside the card; setMode shows or hides them, and viewIsAloneInCarousel gives
     * both a fixed width.
     */
    private View leftStubView;
    private View rightStubView;
    private View flightInfoView;

    private TextView departureDateView;
    private TextView flightNumView;
    private TextView operatedByView;
    private TextView depTimeView;
    private TextView depCityView;
    private TextView depAirportView;
    private TextView depTerminalView;
    private TextView arrTimeView;
    private TextView arrTimeZoneDiffView;
    private TextView arrCityView;
    private TextView arrAirportView;
    private TextView arrTerminalView;
    private TextView durationView;
    private TextView aircraftView;
    private TextView classView;
    private TextView flightStatusView;

    /**
     * Pool of passenger rows created once in the constructor; its size caps how many passengers
     * bind can show.
     */
    private List<PassengerView> passengers;
    private View boardingPassLayout;
    private View notCheckedInTextView;
    private View viewBoardingPassesButton;

    private ImageView shareBtn;
    @Inject DateFormatterProvider formatterProvider;
    @Inject RatingPromptManager ratingPromptManager;
    /**
     * Localised prefix read once in the constructor and joined with the terminal value in
     * bindTerminal.
     */
    private String terminalLabel;

    /**
     * Injection runs first, so formatterProvider and ratingPromptManager are set before any bind
     * call. The layout must be inflated into this view before injectViews and
     * populatePassengerViews, because both find children with findViewById. maxFlightViewWidth
     * becomes the card's fixed width, and maxNumberOfPassengers becomes the size of the passenger
     * pool.
     */
    FlightView(Context context, int maxFlightViewWidth, int maxNumberOfPassengers) {
        super(context);
        SilkairApplication.appComponent(context).myTripsComponent().inject(this);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.mytrips_flightdetails_flight_view, this);
        terminalLabel = context.getString(R.string.mytrips_flight_details_terminal_dash);
        injectViews();
        populatePassengerViews(maxNumberOfPassengers);
        // Fixed width, wrap content vertically
        flightInfoView.setLayoutParams(new LinearLayout.LayoutParams(maxFlightViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every row gets the same three header label views, so all rows share one set of column
     * headers. Rows are added to the container in list order, so list index i matches passenger
     * index i in bindPassengers.
     */
    private void populatePassengerViews(int maxNumberOfPassengers) {
        TextView passengersLabelView = (TextView) findViewById(R.id.passengers_label);
        TextView seatLabelView = (TextView) findViewById(R.id.seat_label);
        TextView statusLabelView = (TextView) findViewById(R.id.status_label);
        ViewGroup passengersContainer = (ViewGroup) findViewById(R.id.passanger_container);

        passengers = new ArrayList<PassengerView>(maxNumberOfPassengers);
        for (int i = 0; i < maxNumberOfPassengers; i++) {
            PassengerView pv = new PassengerView(getContext());
            pv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            pv.setSeatTopLabel(seatLabelView);
            pv.setNameTopLabel(passengersLabelView);
            pv.setStatusTopLabel(statusLabelView);
            passengers.add(pv);
            passengersContainer.addView(pv);
        }
    }

    private void injectViews() {
        flightInfoView = findViewById(R.id.flight_view);
        leftStubView = findViewById(R.id.stub_left);
        rightStubView = findViewById(R.id.stub_right);

        departureDateView = (TextView) findViewById(R.id.tv_departure_date);

        flightNumView = (TextView) findViewById(R.id.tv_flight_num);
        operatedByView = (TextView) findViewById(R.id.tv_operated_by);

        depTimeView = (TextView) findViewById(R.id.tv_dep_time);
        depCityView = (TextView) findViewById(R.id.tv_dep_city);
        depAirportView = (TextView) findViewById(R.id.tv_dep_airport_name);
        depTerminalView = (TextView) findViewById(R.id.tv_dep_terminal);

        arrTimeView = (TextView) findViewById(R.id.tv_arr_time);
        arrTimeZoneDiffView = (TextView) findViewById(R.id.tv_arr_time_zone_diff);
        arrCityView = (TextView) findViewById(R.id.tv_arr_city);
        arrAirportView = (TextView) findViewById(R.id.tv_arr_airport_name);
        arrTerminalView = (TextView) findViewById(R.id.tv_arr_terminal);

        durationView = (TextView) findViewById(R.id.tv_duration);
        aircraftView = (TextView) findViewById(R.id.tv_aircraft);
        classView = (TextView) findViewById(R.id.tv_class);
        flightStatusView = (TextView) findViewById(R.id.tv_flight_status);

        boardingPassLayout = findViewById(R.id.boarding_pass_layout);
        // The button and the not-checked-in text are looked up inside the boarding pass layout, so
        // hiding that layout hides both of them.
        viewBoardingPassesButton = boardingPassLayout.findViewById(R.id.view_boarding_pass);
        notCheckedInTextView = boardingPassLayout.findViewById(R.id.tv_not_checked_in);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
    }

    /**
     * Gives both spacers the given width as side spacing, then switches to ALONE so both spacers
     * are visible and the card gets the all-round shadow.
     */
    public void viewIsAloneInCarousel(int margin) {
        leftStubView.setLayoutParams(new LinearLayout.LayoutParams(margin, LayoutParams.MATCH_PARENT));
        rightStubView.setLayoutParams(new LinearLayout.LayoutParams(margin, LayoutParams.MATCH_PARENT));
        setMode(Mode.ALONE);
    }

    /**
     * Spacers are shown only on the outer sides: MOST_LEFT shows the left one, MOST_RIGHT the
     * right one, ALONE both and CENTER neither. Each mode also sets the shadow background that
     * matches the exposed edges.
     */
    public void setMode(Mode mode) {
        switch (mode) {
            case CENTER:
                leftStubView.setVisibility(GONE);
                rightStubView.setVisibility(GONE);
                flightInfoView.setBackgroundResource(R.drawable.drop_shadow_bg_vertical);
                break;
            case MOST_LEFT:
                leftStubView.setVisibility(VISIBLE);
                rightStubView.setVisibility(GONE);
                flightInfoView.setBackgroundResource(R.drawable.drop_shadow_bg_vertical_and_left);
                break;
            case MOST_RIGHT:
                leftStubView.setVisibility(GONE);
                rightStubView.setVisibility(VISIBLE);
                flightInfoView.setBackgroundResource(R.drawable.drop_shadow_bg_vertical_and_right);
                break;
            case ALONE:
                leftStubView.setVisibility(VISIBLE);
                rightStubView.setVisibility(VISIBLE);
                flightInfoView.setBackgroundResource(R.drawable.drop_shadow_bg);
                break;
        }
    }

    /**
     * Every view is set on each call, including hidden or cleared ones, so the same FlightView can
     * be rebound to another leg without keeping stale values.
     */
    public void bind(final SiaTrip trip, final SiaSegment segment, final SiaLeg leg) {
        departureDateView.setText(formatterProvider.formatterFor(DatePattern.DATE).print(leg.getStartTime()));

        flightNumView.setText(leg.getVendorCode() + leg.getVendorLegNumber());
        // The operated-by line needs both a non-null vendor and isOperatedBySQ; otherwise it is
        // hidden.
        if (leg.getVendor() != null && leg.isOperatedBySQ()) {
            operatedByView.setText(String.format(getContext().getString(R.string.mytrips_flight_details_operatedby), leg.getVendor()));
            operatedByView.setVisibility(VISIBLE);
        } else {
            operatedByView.setVisibility(GONE);
        }

        depTimeView.setText(formatterProvider.formatterFor(DatePattern.TIME).print(leg.getStartTime()));
        bindCity(depCityView, leg.getStartPoint().getCity());
        depAirportView.setText(leg.getStartPoint().getFullName());
        bindTerminal(depTerminalView, leg.getStartPoint());

        arrTimeView.setText(formatterProvider.formatterFor(DatePattern.TIME).print(leg.getEndTime()));
        // Cleared first so the day offset stays blank when either time is missing.
        arrTimeZoneDiffView.setText("");
        if (leg.getStartTime() != null && leg.getEndTime() != null) {
            // Counts calendar days between the two local dates, each in its own time zone, not
            // 24-hour spans. Leaving at 23:00 and landing at 06:00 the next day gives 1 and shows
            // "+1"; a count of 0 or less shows nothing.
            int days = Days.daysBetween(leg.getStartTime().toLocalDate(), leg.getEndTime().toLocalDate()).getDays();
            if (days > 0) {
                arrTimeZoneDiffView.setText("+" + days);
            } else {
                arrTimeZoneDiffView.setText("");
            }
        }
        bindCity(arrCityView, leg.getEndPoint().getCity());
        arrAirportView.setText(leg.getEndPoint().getFullName());
        bindTerminal(arrTerminalView, leg.getEndPoint());

        // Duration is the Joda period from the start time to the end time, printed by the shared
        // period formatter.
        durationView.setText(formatterProvider.periodFormatter().print(new Period(leg.getStartTime(), leg.getEndTime())));
        aircraftView.setText((leg.getAircraft() != null) ? leg.getAircraft() : DEFAULT_VALUE);
        classView.setText((leg.getCabinClass() != null) ? leg.getCabinClass() : DEFAULT_VALUE);
        // The status text comes from the segment, not the leg, so legs bound with the same segment
        // show the same status.
        flightStatusView.setText(segment.getFlightStatus().getLabelRes());

        bindPassengers(leg);
        bindViewBoardingPass(trip, leg);
        bindShareButton(leg);
    }

    /**
     * Null or empty names, and names shorter than XLARGE_CITY_NAME_LENGTH, use the xlarge
     * dimension; longer names use large. The size is applied in pixels because getDimension
     * already returns a pixel value.
     */
    private void bindCity(TextView cityTextView, String city) {
        final float textSize;
        // Long city names get a smaller font
        if (TextUtils.isEmpty(city) || city.length() < XLARGE_CITY_NAME_LENGTH) {
            textSize = getResources().getDimension(R.dimen.text_size_xlarge);
        } else {
            textSize = getResources().getDimension(R.dimen.text_size_large);
        }
        cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cityTextView.setText(city);
    }

    /**
     * A null terminal sets null text and so clears the view; otherwise the text is the label, a
     * space, then the terminal value.
     */
    private void bindTerminal(TextView textView, SiaLocation location) {
        String terminal = location.getTerminal();
        String text = terminal != null ? String.format("%s %s", terminalLabel, terminal) : null;
        textView.setText(text);
    }

    /**
     * The leg's passenger count must not be larger than the pool built in the constructor, or
     * passengers.get throws IndexOutOfBoundsException. Rows past the count are hidden: with 2
     * passengers and a pool of 4, rows 0 and 1 are shown and rows 2 and 3 are hidden.
     */
    private void bindPassengers(SiaLeg leg) {
        int bookedPassengers = leg.getPassengers().size();
        int i = 0;
        for (; i < bookedPassengers; i++) {
            passengers.get(i).setVisibility(VISIBLE);
            passengers.get(i).bind(leg, leg.getPassengers().get(i));
        }
        // hide left-over
        for (i = bookedPassengers; i < passengers.size(); i++) {
            passengers.get(i).setVisibility(GONE);
        }
    }

    /**
     * Picks one of three states. If nobody is checked in, the layout shows only the not-checked-in
     * text. If someone is checked in and at least one passenger has a printed boarding pass, the
     * layout shows the view button; a click records a rating-prompt event and opens the boarding
     * pass pager for this trip and leg. In any other case the whole layout is hidden.
     */
    private void bindViewBoardingPass(final SiaTrip trip, final SiaLeg leg) {
        if (leg.getCheckedInPassengersCount() == 0) {
            boardingPassLayout.setVisibility(VISIBLE);
            notCheckedInTextView.setVisibility(VISIBLE);
            viewBoardingPassesButton.setVisibility(GONE);
        } else if (hasPrintedBoardingPass(leg)) {
            boardingPassLayout.setVisibility(VISIBLE);
            notCheckedInTextView.setVisibility(GONE);
            viewBoardingPassesButton.setVisibility(VISIBLE);
            viewBoardingPassesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingPromptManager.registerEvent(RatingPromptManager.EventType.VIEW_BOARDING_PASS);
                    DedicatedFragmentActivity.start(FlightView.this.getContext(), new BoardingPassPagerFragment.Builder(trip, leg));
                }
            });
        } else {
            boardingPassLayout.setVisibility(GONE);
        }

        // Runs after the branches above, so it overrides them. If any passenger has the credit
        // card verification error code, or the trip needs card verification, the view button is
        // hidden even if the step above showed it.
        if (hasMbpPrintErrorCodeCcvRequired(leg) || trip.isCardVerificationRequired()) {
            viewBoardingPassesButton.setVisibility(GONE);
        }
    }

    /**
     * Returns true as soon as one passenger has a printed boarding pass, and false for an empty
     * passenger list.
     */
    private boolean hasPrintedBoardingPass(SiaLeg leg) {
        for (SiaPassenger passenger : leg.getPassengers()) {
            if (passenger.hasPrintedMbp()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMbpPrintErrorCodeCcvRequired(SiaLeg leg) {
        for (SiaPassenger passenger : leg.getPassengers()) {
            // The error code match ignores case.
            if ("exception.mbp.credit.card.verification.required".equalsIgnoreCase(passenger.getMbpPrintErrorCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no end time the button is hidden. Otherwise it is visible only until the leg's end time
     * has passed. The click handler casts the context to FragmentActivity, so this view must be
     * created with such an activity as its context, or a click throws ClassCastException.
     */
    private void bindShareButton(final SiaLeg leg) {
        if (leg.getEndTime() == null) {
            shareBtn.setVisibility(GONE);
        } else {
            shareBtn.setVisibility(leg.getEndTime().isBeforeNow() ? GONE : VISIBLE);
            shareBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDialogFragment.create(leg).show(((FragmentActivity) FlightView.this.getContext()).getSupportFragmentManager(), SHARE_DIALOG_TAG);
                }
            });
        }
    }

    /**
     * The card's position among its neighbours, read by setMode.
     */
    public static enum Mode {
        MOST_LEFT, MOST_RIGHT, CENTER, ALONE
    }
}
