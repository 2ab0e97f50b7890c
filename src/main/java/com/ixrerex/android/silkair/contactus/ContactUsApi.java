/*
 * Retrofit REST interface that fetches the full contact list with a GET request.
 */
package com.ixrerex.android.silkair.contactus;

import java.util.List;

import retrofit.http.GET;

public interface ContactUsApi {
    @GET("/contactus")
    List<ContactInfo> getContacts();
}
