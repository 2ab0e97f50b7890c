/*
 * Holds one end of a flight leg, read from JSON by Gson using the SerializedName keys: place,
 * airport, gate, terminal and up to three times. It also picks which of those times to show.
 * getMostPreciseTime and getTimeLabel check the times in the same order: actual, then estimated,
 * then scheduled. A time shown with the label from getTimeLabel therefore always carries the
 * matching word. The class is Serializable so it can travel inside the leg responses that are
 * stored in fragment arguments.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.R;

import java.io.Serializable;

import org.joda.time.DateTime;

@SuppressWarnings("unused")
public class LegInfo implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 5661146986977999862L;

	@SerializedName("locationName")
	private String locationName;
	@SerializedName("airportName")
	private String airportName;
	@SerializedName("iataCode")
	private String iataCode;
	@SerializedName("gate")
	private String gate;
	@SerializedName("terminal")
	private String terminal;
	@SerializedName("scheduledDateTime")
	private DateTime scheduledDateTime;
	@SerializedName("estimatedDateTime")
	private DateTime estimatedDateTime;
	@SerializedName("actualDateTime")
	private DateTime actualDateTime;

	public String getLocationName() {
		return locationName;
	}

	public String getIataCode() {
		return iataCode;
	}

	public String getGate() {
		return gate;
	}

	public String getTerminal() {
		return terminal;
	}

	public DateTime getScheduledDateTime() {
		return scheduledDateTime;
	}

	public DateTime getEstimatedDateTime() {
		return estimatedDateTime;
	}

	public DateTime getActualDateTime() {
		return actualDateTime;
	}

	public String getAirportName() {
		return airportName;
	}

	/**
	 * Returns the first non-null of actual, estimated and scheduled, so the result is null only
	 * when all three are null.
	 */
	public DateTime getMostPreciseTime() {
		if (getActualDateTime() != null) {
			return getActualDateTime();
		} else if (getEstimatedDateTime() != null) {
			return getEstimatedDateTime();
		} else {
			return getScheduledDateTime();
		}
	}

	/**
	 * Returns a string resource ID, not text. The branch order must stay in step with
	 * getMostPreciseTime; for example, a leg with only an estimated time gets the estimated label.
	 */
	public int getTimeLabel() {
		int timeLabel;
		if (getActualDateTime() != null) {
			timeLabel = R.string.flightstatus_legstatus_live_status_actual;
		} else if (getEstimatedDateTime() != null) {
			timeLabel = R.string.flightstatus_legstatus_live_status_estimated;
		} else {
			timeLabel = R.string.flightstatus_legstatus_live_status_scheduled;
		}
		return timeLabel;
	}

	@Override
	public String toString() {
		return "LegInfo{" +
				"locationName='" + locationName +
				"'airportName='" + airportName + '\'' +
				", iataCode='" + iataCode + '\'' +
				", gate='" + gate + '\'' +
				", terminal='" + terminal + '\'' +
				", scheduledDateTime=" + scheduledDateTime +
				", estimatedDateTime=" + estimatedDateTime +
				", actualDateTime=" + actualDateTime +
				'}';
	}
}
