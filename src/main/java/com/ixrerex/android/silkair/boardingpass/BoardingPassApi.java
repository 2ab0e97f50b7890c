/*
 * Retrofit interface for the boarding pass endpoint: a single POST whose JSON body carries a pnr
 * and legs, answered asynchronously through a Callback with a list of passes.
 */
package com.ixrerex.android.silkair.boardingpass;

import com.ixrerex.tripstore.client.Leg;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface BoardingPassApi {

    @POST("/boardingpass/restmultiple")
    void getBoardpass(@Body Request request, Callback<List<BoardingPass>> callback);

    class Request {
        private String pnr;
        private List<Leg> legs;

        public Request(String pnr, List<Leg> legs) {
            this.pnr = pnr;
            this.legs = legs;
        }
    }
}
