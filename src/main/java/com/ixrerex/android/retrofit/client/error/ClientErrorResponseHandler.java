package com.ixrerex.android.retrofit.client.error;

import com.ixrerex.android.retrofit.client.RetrofitFactory;
import com.ixrerex.android.retrofit.client.error.model.ErrorBody;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Basic wrapper over Retrofit Response to get Errors and HTTP status codes.
 * It maps the error body of the response to a known {@link ErrorBody}.
 *
 * @deprecated Use {@link ClientErrorResponse} instead
 */
@Deprecated
public class ClientErrorResponseHandler {

    /**
     * The ErrorBody converter comes from this Retrofit's own converter factories.
     */
    private final Converter<ResponseBody, ErrorBody> converter;

    public ClientErrorResponseHandler(Retrofit retrofit) {
        // With no annotations, Retrofit picks the first registered factory that accepts ErrorBody.
        this.converter = retrofit.responseBodyConverter(ErrorBody.class, new Annotation[0]);
    }

    public ClientErrorResponseHandler(RetrofitFactory retrofitFactory) {
        this(retrofitFactory.getRetrofit());
    }

    /**
     * Extracts the error body from the response and return a wrapper containing the HTTP status code and the parsed error
     * if any. (There might not be a parsable error or an error at all)
     *
     * @param response The retrofit response in error to be mapped as {@link ErrorBody}
     * @return The parsed error
     */
    public ClientErrorResponse fromResponse(Response response) {
        // This public path always passes a null throwable.
        return fromResponse(response, null);
    }

    /**
     * Unlike ClientErrorResponse.response(...), the result carries no headers, but the status code
     * is kept even when the body cannot be parsed.
     */
    private ClientErrorResponse fromResponse(Response response, Throwable throwable) {
        int statusCode = response.code();
        ResponseBody responseBody = response.errorBody();
        ClientErrorResponse clientErrorResponse;
        if (responseBody == null) {
            clientErrorResponse = new ClientErrorResponse(statusCode, null, throwable);
        } else {
            ErrorBody errorBody = null;
            try {
                errorBody = readErrorFromResponse(responseBody);
            } catch (IOException ignored) {}
            clientErrorResponse = new ClientErrorResponse(statusCode, errorBody, throwable);
        }

        return clientErrorResponse;
    }

    /**
     * Useful when an exception/throwable is the response to be wrapped in a ClientErrorResponse
     * @param throwable The java Throwable or exception
     * @return The errorResponse associated with the cause
     */
    public ClientErrorResponse fromError(Throwable throwable) {
        // Gives NO_STATUS_CODE, no body and no headers.
        return ClientErrorResponse.error(throwable);
    }

    /**
     * Parser to create an {@link ErrorBody} from a ResponseBody.
     *
     * @param responseBody the raw response
     * @return the parsed error within the bodies String
     * @throws IOException if it was not possible to read the InputStream
     */
    private ErrorBody readErrorFromResponse(ResponseBody responseBody) throws IOException {
        return converter.convert(responseBody);
    }
}
