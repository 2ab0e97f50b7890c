/*
 * Serializable value object for one airport, filled either through setters or through the
 * two-argument constructor that sets only code and city. Identity rests on the IATA code alone:
 * equals and hashCode ignore every other field, so two airports with the same code but different
 * names are equal and collide in sets and maps.
 */
package com.ixrerex.android.silkair.airports;

import com.ixrerex.tripstore.client.Location;

import java.io.Serializable;

public class Airport implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class; changing it makes earlier
	 * serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1201526406946672867L;

	private String iata;
    private String name;
    private String country;
    private String cityName;
    private String officeId;
    private String queueId;
	private String timezone;
    private Location location;


	/**
	 * Gives text such as "Singapore - SIN"; a null city or code is printed as "null", and a null
	 * airport throws.
	 */
	public static String getDisplayText(Airport airport) {
		return String.format("%s - %s", airport.getCityName(), airport.getIata());
	}

	public Airport() {}

	public Airport(String iata, String cityName) {
		this.iata = iata;
		this.cityName = cityName;
	}

	public String getIata() {
        return iata;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getCityName() {
        return cityName;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getQueueId() {
        return queueId;
    }

    public Location getLocation() {
        return location;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Airport airport = (Airport) o;
        // Two airports that both have a null code count as equal.
        return iata != null ? iata.equals(airport.iata) : airport.iata == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null code hashes to 0, so all airports without a code
        // share one bucket.
        return iata != null ? iata.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Airport{" +
                "iata='" + iata + '\'' +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", cityName='" + cityName + '\'' +
                ", officeId='" + officeId + '\'' +
                ", queueId='" + queueId + '\'' +
                ", timezone='" + timezone + '\'' +
                ", location=" + location +
                '}';
    }
}
