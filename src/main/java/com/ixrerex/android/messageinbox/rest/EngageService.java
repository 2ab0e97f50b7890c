/*
 * Declares the Retrofit REST calls for inboxes and disabled subscriptions. Each method returns
 * void and delivers its result to the callback argument. An inbox is fetched by address with the
 * application key and channel as query parameters, created with POST and updated with PUT. A
 * profile's disabled subscriptions are read or replaced as a whole set of strings under the
 * profile's id.
 */
package com.ixrerex.android.messageinbox.rest;

import com.ixrerex.android.messageinbox.model.Inbox;
import com.ixrerex.android.messageinbox.rest.callbacks.RetrofitInboxOperationsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.RetrofitSubscriptionsCallback;

import java.util.Set;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface EngageService {
    @GET("/inboxes/{address}")
    public void getInbox(@Path("address") String address,@Query("application") String applicationKey, @Query("channel") Inbox.ChannelType channel, Callback<Inbox> cb);

    @POST("/inboxes")
    void createInbox(@Body Inbox inbox, RetrofitInboxOperationsCallback cb);

    @PUT("/inboxes")
    void updateInbox(@Body Inbox inbox, RetrofitInboxOperationsCallback cb);

    @GET("/profiles/{id}/disabledSubscriptions")
    void getDisabledSubscriptions(@Path("id") String pPhone, RetrofitSubscriptionsCallback subscriptionsCallback);

    @PUT("/profiles/{id}/disabledSubscriptions")
    void updateDisabledSubscriptions(@Path("id") String id, @Body Set<String> disabledSubscriptions, RetrofitInboxOperationsCallback backSubscriptionsRequestCallback);
}
