/*
 * Turns non-success HTTP responses from the identity service into typed exceptions. The body is
 * first read as an IdentityAuthErrorResponse with the configured JSON converter, and then the
 * status picks the exception. Four statuses get dedicated classes, other 4xx and 5xx codes get
 * generic client or server exceptions carrying the numeric code, and anything else gets a plain
 * status-code exception.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpBadRequestException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpForbiddenException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpNotFoundException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpStatusCodeException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpUnauthorizedException;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConversionException;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;

public class IdentityAuthResponseErrorHandler extends DefaultResponseErrorHandler {
    private HttpMessageConverter<Object> jsonMessageConverter;

    public IdentityAuthResponseErrorHandler(HttpMessageConverter<Object> httpMessageConverter) {
        this.jsonMessageConverter = httpMessageConverter;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // The status is read before the body; the parsed error, which may be null, is attached to
        // whichever exception is thrown.
        HttpStatus statusCode = response.getStatusCode();
        IdentityAuthErrorResponse error = readErrorFromResponse(response);
        if (statusCode == HttpStatus.NOT_FOUND) {
            throw new IdentityHttpNotFoundException(error);
        } else if (statusCode == HttpStatus.UNAUTHORIZED) {
            throw new IdentityHttpUnauthorizedException(error);
        } else if (statusCode == HttpStatus.BAD_REQUEST) {
            throw new IdentityHttpBadRequestException(error);
        } else if (statusCode == HttpStatus.FORBIDDEN) {
            throw new IdentityHttpForbiddenException(error);
        } else {
            // Example: 409 falls to CLIENT_ERROR and becomes IdentityHttpClientException(409,
            // error); 503 becomes IdentityHttpServerException(503, error).
            switch (statusCode.series()) {
                case CLIENT_ERROR:
                    throw new IdentityHttpClientException(statusCode.value(), error);
                case SERVER_ERROR:
                    throw new IdentityHttpServerException(statusCode.value(), error);
                default:
                    // Reached only for statuses outside the 4xx and 5xx series, which the
                    // inherited hasError does not normally report.
                    throw new IdentityHttpStatusCodeException(statusCode.value(), error);
            }
        }
    }

    private IdentityAuthErrorResponse readErrorFromResponse(ClientHttpResponse response) throws IOException {
        IdentityAuthErrorResponse response1 = null;
        try {
            // A body that cannot be converted yields a null error instead of hiding the HTTP
            // failure; an IOException from reading still propagates.
            response1 = (IdentityAuthErrorResponse) jsonMessageConverter.read(IdentityAuthErrorResponse.class, response);
        } catch (HttpMessageConversionException e) {
            //error message not in json format
        }
        return response1;
    }

}
