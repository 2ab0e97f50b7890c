/*
 * A generic contract for the outcome of a call, with a result object T, a raw response R, an error
 * E and a success flag.
 */
package com.ixrerex.android.silkair.rest.response;

public interface CallbackResult <T, R, E> {

    T getResultObject();

    void setResultObject(T resultObject);

    R getResponse();

    void setResponse(R response);

    E getError();

    void setError(E error);

    boolean isSuccess();

}
