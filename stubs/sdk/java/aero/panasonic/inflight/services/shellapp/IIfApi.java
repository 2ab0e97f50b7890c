// Stand-in for the Panasonic in-flight SDK's shell-app IIfApi (not served by any registry): the JavaScript
// bindings a shell-app web page calls.
package aero.panasonic.inflight.services.shellapp;

interface IIfApi {

    boolean hasEventSupport(String eventName);

    String openPopup(String url, int width, int height, int x, int y, String targetElementId, ShellAppWebView callingWebView);

    String openPopup(String url, int width, int height, String targetElementId, ShellAppWebView callingWebView);

    String openPopup(String url, String targetElementId, ShellAppWebView callingWebView);

    void closePopup(ShellAppWebView popupToClose);

    void reset();
}
