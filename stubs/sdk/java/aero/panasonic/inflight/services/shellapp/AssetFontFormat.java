// Stand-in for the Panasonic in-flight SDK's shell-app AssetFontFormat (not served by any registry): the colour
// and size (sp) of a skin's text.
package aero.panasonic.inflight.services.shellapp;

class AssetFontFormat extends BaseAsset {

    int color;
    int fontSize;

    int getColor() {
        return color;
    }

    int getFontSize() {
        return fontSize;
    }
}
