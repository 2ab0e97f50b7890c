// Stand-in for the Panasonic in-flight SDK's shell-app AssetColor (not served by any registry): a coloured shape
// of a skin: one colour per state in order (a state without its own colour has the last one), the
// corner radius and the size in dp.
package aero.panasonic.inflight.services.shellapp;

import java.util.ArrayList;
import java.util.List;

class AssetColor extends BaseAsset {

    List<Integer> colours = new ArrayList<>();
    int topLeftBorder;
    int width;
    int height;

    int getColor() {
        return getColor(0);
    }

    int getColor(int state) {
        return colours.get(Math.min(state, colours.size() - 1));
    }

    int getTopLeftBorder() {
        return topLeftBorder;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
