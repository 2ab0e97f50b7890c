/*
 * Works out how many adults, children and infants a flight search may hold and keeps the upper
 * limit for each count current as the counts, cabin class or redemption flag change. Each setter
 * stores a changed value and calls setMaxValuesNotifyListener, which runs the three calculate
 * methods against the total cap from getMaxPassengers and tells the attached ValidatorListener
 * only about limits that changed. setCabinClass may also reset the counts through resetPassengers
 * when the current total no longer fits. The object can be put in a Parcel, where counts, cached
 * limits and the redemption flag are written and read in one fixed order.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrerex.android.silkair.searchflights.SearchCabinClass;

/**
 * Validates the number of total passengers and the number of adults/kids/infants
 */
public class PassengerClassValidator implements Parcelable {

    /**
     * Cabin class used by the no-argument constructor.
     */
    public static final SearchCabinClass DEFAULT_CABIN_CLASS = SearchCabinClass.ECONOMY;

    public static final int MIN_ADULTS = 1;
    /**
     * Total-passenger caps chosen by getMaxPassengers: 6 for any redemption booking, 4 for
     * BUSINESS and 9 otherwise.
     */
    public static final int MAX_PASS_REDEMPTION = 6;
    public static final int MAX_PASS_BUSINESS = 4;
    public static final int MIN_CHILDREN = 0;
    public static final int MIN_INFANTS = 0;
    public static final int MAX_PASS_ECONOMY = 9;
    /**
     * Per-adult ratios: each adult allows up to 5 children and 1 infant, so 2 adults cap children
     * at 10 and infants at 2.
     */
    public static final int CHILDREN_PER_ADULT = 5;
    public static final int MAX_PASS_FIRST = 4;
    public static final int INFANTS_PER_ADULT = 1;

    public static final Parcelable.Creator<PassengerClassValidator> CREATOR = new Parcelable.Creator<PassengerClassValidator>() {
        public PassengerClassValidator createFromParcel(Parcel parcel) {
            return new PassengerClassValidator(parcel);
        }

        public PassengerClassValidator[] newArray(int size) {
            return new PassengerClassValidator[size];
        }
    };
    private ValidatorListener listener;
    private SearchCabinClass cabinClass;
    private int adults;
    private int children;
    private int infants;
    /**
     * Cached limits that start at 0; setMaxValuesNotifyListener compares fresh values against them
     * so the listener hears only about limits that changed.
     */
    private int maxAdults;
    private int maxChildren;
    private int maxInfants;
    private boolean isRedemptionBooking;

    public PassengerClassValidator() {
        this(1, 0, 0, DEFAULT_CABIN_CLASS, false);
    }

    /**
     * The flag and class are assigned before the counts so each setter computes limits with the
     * right cap; no listener is attached yet, so the limits are cached without callbacks.
     */
    public PassengerClassValidator(int adults, int children, int infants, SearchCabinClass cabinClass,
                                   boolean isRedemptionBooking) {
        this.isRedemptionBooking = isRedemptionBooking;
        this.cabinClass = cabinClass;
        setAdults(adults);
        setChildren(children);
        setInfants(infants);
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so a change to one side needs the
     * same change in the other.
     */
    public PassengerClassValidator(Parcel parcel) {
        adults = parcel.readInt();
        children = parcel.readInt();
        infants = parcel.readInt();
        maxAdults = parcel.readInt();
        maxChildren = parcel.readInt();
        maxInfants = parcel.readInt();
        isRedemptionBooking = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adults);
        dest.writeInt(children);
        dest.writeInt(infants);
        dest.writeInt(maxAdults);
        dest.writeInt(maxChildren);
        dest.writeInt(maxInfants);
        dest.writeByte((byte) (isRedemptionBooking ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setListener(ValidatorListener listener) {
        this.listener = listener;
    }

    /**
     * A null or unchanged class is ignored. When the current total exceeds the new cap, the counts
     * fall back to 1 adult, 0 children and 0 infants; for example, 6 passengers moving from
     * ECONOMY (9) to BUSINESS (4) are reset. The limits are recomputed afterwards either way.
     */
    public void setCabinClass(SearchCabinClass cabinClass) {
        if (cabinClass != null && this.cabinClass != cabinClass) {
            this.cabinClass = cabinClass;
            int totalPax = adults + children + infants;
            if (getMaxPassengers() < totalPax) {
                resetPassengers();
            }
            setMaxValuesNotifyListener();
        }
    }

    /**
     * Only a changed value is stored, and then all three limits are recomputed, because each limit
     * depends on the other two counts.
     */
    public void setChildren(int children) {
        if (this.children != children) {
            this.children = children;
            setMaxValuesNotifyListener();
        }
    }

    public void setInfants(int infants) {
        if (this.infants != infants) {
            this.infants = infants;
            setMaxValuesNotifyListener();
        }
    }

    public SearchCabinClass getCabinClass() {
        return cabinClass;
    }

    /**
     * A value of 0 is ignored and leaves the previous adult count in place.
     */
    public void setAdults(int adults) {
        if (adults != 0 && this.adults != adults) {
            this.adults = adults;
            setMaxValuesNotifyListener();
        }
    }

    /**
     * Recomputes the limits even when the flag has not changed.
     */
    public void setRedemptionBooking(boolean isRedemptionBooking) {
        this.isRedemptionBooking = isRedemptionBooking;
        setMaxValuesNotifyListener();
    }

    public int getMaxAdults() {
        return maxAdults;
    }

    public int getMaxChildren() {
        return maxChildren;
    }

    public int getMaxInfants() {
        return maxInfants;
    }

    public int getChildren() {
        return children;
    }

    public int getInfants() {
        return infants;
    }

    public int getAdults() {
        return adults;
    }

    /**
     * A redemption booking is capped at 6 whatever the cabin; otherwise only BUSINESS lowers the
     * cap to 4, and any other class, or null, keeps 9.
     */
    public int getMaxPassengers() {
        int maxPassengers = MAX_PASS_ECONOMY;
        if (isRedemptionBooking) {
            maxPassengers = MAX_PASS_REDEMPTION;
        } else if (cabinClass != null) {
            switch (cabinClass) {
                case BUSINESS:
                    maxPassengers = MAX_PASS_BUSINESS;
                    break;
            }
        }
        return maxPassengers;
    }

    /**
     * Pushes the new counts to the listener but does not recompute the limits; setCabinClass does
     * that right after calling this.
     */
    public void resetPassengers() {
        adults = MIN_ADULTS;
        children = MIN_CHILDREN;
        infants = MIN_INFANTS;
        if (listener != null) {
            listener.setAdults(adults);
            listener.setChildren(children);
            listener.setInfants(infants);
        }
    }

    private void setMaxValuesNotifyListener() {
        int maxAdults = calculateMaxAdults();
        int maxChildren = calculateMaxChildren();
        int maxInfants = calculateMaxInfants();

        if (this.maxAdults != maxAdults) {
            this.maxAdults = maxAdults;
            if (listener != null) {
                listener.setAdultsMax(maxAdults);
            }
        }

        if (this.maxChildren != maxChildren) {
            this.maxChildren = maxChildren;
            if (listener != null) {
                listener.setChildrenMax(maxChildren);
            }
        }

        if (this.maxInfants != maxInfants) {
            this.maxInfants = maxInfants;
            if (listener != null) {
                listener.setInfantsMax(maxInfants);
            }
        }
    }

    /**
     * Adults take whatever room the children and infants leave, with a floor of 1: ECONOMY with 3
     * children and 1 infant gives 9 - 3 - 1 = 5.
     */
    private int calculateMaxAdults() {
        int maxPassengers = getMaxPassengers();
        int maxAdults = maxPassengers - children - infants;
        maxAdults = maxAdults <= MIN_ADULTS ? MIN_ADULTS : maxAdults;

        return maxAdults;
    }

    /**
     * The remaining room is clamped at 0 and then capped by the per-adult ratio: ECONOMY with 1
     * adult and 1 infant gives min(7, 5) = 5.
     */
    private int calculateMaxChildren() {
        int maxPassengers = getMaxPassengers();
        int maxAllowedChildren = adults * CHILDREN_PER_ADULT;
        int maxChildren = maxPassengers - adults - infants;
        maxChildren = maxChildren > 0 ? maxChildren : 0;
        maxChildren = maxChildren <= maxAllowedChildren ? maxChildren : maxAllowedChildren;

        return maxChildren;
    }

    /**
     * Works like the child calculation but with the one-infant ratio: ECONOMY with 2 adults and 3
     * children gives min(4, 2) = 2.
     */
    private int calculateMaxInfants() {
        int maxPassengers = getMaxPassengers();
        int maxAllowedInfants = adults * INFANTS_PER_ADULT;
        int maxInfants = maxPassengers - adults - children;
        maxInfants = maxInfants > 0 ? maxInfants : 0;
        maxInfants = maxInfants <= maxAllowedInfants ? maxInfants : maxAllowedInfants;

        return maxInfants;
    }

    /**
     * Receives count resets from resetPassengers and changed limits from
     * setMaxValuesNotifyListener.
     */
    public interface ValidatorListener {

        void setAdults(int adults);

        void setAdultsMax(int maxAdults);

        void setChildren(int children);

        void setChildrenMax(int maxChildren);

        void setInfants(int infants);

        void setInfantsMax(int maxInfants);
    }

}
