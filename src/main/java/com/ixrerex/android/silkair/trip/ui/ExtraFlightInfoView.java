/*
 * Shows the secondary details of one flight leg: aircraft type, flight duration, cabin class and a
 * seat list of its passengers, plus buttons that open seat info, in-flight entertainment or the
 * destination guide. Each constructor calls init, which takes a date formatter provider and a
 * destination guide manager from the app component, inflates the layout into this view, and wires
 * the buttons and the passenger adapter. bind(leg) fills the views and decides which buttons are
 * enabled. It also stores state that onClick reads back later: the destination id in the guide
 * button's tag, and the cabin class in the seat button's text, from which the seat type is chosen.
 */
package com.ixrerex.android.silkair.trip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.destguide.ui.DestinationDetailsFragment;
import com.ixrerex.android.silkair.ife.IfeFragment;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment.SeatType;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;
import com.ixrerex.android.silkair.utils.LocaleUtils;

import org.joda.time.Period;

public class ExtraFlightInfoView extends LinearLayout implements View.OnClickListener {
    private TextView aircraftType;
    private TextView duration;
    private Button seatProductBtn;
    private Button entertainmentBtn;
    private Button destinationGuideBtn;
    private ListView passengersView;

    private DateFormatterProvider formatterProvider;
    private DestGuideManager destGuideManager;

    public ExtraFlightInfoView(Context context) {
        super(context);
        init();
    }

    public ExtraFlightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtraFlightInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        formatterProvider = SilkairApplication.appComponent(getContext()).dateFormatterProvider();
        destGuideManager = SilkairApplication.appComponent(getContext()).destGuideManager();

        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root and attach set to true makes the layout's views
        // children of this LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.flight_info_extra_view, this, true);
        aircraftType = (TextView) findViewById(R.id.aircraft_type);
        duration = (TextView) findViewById(R.id.duration);

        seatProductBtn = (Button) findViewById(R.id.seat_product_btn);
        seatProductBtn.setOnClickListener(this);

        entertainmentBtn = (Button) findViewById(R.id.entertainment_btn);
        entertainmentBtn.setOnClickListener(this);

        destinationGuideBtn = (Button) findViewById(R.id.destination_guide_btn);
        destinationGuideBtn.setOnClickListener(this);

        passengersView = (ListView) findViewById(R.id.passengers_view);
        // The adapter is created once here, and bind only swaps its items, so the list keeps this
        // adapter for the view's lifetime.
        passengersView.setAdapter(new PassengerListAdapter(getContext()));
    }

    public void bind(SiaLeg leg) {
        aircraftType.setText(leg.getAircraft());

        // The duration is the span from the leg's start time to its end time; for example, 10:00
        // to 12:30 gives a period of 2 hours 30 minutes, which the provider's period formatter
        // turns into text.
        Period d = new Period(leg.getStartTime(), leg.getEndTime());
        duration.setText(formatterProvider.periodFormatter().print(d));

        // The button text is more than a label, because getSeatType reads it back when the button
        // is clicked.
        seatProductBtn.setText(leg.getCabinClass());
        ((PassengerListAdapter) passengersView.getAdapter()).setItems(leg.getPassengers());

        // On a codeshare leg, both the entertainment and the seat product buttons are disabled.
        boolean isCodeShare = leg.isCodeShare();
        entertainmentBtn.setEnabled(!isCodeShare);
        seatProductBtn.setEnabled(!isCodeShare);

        // The destination short name goes into the guide button's tag for onClick. The button is
        // enabled only when the manager has a guide for that destination and the app runs in
        // English.
        String destId = leg.getEndPoint().getShortName();
        boolean isAppInEnglish = LocaleUtils.isAppInEnglish(getContext());
        destinationGuideBtn.setTag(destId);
        destinationGuideBtn.setEnabled(destGuideManager.isDestinationAvailable(destId) && isAppInEnglish);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seat_product_btn:
                DedicatedFragmentActivity.start(getContext(), new SeatInfoFragment.Builder(getSeatType()));
                break;
            case R.id.entertainment_btn:
                DedicatedFragmentActivity.start(getContext(), new IfeFragment.Builder());
                break;
            case R.id.destination_guide_btn:
                String destination = (String) v.getTag();
                DedicatedFragmentActivity.start(getContext(), new DestinationDetailsFragment.Builder(destination));
                break;
            default:
                break;
        }
    }

    /**
     * Compares the seat button's text with each SeatType constant name, ignoring case; for
     * example, text "economy" matches ECONOMY. Text that matches no name, including empty text,
     * falls back to ECONOMY.
     */
    private SeatType getSeatType() {
        for (SeatType seatType : SeatType.values()) {
            if (seatType.name().equalsIgnoreCase(seatProductBtn.getText().toString())) {
                return seatType;
            }
        }

        return SeatType.ECONOMY;
    }

    /**
     * Turns each SiaPassenger into a row showing the passenger's name and seat.
     */
    private static class PassengerListAdapter extends GenericAdapter<SiaPassenger> {

        private LayoutInflater inflater;

        public PassengerListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder viewHolder;

            // A new row is inflated only when no recycled view is supplied. Its holder is kept in
            // the view's tag, so recycled rows skip the lookups of their child views.
            if (v == null) {
                v = inflater.inflate(R.layout.flight_info_passenger_view, parent, false);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            SiaPassenger passenger = getItem(position);
            viewHolder.passengerName.setText(passenger.getName());
            viewHolder.seat.setText(passenger.getSeat());

            return v;
        }

        /**
         * Caches the two child views of a row so they are looked up once per inflated row.
         */
        private static class ViewHolder {


            private final TextView passengerName;
            private final TextView seat;

            public ViewHolder(View itemView) {
                passengerName = (TextView) itemView.findViewById(R.id.passenger_name);
                seat = (TextView) itemView.findViewById(R.id.seat);
            }
        }
    }
}
