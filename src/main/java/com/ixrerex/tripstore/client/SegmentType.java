/*
 * Lists the segment kinds, each with a fixed integer code from 0 to 5; getSegmentType maps a code
 * back and returns null for an unknown code such as 6.
 */
package com.ixrerex.tripstore.client;

public enum SegmentType {

	HOTEL(0), FLIGHT(1), CAR(2), RAIL(3), TRANSFER(4), CUSTOM(5);

	private int value;

	private SegmentType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static SegmentType getSegmentType(int value) {
		for (SegmentType type : SegmentType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
