/*
 * Part of the back-end stand-in (see Backend): stands in for the content service's public
 * application configuration, GET /cms/public/application-configuration, which lists the app's
 * versions with an upgrade type each (FORCE or OPTIONAL). The list comes from
 * application-configuration.json, where no version is forced; tests replace it with setVersions.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Cms {

    /** Upgrade type by version, as a test set it; null for the data file's list. */
    private static volatile Map<String, String> versions;

    Cms(Backend backend) {
        backend.route("GET", "/cms/public/application-configuration", request -> {
            JsonObject configuration = backend.data("application-configuration.json", JsonObject.class);
            if (versions != null) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> version : versions.entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("version", version.getKey());
                    entry.addProperty("type", version.getValue());
                    list.add(entry);
                }
                configuration.getAsJsonObject("android").add("versions", list);
            }
            return Response.json(200, configuration);
        });
    }

    /**
     * Sets the versions that the configuration lists, e.g. {"2.4.1": "FORCE"}, in order; null
     * restores the data file's. Like Backend.start, a copy of this class loaded by a Robolectric
     * sandbox hands the call on to the running server's copy.
     */
    public static void setVersions(Map<String, String> typeByVersion) {
        if (Backend.onServerCopy(Cms.class, "setVersions", new Class<?>[] {Map.class}, typeByVersion) != Backend.HERE) {
            return;
        }
        versions = typeByVersion == null ? null : new LinkedHashMap<>(typeByVersion);
    }
}
