/*
 * Requests boarding passes for some legs of one trip and posts the outcome as a sticky event on
 * the default EventBus. getBoardingPasses joins the legs' provided ids into one key and sends the
 * pnr and source legs. The per-request callback either converts and caches the returned passes
 * under that key or, when the request fails, falls back to the cached copy. Each response leads to
 * one posted result object, carrying either data or an error.
 */
package com.ixrerex.android.silkair.boardingpass;

import com.ixrerex.android.silkair.rest.response.DefaultCallbackResult;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.tripstore.client.Leg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class BoardingPassManager {

    private BoardingPassApi boardingApi;
    private BoardingPassStorage storage;

    @Inject
    BoardingPassManager(BoardingPassApi boardingApi, BoardingPassStorage storage) {
        this.boardingApi = boardingApi;
        this.storage = storage;
    }

    /**
     * Legs keep their input order; with provided ids "L1" and "L2", the key becomes "L1_L2", which
     * is later cleaned to "l1_l2" for storage.
     */
    public void getBoardingPasses(SiaTrip trip, List<SiaLeg> siaLegs) {
        List<Leg> sourceLegs = new ArrayList<>();
        StringBuilder combinedIds = new StringBuilder();
        for (SiaLeg siaLeg : siaLegs) {
            if (combinedIds.length() != 0) {
                combinedIds.append('_');
            }
            combinedIds.append(siaLeg.getProvidedId());
            sourceLegs.add(siaLeg.getSourceLeg());
        }
        boardingApi.getBoardpass(new BoardingPassApi.Request(trip.getPnr(), sourceLegs), new BoardingPassCallback(combinedIds.toString()));
    }

    private class BoardingPassCallback implements Callback<List<BoardingPass>> {

        private String providedId;
        /**
         * Owned by this callback alone, so each request posts its own result object.
         */
        private RetrofitCallbackResult<BoardingPasses> callbackWrapper;

        public BoardingPassCallback(String providedId) {
            this.providedId = providedId;
            callbackWrapper = new DefaultCallbackResult<>("");
        }

        @Override
        public void success(List<BoardingPass> boardingPassList, Response response) {
          // A null or empty list is reported as an error and not stored, so an empty answer never
          // overwrites cached passes.
          if (boardingPassList != null && !boardingPassList.isEmpty()) {
            try {
              BoardingPasses boardingPasses = BoardingPasses.from(boardingPassList);
              callbackWrapper.setResponse(response);
              callbackWrapper.setResultObject(boardingPasses);
              // Passes are cached only after every QR image has decoded; an exception from
              // BoardingPasses.from or from storing is caught below and reported as an error.
              storage.store(cleanStorageId(providedId), boardingPasses);
            }
            catch (Exception e) {
              callbackWrapper.setError(RetrofitError.unexpectedError("Could not create boarding pass object from response", e));
            }
          }
          else {
            callbackWrapper.setError(RetrofitError.unexpectedError("Boarding pass list is empty", new IllegalArgumentException()));
          }

          onResult();
        }

        @Override
        public void failure(RetrofitError error) {
            // Fall back to the last stored boarding passes when the request fails
            BoardingPasses pass = storage.retrieve(cleanStorageId(providedId));
            if (pass != null) {
                callbackWrapper.setResultObject(pass);
            } else {
                callbackWrapper.setError(error);
            }
            onResult();
        }

        public void onResult() {
            // Sticky posting keeps the latest result available to subscribers that register after
            // the response has arrived.
            EventBus.getDefault().postSticky(callbackWrapper);
        }

        private String cleanStorageId(String storageId) {
            // Runs of dots and colons become one underscore and the result is lower-cased, so
            // "Ab.1::C" becomes "ab_1_c"; the success and failure paths use the same key.
            return storageId.replaceAll("[.:]+", "_").toLowerCase();
        }
    }
}
