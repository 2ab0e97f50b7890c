/*
 * Part of the back-end stand-in (see Backend): outages that tests switch on. While a path is out,
 * every request for it or below it (e.g. "/faq", or "/product" for the whole catalogue, paths as
 * the services register them) answers 503, as a server that is down behind its gateway would.
 */
package standin.backend;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Outage {

    private static final Set<String> PATHS = new CopyOnWriteArraySet<>();

    private Outage() {
    }

    /**
     * Takes these paths out, and brings every other back; none ends all outages. Like
     * Backend.start, a copy of this class loaded by a Robolectric sandbox hands the call on to the
     * running server's copy.
     */
    public static void set(String... paths) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (Outage.class.getClassLoader() != system) {
            try {
                Class.forName(Outage.class.getName(), true, system).getMethod("set", String[].class).invoke(null, (Object) paths);
                return;
            } catch (ClassNotFoundException notOnSystemClassPath) {
                // this copy is the only one
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        PATHS.clear();
        PATHS.addAll(Arrays.asList(paths));
    }

    static boolean covers(String path) {
        for (String out : PATHS) {
            if (path.equals(out) || path.startsWith(out + "/")) {
                return true;
            }
        }
        return false;
    }
}
