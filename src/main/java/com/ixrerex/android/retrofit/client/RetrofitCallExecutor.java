/*
 * Runs a Retrofit call synchronously and returns its body, turning each failure into an exception
 * built by the supplied ErrorFactory. An unsuccessful HTTP response becomes a ClientErrorResponse
 * with the status code, the headers and an ErrorBody parsed by a converter taken from the
 * factory's Retrofit. An IOException from the call becomes one that holds only the cause.
 */
package com.ixrerex.android.retrofit.client;

import com.ixrerex.android.retrofit.client.error.ClientErrorResponse;
import com.ixrerex.android.retrofit.client.error.RetrofitClientException;
import com.ixrerex.android.retrofit.client.error.model.ErrorBody;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

public class RetrofitCallExecutor {

    private final ErrorFactory errorFactory;
    /**
     * Looked up once at construction, which makes the factory build its Retrofit instance at that
     * point.
     */
    private final Converter<ResponseBody, ErrorBody> converter;

    public RetrofitCallExecutor(RetrofitFactory retrofitFactory, ErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
        this.converter = retrofitFactory.getRetrofit()
                .responseBodyConverter(ErrorBody.class, new Annotation[0]);
    }

    /**
     * Blocks the calling thread. A successful response with no body returns null.
     */
    public <T> T executeCall(Call<T> retrofitCall) throws RetrofitClientException {
        try {
            Response<T> response = retrofitCall.execute();

            if (response.isSuccessful()) {
                return response.body();
            } else {
                ResponseBody responseBody = response.errorBody();
                ErrorBody errorBody = null;
                if (responseBody != null) {
                    // If conversion throws IOException, the error is still reported with its
                    // status code and headers, without a parsed body.
                    try {
                        errorBody = converter.convert(responseBody);
                    } catch (IOException conversionError) {
                        errorBody = null;
                    }
                    throw errorFactory.createException(ClientErrorResponse.response(response, errorBody));
                } else {
                    throw errorFactory.createException(ClientErrorResponse.response(response, errorBody));
                }
            }
        } catch (IOException e) {
            throw errorFactory.createException(ClientErrorResponse.error(e));
        }


    }

    /**
     * Lets callers choose the RetrofitClientException subtype that executeCall throws.
     */
    public interface ErrorFactory<T extends RetrofitClientException> {
        T createException(ClientErrorResponse clientErrorResponse);
    }
}
