/*
 * Part of the back-end stand-in (see Backend): ends a request early with an error response.
 */
package standin.backend;

final class Failure extends RuntimeException {

    final Response response;

    Failure(Response response) {
        super(null, null, false, false);
        this.response = response;
    }
}
