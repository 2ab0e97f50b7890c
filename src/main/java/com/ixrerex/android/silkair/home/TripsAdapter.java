/*
 * Shows a trip on the home screen as a RecyclerView list: one header row, then one card per
 * upcoming leg. The constructor and setTrip flatten the trip's segments into the legs list, and
 * getItemCount, getItemViewType and onBindViewHolder all treat position 0 as the header and
 * position n as legs[n - 1]. The header shows a flipper of destination cities, the booking
 * reference, the date range and an optional card verification panel. Each leg card stores an
 * Intent in the tag of its action button and flight view, and onClick later starts that Intent, so
 * binding must run before any click.
 */
package com.ixrerex.android.silkair.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassPagerFragment;
import com.ixrerex.android.silkair.checkin.CheckInWebActivity;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.mytrips.ChangeBookingWebActivity;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaLocation;
import com.ixrerex.android.silkair.trip.model.SiaSegment;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.trip.ui.CardVerificationDialogFragment;
import com.ixrerex.android.silkair.trip.ui.ExtraFlightInfoView;
import com.ixrerex.android.silkair.trip.ui.FlightInfoView;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the click listener for every row, and it dispatches on the clicked view's id
 * rather than on the holder.
 */
public class TripsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int FLIGHT_TYPE = 1;
    private static final int HEADER_TYPE = 0;
    private static final int CARD_ANIMATION_START_OFFSET = 3000;
    private static final int CARD_ANIMATION_DURATION = 1000;

    /**
     * Zero means no height has been set, and then the header keeps the height from its layout.
     */
    private int firstItemHeight = 0;
    /**
     * Holds the upcoming legs of all segments, in segment order. It is rebuilt in place, so the
     * reference itself never changes.
     */
    private List<SiaLeg> legs = new ArrayList<>();
    private Context context;
    private SiaTrip trip;
    private LayoutInflater inflater;
    private DateFormatterProvider formatProvider;
    private GtmManager gtmManager;
    /**
     * Static, so once the animation has finished it stays suppressed for every adapter instance
     * created later in the same process, not only for this one.
     */
    private static boolean isCardVerificationAnimationAlreadyShown;

    public TripsAdapter(Context context, SiaTrip trip) {
        this.trip = trip;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.formatProvider = SilkairApplication.appComponent(context).dateFormatterProvider();
        this.gtmManager = SilkairApplication.appComponent(context).gtmManager();
        populateLegs();
    }

    /**
     * The legs are rebuilt before notifying, so the item count the RecyclerView reads already
     * matches the new trip.
     */
    public void setTrip(SiaTrip trip) {
        this.trip = trip;
        populateLegs();
        notifyDataSetChanged();
    }

    private void populateLegs() {
        // Clearing first keeps repeated calls from setTrip from appending duplicate legs.
        legs.clear();
        for (SiaSegment segment : trip.getSegments()) {
            legs.addAll(segment.getUpcomingLegs());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position is a leg card.
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return FLIGHT_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return buildHeaderView(parent);
        } else {
            return buildItemHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recycled header views can carry an older height, so a set firstItemHeight is written
        // back whenever the two differ.
        if (position == 0) {
            int currentHeight = holder.itemView.getLayoutParams().height;
            if (firstItemHeight != 0 && currentHeight != firstItemHeight) {
                holder.itemView.getLayoutParams().height = firstItemHeight;
            }
            bindHeaderHolder((HeaderHolder) holder);
        } else {
            // The offset of one skips the header. For example, position 1 binds legs[0].
            bindItemHolder((ItemHolder) holder, legs.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        /*
         * Header item is added
         */
        return legs.size() + 1;
    }

    /**
     * Rebinds every row so the header picks up the new height in onBindViewHolder.
     */
    public void setFirstItemHeight(int firstItemHeight) {
        this.firstItemHeight = firstItemHeight;
        notifyDataSetChanged();
    }

    private RecyclerView.ViewHolder buildHeaderView(ViewGroup parent) {
        return new HeaderHolder(inflater.inflate(R.layout.home_trip_header, parent, false));
    }

    private RecyclerView.ViewHolder buildItemHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_trip_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        // Styling and the click listener are applied once, when the holder is created; per-leg
        // data is set later in bindItemHolder.
        setUpItemFlightInfoView(itemHolder.flightInfoView);
        itemHolder.actionButton.setOnClickListener(this);
        return itemHolder;
    }

    private void setUpItemFlightInfoView(FlightInfoView flightInfoView) {
        // The divider takes its colour from a resource, while the icons and text below are fixed
        // to white.
        final int blackTextColor = context.getResources().getColor(R.color.medium_grey);
        flightInfoView.setDividerColor(blackTextColor);
        final String scheduled = context.getString(R.string.flightstatus_legstatus_live_status_scheduled);
        flightInfoView.setDepartureTimeLabel(scheduled);
        flightInfoView.setArrivalTimeLabel(scheduled);
        final int iconsColorRes = Color.WHITE;
        flightInfoView.setDateAndTimesColors(iconsColorRes);
        flightInfoView.setTextsColors(iconsColorRes);
        flightInfoView.showFlightProgress(false);
        flightInfoView.showStatusLine(false);
        // A click on the flight view reaches onClick through its id, flight_details, and opens the
        // Intent that bindItemFlightInfoView stores in its tag.
        flightInfoView.setOnClickListener(this);
    }

    private void bindHeaderHolder(HeaderHolder holder) {
        bindHeaderFlipper(holder);
        String pnr = trip.getPnr();
        // The booking reference is inserted into a localized format string instead of being shown
        // on its own.
        String bookingReferenceFormatter = context.getString(R.string.home_trip_screen_booking_reference, pnr);
        holder.bookingReference.setText(bookingReferenceFormatter);

        String start = formatProvider.formatterFor(DatePattern.DATE).print(trip.getStartTime());
        String end = formatProvider.formatterFor(DatePattern.DATE).print(trip.getEndTime());
        // Both dates use the DATE pattern and are joined by a spaced dash, as in "start - end".
        holder.flightDates.setText(start + " - " + end);
        bindCardVerificationPanel(holder);
    }

    private void bindCardVerificationPanel(HeaderHolder holder) {
        if (trip.isCardVerificationRequired()) {
            holder.cardVerificationLayout.setVisibility(View.VISIBLE);
            // The panel animates only until the static flag is set. After that, later binds hide
            // the text and leave only the layout visible.
            if (!isCardVerificationAnimationAlreadyShown) {
                Animation textFadeAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.card_verfication_fade_alpha);
                holder.cardVerificationText.startAnimation(textFadeAlphaAnimation);
                // The shift is the text's width as measured at bind time, so the panel slides by
                // as much as the text takes up.
                TranslateAnimation layoutSlidingAnimation = getCardVerificationAnimationAnimation(holder.cardVerificationText.getWidth());
                holder.cardVerificationLayout.startAnimation(layoutSlidingAnimation);
            } else {
                holder.cardVerificationText.setVisibility(View.GONE);
            }
            // The listener is set only when the panel is shown; onClick handles it by the
            // card_verification_layout id.
            holder.cardVerificationLayout.setOnClickListener(this);
        } else {
            holder.cardVerificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the card verification panel horizontally by the given shift after a delay;
     * once finished, the animation is not shown again.
     */
    private TranslateAnimation getCardVerificationAnimationAnimation(int startShift) {
        // Moves along x from 0 to startShift and leaves y unchanged. For example, with a width of
        // 200 it waits 3000 ms, then slides 200 pixels over 1000 ms and ends at 4000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, startShift, 0, 0);
        translateAnimation.setDuration(CARD_ANIMATION_DURATION);
        translateAnimation.setStartOffset(CARD_ANIMATION_START_OFFSET);
        // Fill-after keeps the panel at its shifted position after the animation ends, instead of
        // snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a full run sets the flag, so an animation that never reaches its end does
                // not suppress the next one.
                isCardVerificationAnimationAlreadyShown = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //empty
            }
        });
        return translateAnimation;
    }

    private void bindHeaderFlipper(HeaderHolder holder) {
        // A recycled header still holds the city views from its last bind, so they are removed
        // before new ones are added.
        holder.destinationFlipper.removeAllViews();
        populateFlipper(holder.destinationFlipper);
        adjustFlipperAnimation(holder.destinationFlipper);
    }

    private void populateFlipper(ViewFlipper viewFlipper) {
        // Collects the short names of both ends of every segment that added a city, so a segment
        // that returns to an earlier origin or destination adds nothing.
        List<String> destinations = new ArrayList<>();
        for (SiaSegment segment : trip.getSegments()) {
            SiaLeg lastLegOfSegment = segment.getLastLeg();
            String endPointShortName = lastLegOfSegment.getEndPoint().getShortName();
            // Example: for segments A→B and B→A, the first adds B's city and records A and B. The
            // second ends at A, which is already recorded, so it is skipped and the flipper has
            // one child.
            if (!destinations.contains(endPointShortName)) {
                addCityTextViewToFlipper(viewFlipper, lastLegOfSegment.getEndPoint().getCity());
                destinations.add(segment.getFirstLeg().getStartPoint().getShortName());
                destinations.add(endPointShortName);
            }
        }
        // Flipping is useful only with two or more cities; with one, the flipper is stopped so it
        // stays on that city.
        boolean set = viewFlipper.getChildCount() > 1;
        viewFlipper.setAutoStart(set);
        if (set) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }

    private void addCityTextViewToFlipper(ViewFlipper viewFlipper, String text) {
        // No parent is passed to the inflater, so the flipper provides the layout params when the
        // view is added.
        TextView textView = (TextView) inflater.inflate(R.layout.home_trip_destination_city, null);
        textView.setText(text);
        viewFlipper.addView(textView);
    }

    private void adjustFlipperAnimation(ViewFlipper viewFlipper) {
        // Applies the same child-count rule as the end of populateFlipper: two or more cities
        // start the flipper and fewer stop it.
        boolean doesFlip = viewFlipper.getChildCount() > 1;
        viewFlipper.setAutoStart(doesFlip);
        if (doesFlip) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }

    private void bindItemHolder(ItemHolder itemHolder, SiaLeg leg) {
        String vendorCode = leg.getVendorCode();
        String vendorLegNumber = leg.getVendorLegNumber();
        // The displayed number is the vendor code followed by the leg number, for example "XY" and
        // "123" give "XY123".
        String flightNumber = vendorCode + vendorLegNumber;
        itemHolder.flightNumber.setText(flightNumber);
        // findViewById returns null when the inflated layout has no view with that id, so these
        // views are optional and are filled only when present.
        if (itemHolder.departureDate != null) {
            itemHolder.departureDate.setText(formatProvider.formatterFor(DatePattern.DATE_WITHOUT_YEAR).print(leg.getStartTime()));
        }
        if (itemHolder.airplaneInfo != null) {
            itemHolder.airplaneInfo.setText(leg.getAircraft());
        }
        adjustFlightOperator(itemHolder, leg);
        bindItemFlightInfoView(itemHolder.flightInfoView, leg);
        if (itemHolder.extraFlightInfoView != null) {
            itemHolder.extraFlightInfoView.bind(leg);
        }
        bindActionButton(itemHolder.actionButton, leg);
    }

    private void adjustFlightOperator(ItemHolder itemHolder, SiaLeg leg) {
        // Returns early when the layout has no operator view.
        if (itemHolder.flightOperatedBy == null) {
            return;
        }
        // The operator line shows only when the leg has a vendor and isOperatedBySQ is true;
        // otherwise it is removed from the layout with GONE.
        if (leg.getVendor() != null && leg.isOperatedBySQ()) {
            String text = String.format(context.getString(R.string.mytrips_flight_details_operatedby), leg.getVendor());
            itemHolder.flightOperatedBy.setText(text);
            itemHolder.flightOperatedBy.setVisibility(View.VISIBLE);
        } else {
            itemHolder.flightOperatedBy.setVisibility(View.GONE);
        }
    }

    private void bindActionButton(TextView actionButton, SiaLeg leg) {
        SiaLeg.TimeToDeparture timeToDeparture = leg.calculateTimeToDeparture();
        SiaLeg.PassengerStatus combinedPassengerStatus = leg.getPassengerStatus();
        // The checks run in order. A departure of LESS_THAN_A_MONTH or NOT_SOON always shows
        // manage booking, even if check-in is open. Next, an open check-in within its window uses
        // the check-in branch. Every other case falls to the boarding pass branch.
        if (timeToDeparture == SiaLeg.TimeToDeparture.LESS_THAN_A_MONTH || timeToDeparture == SiaLeg.TimeToDeparture.NOT_SOON) {
            actionButton.setText(R.string.calltoaction_manage_booking);
            // The tag holds the Intent that onClick starts when this button is tapped.
            actionButton.setTag(prepareBookingIntent());
        } else if (leg.isCheckInStatusOpenAndWithinWindowTime()) {
            bindActionButtonWithinTwoDays(actionButton, combinedPassengerStatus);
        } else {
            bindActionButtonWithinTwoHours(actionButton, leg);
        }
    }

    private void bindActionButtonWithinTwoDays(TextView actionButton, SiaLeg.PassengerStatus combinedPassengerStatus) {
        // Compared without regard to case, and a null status counts as not open. The trip-level
        // status decides here, while the passenger status only picks the label.
        if ("OPEN".equalsIgnoreCase(trip.getCheckInStatus())) {
            if (combinedPassengerStatus == SiaLeg.PassengerStatus.PARTIALLY_CHECKED_IN) {
                String prefix = context.getString(R.string.calltoaction_checkin);
                String suffix = context.getString(R.string.calltoaction_manage_checkin);
                // A partial check-in joins both labels with a slash, as in "check in/manage
                // check-in".
                String text = String.format("%s/%s", prefix, suffix);
                actionButton.setText(text);
            } else if (combinedPassengerStatus == SiaLeg.PassengerStatus.ALL_NOT_CHECKED_IN) {
                actionButton.setText(R.string.calltoaction_checkin);
            } else {
                // Any other passenger status, including all checked in, gets the manage label but
                // the same check-in Intent.
                actionButton.setText(R.string.calltoaction_manage_checkin);
            }
            actionButton.setTag(prepareCheckInIntent());
        } else {
            // When check-in is not open, the button sends the user to the trip details instead.
            actionButton.setText(R.string.calltoaction_checkin_at_airport);
            actionButton.setTag(prepareTripDetailsIntent());
        }
    }

    private void bindActionButtonWithinTwoHours(TextView actionButton, SiaLeg leg) {
        SiaLeg.PassengerStatus combinedPassengerStatus = leg.getPassengerStatus();
        // A ready boarding pass opens the pass pager for this leg. Full check-in falls back to the
        // web check-in page, and anything else to the trip details.
        if (combinedPassengerStatus == SiaLeg.PassengerStatus.BOARDING_PASS_READY) {
            actionButton.setText(R.string.calltoaction_boarding_pass);
            actionButton.setTag(prepareBoardingPassIntent(leg));
        } else if (combinedPassengerStatus == SiaLeg.PassengerStatus.ALL_CHECKED_IN) {
            actionButton.setText(R.string.calltoaction_manage_checkin);
            actionButton.setTag(prepareCheckInIntent());
        } else {
            actionButton.setText(R.string.calltoaction_checkin_at_airport);
            actionButton.setTag(prepareTripDetailsIntent());
        }
    }

    private Intent prepareCheckInIntent() {
        return CheckInWebActivity.intent(context, trip.getPnr(), trip.getLastName());
    }

    private Intent prepareBookingIntent() {
        return ChangeBookingWebActivity.intent(context, trip.getPnr(), trip.getLastName());
    }

    private Intent prepareTripDetailsIntent() {
        return DedicatedFragmentActivity.intent(context, new TripDetailsFragment.Builder(trip));
    }

    private Intent prepareBoardingPassIntent(SiaLeg leg) {
        return DedicatedFragmentActivity.intent(context, new BoardingPassPagerFragment.Builder(trip, leg));
    }

    @Override
    public void onClick(View view) {
        // Both action_btn and flight_details read an Intent from their tag, so these views must be
        // bound before they can be clicked.
        switch (view.getId()) {
            case R.id.action_btn:
            case R.id.flight_details:
                context.startActivity((Intent) view.getTag());
                break;
            // Tracks the click and then shows the dialog. The cast requires the adapter's context
            // to be an AppCompatActivity; any other context throws ClassCastException.
            case R.id.card_verification_layout:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.HOME_SCREEN_CARD_VERIFICATION));
                CardVerificationDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager());
                break;
        }
    }

    private void bindItemFlightInfoView(FlightInfoView flightInfoView, SiaLeg leg) {
        SiaLocation departure = leg.getStartPoint();
        flightInfoView.setDepartureCity(departure.getCity());
        flightInfoView.setDepartureAirport(departure.getFullName());
        // The terminal may be null, when the location has none.
        flightInfoView.setDepartureTerminal(getTerminalString(departure));
        String departureDate = formatProvider.formatterFor(DatePattern.DATE_WITH_WEEK_DAY).print(leg.getStartTime());
        flightInfoView.setDepartureDate(departureDate);
        String departureTime = formatProvider.formatterFor(DatePattern.TIME).print(leg.getStartTime());
        flightInfoView.setDepartureTime(departureTime);

        SiaLocation destination = leg.getEndPoint();
        flightInfoView.setDestinationCity(destination.getCity());
        flightInfoView.setDestinationAirport(destination.getFullName());
        flightInfoView.setDestinationTerminal(getTerminalString(destination));
        String arrivalDate = formatProvider.formatterFor(DatePattern.DATE_WITH_WEEK_DAY).print(leg.getEndTime());
        flightInfoView.setArrivalDate(arrivalDate);
        String arrivalTime = formatProvider.formatterFor(DatePattern.TIME).print(leg.getEndTime());
        flightInfoView.setArrivalTime(arrivalTime);

        // Unlike the action button's trip details Intent, this one also names the leg, so the
        // details screen is opened for this flight.
        Intent tripDetailsIntent = DedicatedFragmentActivity.intent(context,
                new TripDetailsFragment.Builder(trip).legToShow(leg));

        // the intent is read back from the tag in onClick
        flightInfoView.setTag(tripDetailsIntent);
    }

    @Nullable
    private String getTerminalString(SiaLocation location) {
        String terminal = location.getTerminal();
        // TextUtils.isEmpty treats both null and "" as empty, so either one gives null instead of
        // a formatted label.
        return TextUtils.isEmpty(terminal) ? null : context.getString(R.string.home_trip_terminal, terminal);
    }

    /**
     * Looks up the header's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        private ViewFlipper destinationFlipper;
        private TextView flightDates;
        private TextView bookingReference;
        private TextView cardVerificationText;
        private View cardVerificationLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            destinationFlipper = (ViewFlipper) itemView.findViewById(R.id.trip_destination_flipper);
            flightDates = (TextView) itemView.findViewById(R.id.flight_dates);
            bookingReference = (TextView) itemView.findViewById(R.id.booking_reference);
            cardVerificationText = (TextView) itemView.findViewById(R.id.card_verification_text);
            cardVerificationLayout = itemView.findViewById(R.id.card_verification_layout);
        }
    }

    /**
     * Some of these fields can be null when the card layout lacks the matching view;
     * bindItemHolder and adjustFlightOperator check for that before using them.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private FlightInfoView flightInfoView;
        private ExtraFlightInfoView extraFlightInfoView;
        private TextView flightNumber;
        private TextView departureDate;
        private TextView airplaneInfo;
        private TextView actionButton;
        private TextView flightOperatedBy;

        public ItemHolder(View view) {
            super(view);
            flightInfoView = (FlightInfoView) view.findViewById(R.id.flight_details);
            extraFlightInfoView = (ExtraFlightInfoView) view.findViewById(R.id.flight_additional_details);
            flightNumber = (TextView) view.findViewById(R.id.flight_number);
            departureDate = (TextView) view.findViewById(R.id.departure_date);
            airplaneInfo = (TextView) view.findViewById(R.id.plane_info);
            actionButton = (TextView) view.findViewById(R.id.action_btn);
            flightOperatedBy = (TextView) view.findViewById(R.id.flight_operated_by);
        }
    }
}
