// Stand-in for the Panasonic in-flight SDK's shell-app BaseAsset (not served by any registry): a named asset of
// a skin.
package aero.panasonic.inflight.services.shellapp;

class BaseAsset {

    String name;

    String getName() {
        return name;
    }
}
