/*
 * Binds each flight status leg of a list to a row built from the flight details layout. getView
 * inflates a row only when no recycled view is given, then wraps it in a holder and hands it to
 * populateDetails. populateDetails fills departure and arrival places, dates and times, the leg
 * status, flight progress and the layover line, then blocks touches on the progress bar. Dates and
 * times are all printed with formatters from the shared DateFormatterProvider, and the row's views
 * are written to on every bind, so a recycled row never keeps values from an earlier leg.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLeg;
import com.ixrerex.android.silkair.trip.ui.FlightInfoView;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;

import java.util.List;

/**
 * List adapter whose rows show a full FlightStatusLeg through a FlightInfoView plus a layover
 * label.
 */
public class FlightStatusDetailsListAdapter extends GenericAdapter<FlightStatusLeg> {

    /**
     * Used both to inflate rows and to resolve string and colour resources.
     */
    private final Context context;

    /**
     * Supplies a formatter per DatePattern; DATE_WITH_WEEK_DAY is used for dates and TIME for
     * clock times.
     */
    private DateFormatterProvider dateFormatterProvider;

    public FlightStatusDetailsListAdapter(Context context,
                                          List<FlightStatusLeg> items,
                                          DateFormatterProvider dateFormatterProvider) {
        super(items);
        this.context = context;
        this.dateFormatterProvider = dateFormatterProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        FlightStatusLeg flightStatus = getItem(position);
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.flightstatus_result_details_layout, null);
        }
        // A holder is built on every call and not stored on the view, so both child views are
        // looked up again each time a row is bound.
        FlightStatusDetailsViewHolder viewHolder = new FlightStatusDetailsViewHolder(itemView);
        populateDetails(flightStatus, viewHolder);
        return itemView;
    }

    private void populateDetails(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        setDepartureData(flightStatus, viewHolder);
        setDepartureTimes(flightStatus, viewHolder);
        setArrivalData(flightStatus, viewHolder);
        setArrivalTimes(flightStatus, viewHolder);
        // The scheduled-status group is shown only when the leg has a time beyond the scheduled
        // one, so a leg with only a scheduled time shows that time once.
        viewHolder.flightInfoView.showScheduledStatusGroup(!flightStatus.hasOnlyScheduledTime());
        setStatus(flightStatus, viewHolder);
        setFlightProgress(flightStatus, viewHolder);
        setLayover(flightStatus, viewHolder);
        disableFlightProgressSeekBar(viewHolder);
    }

    private void setDepartureData(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.flightInfoView.setDepartureCity(flightStatus.getDepartureInfo().getLocationName());
        viewHolder.flightInfoView.setDepartureAirport(flightStatus.getDepartureInfo().getAirportName());
        // The terminal text view comes from the flight info view itself, so setTerminal can fill
        // departure and destination the same way.
        setTerminal(flightStatus.getDepartureInfo().getTerminal(), viewHolder.flightInfoView.getDepartureTerminal());
        viewHolder.flightInfoView.setDepartureDate(
                dateFormatterProvider.formatterFor(DatePattern.DATE_WITH_WEEK_DAY).print(flightStatus.getDepartureInfo().getMostPreciseTime())
        );
    }

    private void setArrivalData(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.flightInfoView.setDestinationCity(flightStatus.getArrivalInfo().getLocationName());
        viewHolder.flightInfoView.setDestinationAirport(flightStatus.getArrivalInfo().getAirportName());
        setTerminal(flightStatus.getArrivalInfo().getTerminal(), viewHolder.flightInfoView.getDestinationTerminal());
        viewHolder.flightInfoView.setArrivalDate(
                dateFormatterProvider.formatterFor(DatePattern.DATE_WITH_WEEK_DAY).print(flightStatus.getArrivalInfo().getMostPreciseTime())
        );
    }

    private void setDepartureTimes(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.flightInfoView.setScheduledDepartureTime(
                dateFormatterProvider.formatterFor(DatePattern.TIME).print(flightStatus.getDepartureInfo().getScheduledDateTime())
        );
        // The time label is set from the leg before the time it labels, which is the most precise
        // time printed next.
        viewHolder.flightInfoView.setDepartureTimeLabel(flightStatus.getDepartureInfo().getTimeLabel());
        viewHolder.flightInfoView.setDepartureTime(
                dateFormatterProvider.formatterFor(DatePattern.TIME).print(flightStatus.getDepartureInfo().getMostPreciseTime())
        );
    }

    private void setArrivalTimes(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.flightInfoView.setScheduledArrivalTime(
                dateFormatterProvider.formatterFor(DatePattern.TIME).print(flightStatus.getArrivalInfo().getScheduledDateTime())
        );
        viewHolder.flightInfoView.setArrivalTimeLabel(flightStatus.getArrivalInfo().getTimeLabel());
        viewHolder.flightInfoView.setArrivalTime(
                dateFormatterProvider.formatterFor(DatePattern.TIME).print(flightStatus.getArrivalInfo().getMostPreciseTime())
        );
    }

    /**
     * The label names the arrival location of this leg, which is where the passenger waits; it is
     * hidden with GONE, so it takes no space, unless the leg is a layover.
     */
    private void setLayover(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.layOver.setText(context.getString(R.string.flightstatus_layover_text, flightStatus.getArrivalInfo().getLocationName()));
        viewHolder.layOver.setVisibility(
                flightStatus.isLayOver() ? View.VISIBLE : View.GONE
        );
    }

    private void setStatus(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        // calculateStatusText returns a string resource id, with 0 meaning none; in that case the
        // raw value of the leg status is shown as is.
        viewHolder.flightInfoView.setLegStatus(
                flightStatus.calculateStatusText() != 0 ? context.getString(flightStatus.calculateStatusText())
                        : flightStatus.getLegStatus().getValue()
        );
        // The status colour is always the fixed blue, whatever the status.
        viewHolder.flightInfoView.setLegStatusColors(context.getResources().getColor(R.color.silkair_blue));
    }

    /**
     * Shows the terminal resource text alone when there is no terminal; otherwise every "-" is
     * removed from that text and the terminal is appended, so a resource reading "T-" with
     * terminal "3" gives "T3". TextUtils.isEmpty treats null and "" alike.
     */
    private void setTerminal(String terminal, TextView terminalTextView) {
        if (TextUtils.isEmpty(terminal)) {
            terminalTextView.setText(R.string.mytrips_flight_details_terminal_dash);
        } else {
            String terminalTitle = context.getString(R.string.mytrips_flight_details_terminal_dash).replace("-", "");
            terminalTextView.setText(terminalTitle + terminal);
        }
    }

    private void setFlightProgress(FlightStatusLeg flightStatus, FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.flightInfoView.setFlightProgress(flightStatus.calculateFlightProgress());
    }

    /**
     * The listener consumes every touch by returning true, so the user cannot drag the progress
     * bar and only setFlightProgress moves it.
     */
    private void disableFlightProgressSeekBar(FlightStatusDetailsViewHolder viewHolder) {
        viewHolder.flightInfoView.getFlightProgress().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Caches the two child views of a row; only the constructor's lookups are done here.
     */
    private static class FlightStatusDetailsViewHolder extends RecyclerView.ViewHolder {

        protected FlightInfoView flightInfoView;

        protected TextView layOver;

        public FlightStatusDetailsViewHolder(View itemView) {
            super(itemView);
            flightInfoView = (FlightInfoView) itemView.findViewById(R.id.flight_details);
            layOver = (TextView) itemView.findViewById(R.id.layover);
        }
    }
}
