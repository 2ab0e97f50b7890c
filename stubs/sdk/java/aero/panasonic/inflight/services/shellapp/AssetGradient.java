// Stand-in for the Panasonic in-flight SDK's shell-app AssetGradient (not served by any registry): a gradient
// of a skin: its colours, its GradientDrawable type and its corner radii in dp.
package aero.panasonic.inflight.services.shellapp;

import java.util.ArrayList;
import java.util.List;

class AssetGradient extends BaseAsset {

    List<Integer> colours = new ArrayList<>();
    int direction;
    List<Integer> cornerRadii;

    List<Integer> getColours() {
        return colours;
    }

    int getDirection() {
        return direction;
    }

    List<Integer> getCornerRadii() {
        return cornerRadii;
    }
}
