/*
 * Part of the back-end stand-in (see Backend): the health probes that the app reads as "online",
 * GET /status of the airline API and GET /engage/status of the push and inbox service. Both answer
 * 200 with no body while the server runs.
 */
package standin.backend;

final class ServiceStatus {

    ServiceStatus(Backend backend) {
        backend.route("GET", "/status", request -> Response.empty(200));
        backend.route("GET", "/engage/status", request -> Response.empty(200));
    }
}
