// Stand-in for the Panasonic in-flight SDK's shell-app AssetBitmapFile (not served by any registry): an image of
// a skin, its URL (relative ones are under the skin's base URL) and the rectangle to cut from it
// (no cut when width and height are 0).
package aero.panasonic.inflight.services.shellapp;

class AssetBitmapFile extends BaseAsset {

    String url;
    int clipTop;
    int clipLeft;
    int clipWidth;
    int clipHeight;

    String getUrl() {
        return url;
    }

    int getClipTop() {
        return clipTop;
    }

    int getClipLeft() {
        return clipLeft;
    }

    int getClipWidth() {
        return clipWidth;
    }

    int getClipHeight() {
        return clipHeight;
    }
}
