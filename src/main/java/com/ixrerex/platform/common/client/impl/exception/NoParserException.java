package com.ixrerex.platform.common.client.impl.exception;

/**
 * Thrown when a JSON converter is asked for and neither Gson nor Jackson 2 is on the class path.
 */
public class NoParserException extends RuntimeException {

    public NoParserException(String message) {
        super(message);
    }
}
