/*
 * Emits seat pairing analytics events through the inherited addEvent; a boolean picks the success
 * or error event name, and the payload is always an empty DataLayer map.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

public class PairingEventBuilder extends AnalyticsEventBuilder {

    public PairingEventBuilder seatBackConnection(boolean isConfirm) {
        addEvent(isConfirm ? "seatPairingSeatConfirmed" : "seatPairingSeatError", DataLayer.mapOf());
        return this;
    }

    public PairingEventBuilder linkDevice(boolean isSuccess) {
        addEvent(isSuccess ? "seatPairingLinkSuccessful" : "seatPairingLinkError", DataLayer.mapOf());
        return this;
    }
}
