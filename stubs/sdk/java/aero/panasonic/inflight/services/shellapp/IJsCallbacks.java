// Stand-in for the Panasonic in-flight SDK's shell-app IJsCallbacks (not served by any registry): what a skin
// asks of the web page that shows it.
package aero.panasonic.inflight.services.shellapp;

interface IJsCallbacks {

    void loadHyperlinkUrl(String url);
}
