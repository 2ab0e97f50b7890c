/*
 * Four leg states, each holding its own uppercase name as the string from getValue.
 */
package com.ixrerex.android.silkair.flightstatus.model;

public enum LegStatus {

	CANCELLED("CANCELLED"),

	SCHEDULED("SCHEDULED"),

	DELAYED("DELAYED"),

	ARRIVED("ARRIVED");

	private String value;

	LegStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
