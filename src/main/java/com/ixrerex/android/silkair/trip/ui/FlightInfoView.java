/*
 * Displays one flight leg's departure and arrival side by side: city, airport, terminal, date,
 * scheduled and actual times, a status line, a divider and a progress bar. The view keeps no
 * flight data itself. init inflates the layout into this view and caches every child, and callers
 * push text, visibility and colors through the setters, each of which writes straight to one or
 * more of those children. The terminal views and the progress bar are also returned directly, so
 * callers can change properties the setters do not cover. Two color setters cover the same time
 * fields, so their call order decides the final color of those fields.
 */
package com.ixrerex.android.silkair.trip.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

public class FlightInfoView extends LinearLayout {

    /**
     * Each field is looked up once in init and then reused by the setters.
     */
    private TextView departureTimeLabel;
    private TextView departureDate;
    private TextView arrivalTimeLabel;
    private TextView arrivalDate;
    private TextView scheduledDepartureTime;
    private TextView scheduledArrivalTime;
    private TextView departureCity;
    private TextView destinationCity;
    private TextView departureAirport;
    private TextView destinationAirport;
    private TextView departureTerminal;
    private TextView destinationTerminal;
    private TextView departureTime;
    private TextView arrivalTime;
    private SeekBar flightProgress;
    private TextView legStatus;
    private ViewGroup scheduledDepartureGroup;
    private ViewGroup scheduledArrivalGroup;
    private ViewGroup statusGroup;
    private TextView scheduledArrivalTimeLabel;
    private TextView scheduledDepartureTimeLabel;
    private View divider;

    public FlightInfoView(Context context) {
        super(context);
        init();
    }

    public FlightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlightInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Attach is true, so the layout's children are added to this LinearLayout, where the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.flight_info_view, this, true);

        departureTimeLabel = (TextView) findViewById(R.id.actual_departure_time_label);

        arrivalDate = (TextView) findViewById(R.id.arrival_date);
        destinationAirport = (TextView) findViewById(R.id.destination_airport);
        scheduledDepartureTimeLabel = (TextView) findViewById(R.id.scheduled_departure_time_label);
        departureDate = (TextView) findViewById(R.id.departure_date);
        scheduledDepartureTime = (TextView) findViewById(R.id.scheduled_departure_time);
        scheduledArrivalTime = (TextView) findViewById(R.id.scheduled_arrival_time);
        statusGroup = (ViewGroup) findViewById(R.id.status_group);
        destinationCity = (TextView) findViewById(R.id.destination_city);
        departureCity = (TextView) findViewById(R.id.departure_city);
        arrivalTime = (TextView) findViewById(R.id.actual_arrival_time);
        scheduledArrivalGroup = (ViewGroup) findViewById(R.id.scheduled_arrival_group);
        flightProgress = (SeekBar) findViewById(R.id.flight_progress);
        legStatus = (TextView) findViewById(R.id.leg_status);
        destinationTerminal = (TextView) findViewById(R.id.destination_terminal);
        departureTime = (TextView) findViewById(R.id.actual_departure_time);
        arrivalTimeLabel = (TextView) findViewById(R.id.actual_arrival_time_label);
        scheduledArrivalTimeLabel = (TextView) findViewById(R.id.scheduled_arrival_time_label);
        departureTerminal = (TextView) findViewById(R.id.departure_terminal);
        departureAirport = (TextView) findViewById(R.id.departure_airport);
        scheduledDepartureGroup = (ViewGroup) findViewById(R.id.scheduled_departure_group);
        divider = findViewById(R.id.flight_details_divider);

        // Bold is applied on top of the current typeface, so the font family is kept and the
        // actual times stand out against the scheduled ones.
        departureTime.setTypeface(departureTime.getTypeface(), Typeface.BOLD);
        arrivalTime.setTypeface(arrivalTime.getTypeface(), Typeface.BOLD);
    }


    public void setDepartureCity(String departureCity) {
        this.departureCity.setText(departureCity);
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity.setText(destinationCity);
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport.setText(departureAirport);
    }

    public void setDestinationAirport(String destinationAirport) {
        this.destinationAirport.setText(destinationAirport);
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal.setText(departureTerminal);
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal.setText(destinationTerminal);
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate.setText(departureDate);
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate.setText(arrivalDate);
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime.setText(departureTime);
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime.setText(arrivalTime);
    }

    /**
     * The maximum sets the scale that progress is measured against; for example, a maximum of 120
     * and a progress of 60 shows a half-filled bar.
     */
    public void setFlightProgressMax(int max) {
        this.flightProgress.setMax(max);
    }

    /**
     * The SeekBar clamps the value into the range from 0 to the current maximum, so set the
     * maximum first to avoid the value being cut to an older, smaller maximum.
     */
    public void setFlightProgress(int progress) {
        this.flightProgress.setProgress(progress);
    }

    /**
     * GONE also frees the space the bar takes in the layout, unlike INVISIBLE.
     */
    public void showFlightProgress(boolean show) {
        this.flightProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLegStatus(String legStatus) {
        this.legStatus.setText(legStatus);
    }

    public void setArrivalTimeLabel(String arrivalTimeLabel) {
        this.arrivalTimeLabel.setText(arrivalTimeLabel);
    }

    /**
     * This overload takes a string resource id, which TextView resolves. A plain number that is
     * not a resource id makes the lookup throw.
     */
    public void setArrivalTimeLabel(int arrivalTimeLabel) {
        this.arrivalTimeLabel.setText(arrivalTimeLabel);
    }

    public void setDepartureTimeLabel(String departureTimeLabel) {
        this.departureTimeLabel.setText(departureTimeLabel);
    }

    /**
     * This overload takes a string resource id, which TextView resolves to its text.
     */
    public void setDepartureTimeLabel(int departureTimeLabel) {
        this.departureTimeLabel.setText(departureTimeLabel);
    }

    public void setScheduledArrivalTime(String scheduledArrivalTime) {
        this.scheduledArrivalTime.setText(scheduledArrivalTime);
    }

    public void setScheduledDepartureTime(String scheduledDepartureTime) {
        this.scheduledDepartureTime.setText(scheduledDepartureTime);
    }

    /**
     * Hides or shows the whole status group, including the leg status text inside it.
     */
    public void showStatusLine(boolean show) {
        this.statusGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Both scheduled groups are always shown or hidden together; hidden groups are GONE and give
     * up their layout space.
     */
    public void showScheduledStatusGroup(boolean confirmed) {
        this.scheduledDepartureGroup.setVisibility(confirmed ? View.VISIBLE : View.GONE);
        this.scheduledArrivalGroup.setVisibility(confirmed ? View.VISIBLE : View.GONE);
    }

    /**
     * This sets only the four time fields, which setTextsColors also colors, so the later call
     * wins. For example, setDateAndTimesColors(red) followed by setTextsColors(grey) leaves the
     * times grey.
     */
    public void setDateAndTimesColors(int dateAndTimesColor) {
        scheduledDepartureTime.setTextColor(dateAndTimesColor);
        scheduledArrivalTime.setTextColor(dateAndTimesColor);
        departureTime.setTextColor(dateAndTimesColor);
        arrivalTime.setTextColor(dateAndTimesColor);
    }

    /**
     * Colors all sixteen text fields, eight on each side, but not the leg status or the divider,
     * which have their own setters.
     */
    public void setTextsColors(int textsColor) {
        departureCity.setTextColor(textsColor);
        departureAirport.setTextColor(textsColor);
        departureTerminal.setTextColor(textsColor);
        departureDate.setTextColor(textsColor);
        scheduledDepartureTimeLabel.setTextColor(textsColor);
        scheduledDepartureTime.setTextColor(textsColor);
        departureTime.setTextColor(textsColor);
        departureTimeLabel.setTextColor(textsColor);
        destinationCity.setTextColor(textsColor);
        destinationAirport.setTextColor(textsColor);
        destinationTerminal.setTextColor(textsColor);
        arrivalDate.setTextColor(textsColor);
        scheduledArrivalTimeLabel.setTextColor(textsColor);
        scheduledArrivalTime.setTextColor(textsColor);
        arrivalTime.setTextColor(textsColor);
        arrivalTimeLabel.setTextColor(textsColor);
    }

    public void setLegStatusColors(int statusColor) {
        legStatus.setTextColor(statusColor);
    }

    /**
     * The divider has no text, so its color is set as its background.
     */
    public void setDividerColor(int dividerColor) {
        divider.setBackgroundColor(dividerColor);
    }

    /**
     * Returns the cached view itself rather than its text, so callers can change properties such
     * as visibility; such changes bypass the setters above.
     */
    public TextView getDestinationTerminal() {
        return destinationTerminal;
    }
    public TextView getDepartureTerminal() {
        return departureTerminal;
    }

    /**
     * Exposes the SeekBar directly for changes that setFlightProgress, setFlightProgressMax and
     * showFlightProgress do not cover.
     */
    public SeekBar getFlightProgress() {
        return flightProgress;
    }
}
