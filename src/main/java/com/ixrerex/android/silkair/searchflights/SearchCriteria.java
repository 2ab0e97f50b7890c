/*
 * A mutable Serializable bean that holds one flight search: trip type, dates as long values, both
 * airports, cabin class, passenger counts and the redemption and flexible flags. The URL builders
 * read it and SearchCriteriaStorage persists it. Dates use DATE_NOT_SET as a sentinel, the reset
 * methods restore it, and the isSet checks compare against it.
 */
package com.ixrerex.android.silkair.searchflights;

import com.ixrerex.android.silkair.airports.Airport;

import java.io.Serializable;

public class SearchCriteria implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized copies compatible with this class; changing it
     * makes copies written earlier fail to deserialize.
     */
    private static final long serialVersionUID = -4843447094096009562L;
	
    /**
     * Zero marks a date as unset, so a real timestamp of 0 would also read as not set.
     */
    public static final long DATE_NOT_SET = 0;
	
	private boolean redemptionBooking;

	private boolean returnTrip;
	/**
	 * SearchFlightsURLBuilder passes these values to new LocalDate(long), which reads them as
	 * epoch milliseconds in the default time zone.
	 */
	private long departureDate = DATE_NOT_SET;
	private long returnDate = DATE_NOT_SET;
	/**
	 * Both airports are null until set, and both URL builders call getIata on them without a null
	 * check.
	 */
	private Airport departureAirport;
	private Airport arrivalAirport;
	private SearchCabinClass cabinClass;
	/**
	 * The counts start at 0 and are not range-checked here; the builder sends them exactly as
	 * stored.
	 */
	private int adultPassengers;
    private int childPassengers;
    private int infantPassengers;
    private boolean isFlexible;

    public boolean isRedemptionBooking() {
		return redemptionBooking;
	}

	public void setRedemptionBooking(boolean redemptionBooking) {
		this.redemptionBooking = redemptionBooking;
	}

	public boolean isReturnTrip() {
		return returnTrip;
	}

	public void setReturnTrip(boolean returnTrip) {
		this.returnTrip = returnTrip;
	}

	public long getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(long departureDate) {
		this.departureDate = departureDate;
	}

	public long getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(long arrivalDate) {
		this.returnDate = arrivalDate;
	}

	public Airport getDepartureAirport() {
		return departureAirport;
	}

	public void setDepartureAirport(Airport departureAirport) {
		this.departureAirport = departureAirport;
	}

	public SearchCabinClass getCabinClass() {
		return cabinClass;
	}

	public void setCabinClass(SearchCabinClass cabinClass) {
		this.cabinClass = cabinClass;
	}

	public Airport getArrivalAirport() {
		return arrivalAirport;
	}

	public void setArrivalAirport(Airport arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

    public int getAdultPassengers() {
        return adultPassengers;
    }

    public void setAdultPassengers(int adultPassengers) {
        this.adultPassengers = adultPassengers;
    }

    public int getChildPassengers() {
        return childPassengers;
    }

    public int getInfantPassengers() {
        return infantPassengers;
    }

    public void setChildPassengers(int childPassengers) {
        this.childPassengers = childPassengers;
    }

    public void setInfantPassengers(int infantPassengers) {
        this.infantPassengers = infantPassengers;
    }

    public boolean isFlexible() {
        return isFlexible;
    }

    public void setFlexible(boolean isFlexible) {
        this.isFlexible = isFlexible;
    }

    public void resetDepartureDate() {
        this.departureDate = DATE_NOT_SET;
    }

    public void resetReturnDate() {
        this.returnDate = DATE_NOT_SET;
    }

    /**
     * True for any value other than 0, including negative ones.
     */
    public boolean isDepartureDateSet() {
        return departureDate != DATE_NOT_SET;
    }

    public boolean isReturnDateSet() {
        return returnDate != DATE_NOT_SET;
    }

    @Override
    public String toString() {
        // Prints every instance field except isFlexible.
        return "SearchCriteria{" +
                "redemptionBooking=" + redemptionBooking +
                ", returnTrip=" + returnTrip +
                ", departureDate=" + departureDate +
                ", returnDate=" + returnDate +
                ", departureAirport=" + departureAirport +
                ", arrivalAirport=" + arrivalAirport +
                ", cabinClass=" + cabinClass +
                ", adultPassengers=" + adultPassengers +
                ", childPassengers=" + childPassengers +
                ", infantPassengers=" + infantPassengers +
                '}';
    }
}
