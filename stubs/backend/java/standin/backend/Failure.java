/*
 * Part of the back-end stand-in (see Backend): ends a request early with an error response.
 */
package standin.backend;

import com.google.gson.JsonObject;

final class Failure extends RuntimeException {

    final Response response;

    Failure(Response response) {
        super(null, null, false, false);
        this.response = response;
    }

    /** A failure of the airline API, with the body its clients read: {errorCode, messageCode, defaultMessage}. */
    static Failure airline(int status, String messageCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", String.valueOf(status));
        body.addProperty("messageCode", messageCode);
        body.addProperty("defaultMessage", message);
        return new Failure(Response.json(status, body));
    }
}
