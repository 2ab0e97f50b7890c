package com.ixrerex.android.silkair.seats;

import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Fetches the seat products of a cabin from {@link SeatProductApi} and posts the result on
 * {@link de.greenrobot.event.EventBus} under {@link #SEAT_PRODUCT_TAG}.
 */
@Singleton
public class SeatInfoManager {

    /**
     * SeatInfoFragment matches result events against this value.
     */
    public static final String SEAT_PRODUCT_TAG = "seat_product_request";
    private SeatProductApi seatProductApi;

    @Inject
    SeatInfoManager(SeatProductApi seatProductApi) {
        this.seatProductApi = seatProductApi;
    }

    public void requestSeatProducts(String seatType) {
        seatProductApi.getSeatProducts(seatType, new EventBusRetrofitCallback<List<SeatInfo>>(SEAT_PRODUCT_TAG));
    }
}
