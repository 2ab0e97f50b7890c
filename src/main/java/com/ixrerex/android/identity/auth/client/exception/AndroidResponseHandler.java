/*
 * Runs a Retrofit call synchronously and turns its outcome into either the response body or a
 * typed identity exception. The constructor fetches the error-body converter from the given
 * Retrofit instance once. returnOrError delegates to internalReturnOrError, which executes the
 * call, parses any error body with that converter and picks an exception by status code.
 * returnOrError then turns I/O failures into a null result.
 */
package com.ixrerex.android.identity.auth.client.exception;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpBadRequestException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpForbiddenException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpNotFoundException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpStatusCodeException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpUnauthorizedException;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AndroidResponseHandler {

    /**
     * Parses error bodies into IdentityAuthErrorResponse with whichever converter factory the
     * Retrofit instance was built with; the empty annotation array supplies no per-method hints.
     */
    private final Converter<ResponseBody, IdentityAuthErrorResponse> errorConvertor;

    public AndroidResponseHandler(Retrofit retrofit) {
        errorConvertor = retrofit.responseBodyConverter(IdentityAuthErrorResponse.class, new Annotation[0]);
    }

    /**
     * Only IOException is caught: the rethrow keeps the precise type, so any other exception from
     * internalReturnOrError leaves this method as thrown. An IOException, such as a failed
     * connection in execute, is printed and yields null, so null can mean an I/O failure as well
     * as a successful response with no body.
     */
    public <T> T returnOrError(Call<T> call) {
        T value;
        try {
            value = internalReturnOrError(call);
        } catch (Exception e) {
            try {
                throw e;
            } catch (IOException e1) {
                e1.printStackTrace();
                value = null;
            }
        }
        return value;
    }

    private <T> T internalReturnOrError(Call<T> call) throws IOException {
        Response<T> response = call.execute();

        int statusCode = response.code();

        if (response.isSuccessful()) {
            return response.body();
        } else {

            // A body that cannot be parsed leaves error null; the status still decides below.
            IdentityAuthErrorResponse error = null;
            try {
                error = errorConvertor.convert(response.errorBody());
            } catch (IOException ignored) {
            }

            // The specific codes are tested before the range switch because each of them would
            // otherwise fall into case 4.
            if (statusCode == 404) {
                throw new IdentityHttpNotFoundException(error);
            } else if (statusCode == 401) {
                throw new IdentityHttpUnauthorizedException(error);
            } else if (statusCode == 400) {
                throw new IdentityHttpBadRequestException(error);
            } else if (statusCode == 403) {
                throw new IdentityHttpForbiddenException(error);
            }

            // Integer division buckets the status: 409 gives 4 and a client exception, 503 gives 5
            // and a server exception, and a non-successful 302 gives 3 and the generic status
            // exception.
            switch (statusCode / 100) {
                case 4:
                    throw new IdentityHttpClientException(statusCode, error);
                case 5:
                    throw new IdentityHttpServerException(statusCode, error);
                default:
                    throw new IdentityHttpStatusCodeException(statusCode, error);
            }
        }
    }
}
