/*
 * Checks the passenger maxima and corrections of PassengerClassValidator.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import com.ixrerex.android.silkair.searchflights.SearchCabinClass;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The passenger rules of a search: at least one adult, the totals per cabin, children and infants per adult. */
public class PassengerClassValidatorTest {

    @Test
    public void totalsPerCabinAndRedemption() {
        // Two adults, three children and one infant in economy give these maxima. The total cap is
        // 9. Adults can be 9 − 3 − 1 = 5 and children 9 − 2 − 1 = 6. Infants are capped at the two
        // adults.
        PassengerClassValidator validator = new PassengerClassValidator(2, 3, 1, SearchCabinClass.ECONOMY, false);
        assertEquals(9, validator.getMaxPassengers());
        assertEquals(5, validator.getMaxAdults());
        assertEquals(6, validator.getMaxChildren());
        assertEquals(2, validator.getMaxInfants());

        // Redemption lowers the cap to 6. Adults can then be 6 − 3 − 1 = 2 and children 6 − 2 − 1
        // = 3.
        validator.setRedemptionBooking(true);
        assertEquals(6, validator.getMaxPassengers());
        assertEquals(2, validator.getMaxAdults());
        assertEquals(3, validator.getMaxChildren());

        // six passengers are too many for business once redemption is off again: back to one adult
        validator.setRedemptionBooking(false);
        // Business caps at 4, and 2 + 3 + 1 = 6 is over it, so the counts reset to one adult.
        // Children can then be 4 − 1 = 3.
        validator.setCabinClass(SearchCabinClass.BUSINESS);
        assertEquals(4, validator.getMaxPassengers());
        assertEquals(1, validator.getAdults());
        assertEquals(0, validator.getChildren());
        assertEquals(0, validator.getInfants());
        assertEquals(3, validator.getMaxChildren());
    }

    @Test
    public void childrenAndInfantsPerAdult() {
        PassengerClassValidator validator = new PassengerClassValidator();
        // Zero adults is raised to the minimum of one. With one adult, children are capped at 5,
        // not at the 8 seats left.
        validator.setAdults(0);
        assertEquals(1, validator.getAdults());
        assertEquals(5, validator.getMaxChildren());
        assertEquals(1, validator.getMaxInfants());

        validator.setAdults(2);
        // With two adults, children reach 9 − 2 = 7 and infants 2.
        assertEquals(7, validator.getMaxChildren());
        assertEquals(2, validator.getMaxInfants());
        // Six children leave 9 − 6 = 3 for adults and 9 − 2 − 6 = 1 for infants.
        validator.setChildren(6);
        assertEquals(3, validator.getMaxAdults());
        assertEquals(1, validator.getMaxInfants());
    }
}
