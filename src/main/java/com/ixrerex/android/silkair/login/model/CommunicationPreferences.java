/*
 * Holds the user's communication choices for registration: a receive-all flag, a promo code and
 * the terms acceptance, carried through Gson and Java serialization.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunicationPreferences implements Serializable {

    private static final long serialVersionUID = -687991492884004444L;

    private boolean receiveAllCommunications;

    @SerializedName("promoCode")
    private String promoCode;

    /**
     * Has a setter but no getter, so its value leaves this object only through serialization or
     * toString.
     */
    @SerializedName("termsAndConditions")
    private boolean termsAndConditions;

    public CommunicationPreferences() {
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(final String promoCode) {
        this.promoCode = promoCode;
    }

    public void setTermsAndConditions(final boolean termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public boolean isReceiveAllCommunications() {
        return receiveAllCommunications;
    }

    public void setReceiveAllCommunications(final boolean receiveAllCommunications) {
        this.receiveAllCommunications = receiveAllCommunications;
    }

    @Override
    public String toString() {
        return "CommunicationPreferences{" +
                "receiveAllCommunications=" + receiveAllCommunications +
                ", promoCode='" + promoCode + '\'' +
                ", termsAndConditions=" + termsAndConditions +
                '}';
    }
}
