/*
 * Part of the back-end stand-in (see Backend): the health probes that the app reads as "online",
 * GET /status of the airline API and GET /engage/status of the push and inbox service. Both answer
 * 200 with no body while the server runs. A test may take a part of the services down, as an outage
 * does: with setDown("/engage/profiles") every request under that path answers 503.
 */
package standin.backend;

public final class ServiceStatus {

    /** Path of the services that are down, as a test set it; null while all run. */
    private static volatile String down;

    ServiceStatus(Backend backend) {
        backend.route("GET", "/status", request -> Response.empty(200));
        backend.route("GET", "/engage/status", request -> Response.empty(200));
    }

    /** Whether the request path (without the airline API's /api) lies under the path that is down. */
    static boolean isDown(String path) {
        String prefix = down;
        return prefix != null && (path.equals(prefix) || path.startsWith(prefix + "/"));
    }

    /**
     * Takes the services under the path down, e.g. "/status" or "/identity"; null brings all back.
     * Like Backend.start, a copy of this class loaded by a Robolectric sandbox hands the call on to
     * the running server's copy.
     */
    public static void setDown(String path) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (ServiceStatus.class.getClassLoader() != system) {
            try {
                Class.forName(ServiceStatus.class.getName(), true, system).getMethod("setDown", String.class).invoke(null, path);
                return;
            } catch (ClassNotFoundException notOnSystemClassPath) {
                // this copy is the only one
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        down = path;
    }
}
