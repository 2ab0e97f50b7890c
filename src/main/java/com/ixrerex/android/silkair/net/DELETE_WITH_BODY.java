package com.ixrerex.android.silkair.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * This annotation type can be used for REST API methods
 * to let Delete HTTP method be used with a Request Body.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETE_WITH_BODY {
    // Relative path of the request, resolved against the adapter's endpoint in the same way as
    // Retrofit's built-in method annotations.
    String value();
}
