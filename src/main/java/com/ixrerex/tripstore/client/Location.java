/*
 * Holds one trip place as a mutable bean: plain fields with getters and setters, a toString and a
 * copy constructor. The metadata map starts empty, and setMetadata ignores null, so getMetadata
 * keeps returning a map unless a deserializer writes the field directly. The copy constructor
 * reads every field through its getter and gives the copy a map of its own.
 */
package com.ixrerex.tripstore.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A place of a trip: an airport, a hotel or a destination. Names, postal address, coordinates
 * (null when unknown) and metadata such as "terminal".
 */
public class Location implements Serializable {

	/**
	 * A fixed id, so Java serialization does not derive one from the class shape; a field added
	 * later reads as null from an older stream.
	 */
	private static final long serialVersionUID = 1L;

	private String shortName;
	private String fullName;
	/**
	 * Double rather than double, so an unknown coordinate stays null instead of 0.0, which is a
	 * real point on the equator.
	 */
	private Double latitude;
	private Double longitude;
	private String address1;
	private String address2;
	private String address3;
	private String city;
	private String postCode;
	private String stateCode;
	private String countryCode;
	/**
	 * getMetadata hands out this map itself, so a caller who edits it changes this location.
	 */
	private Map<String, String> metadata = new HashMap<>();

	public Location() {
		super();
	}

	/**
	 * Copy constructor; the metadata map is copied, so the two can change apart.
	 */
	public Location(Location location) {
		TripStoreUtils.assertNotNull(location, "Copy constructor requires non-null Location object");
		// Strings and Doubles are immutable, so sharing these references between the copies is
		// harmless; only the map needs a new instance.
		this.shortName = location.getShortName();
		this.fullName = location.getFullName();
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.address1 = location.getAddress1();
		this.address2 = location.getAddress2();
		this.address3 = location.getAddress3();
		this.city = location.getCity();
		this.postCode = location.getPostCode();
		this.stateCode = location.getStateCode();
		this.countryCode = location.getCountryCode();
		this.metadata = new HashMap<String, String>(location.getMetadata());
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Empty, not null, for a location read without a metadata field.
	 */
	public Map<String, String> getMetadata() {
		return metadata;
	}

	/**
	 * Null keeps the current map, as in the other trip store types.
	 */
	public void setMetadata(Map<String, String> metadata) {
		// The caller's map is kept as is, not copied, so later changes the caller makes to it show
		// up here.
		if (metadata != null) {
			this.metadata = metadata;
		}
	}

	@Override
	public String toString() {
		// Leaves out the address lines, post code and state code.
		return "Location [shortName=" + shortName + ", fullName=" + fullName + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", city=" + city + ", countryCode=" + countryCode
				+ ", metadata=" + metadata + "]";
	}
}
