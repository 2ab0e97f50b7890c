// Stand-in for the Panasonic in-flight SDK's shell-app WidgetScrubbable (not served by any registry): a bar
// with a scrubber (thumb asset and size in dp, as text), a track asset and height, and a progress
// asset.
package aero.panasonic.inflight.services.shellapp;

abstract class WidgetScrubbable extends Widget {

    static class Scrubber {
        BaseAsset disabledAsset;
        String width = "0";
        String height = "0";

        BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        String getWidth() {
            return width;
        }

        String getHeight() {
            return height;
        }
    }

    Scrubber scrubber = new Scrubber();
    BaseAsset trackAsset;
    BaseAsset progressAsset;
    String trackHeight = "0";

    Scrubber getScrubber() {
        return scrubber;
    }

    BaseAsset getTrackAsset() {
        return trackAsset;
    }

    BaseAsset getProgressAsset() {
        return progressAsset;
    }

    String getTrackHeight() {
        return trackHeight;
    }
}
