// Stand-in for the Panasonic in-flight SDK's shell-app language names asset (not served by any registry; the
// SDK's name for it is not known): the names a skin shows for the player's language codes.
package aero.panasonic.inflight.services.shellapp;

import java.util.HashMap;

class AssetLanguageNames extends BaseAsset {

    HashMap<String, String> languageMap = new HashMap<>();

    HashMap<String, String> getLanguageMap() {
        return languageMap;
    }
}
