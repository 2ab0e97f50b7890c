// Stand-in for the Panasonic in-flight SDK's shell-app Widget (not served by any registry): one element of a
// player skin, with its child widgets, its size (dp, -1 when not given), margins, paddings, percent
// size, alignment, background asset and accessibility label. The skin's parser fills the fields.
package aero.panasonic.inflight.services.shellapp;

import java.util.ArrayList;
import java.util.List;

class Widget {

    enum WIDGET_TYPE {
        LABEL, AUTOHIDE, BUFFERING_OVERLAY, DURATION_LABEL, PLAYBUTTON, PAUSE_BUTTON, STOP_BUTTON, NEXT_BUTTON,
        PREVIOUS_BUTTON, REMAINING_TIME_LABEL, CURRENT_TIME_LABEL, FULLSCREEN_ENTER_BUTTON, FULLSCREEN_EXIT_BUTTON,
        HYPERLINK_BUTTON, PLAY_BUTTON_OVERLAY, VOLUME_BAR, SCRUB_BAR, SOUND_INDICATOR, BORDER, SUBTITLE_BUTTON,
        SOUNDTRACK_BUTTON, WIDGET
    }

    enum HORIZONTAL_ALIGNMENT {
        LEFT, RIGHT, CENTRE
    }

    enum VERTICAL_ALIGNMENT {
        TOP, BOTTOM, CENTRE
    }

    List<Widget> widgets = new ArrayList<>();
    BaseAsset backgroundAsset;
    String widgetAutohideDelay;
    int width = -1;
    int height = -1;
    int top;
    int left;
    int right;
    int bottom;
    int paddingTop;
    int paddingLeft;
    int paddingRight;
    int paddingBottom;
    int percentWidth;
    int percentHeight;
    String accessibilityLabel;
    HORIZONTAL_ALIGNMENT horAlignment;
    VERTICAL_ALIGNMENT verticalAlignment;

    /** A plain widget or a group of widgets; each subclass gives its own type. */
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.WIDGET;
    }

    List<Widget> getWidgets() {
        return widgets;
    }

    BaseAsset getBackgroundAsset() {
        return backgroundAsset;
    }

    String getWidgetAutohideDelay() {
        return widgetAutohideDelay;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getTop() {
        return top;
    }

    int getLeft() {
        return left;
    }

    int getRight() {
        return right;
    }

    int getBottom() {
        return bottom;
    }

    int getPaddingTop() {
        return paddingTop;
    }

    int getPaddingLeft() {
        return paddingLeft;
    }

    int getPaddingRight() {
        return paddingRight;
    }

    int getPaddingBottom() {
        return paddingBottom;
    }

    int getPercentWidth() {
        return percentWidth;
    }

    int getPercentHeight() {
        return percentHeight;
    }

    String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    HORIZONTAL_ALIGNMENT getHorAlignment() {
        return horAlignment;
    }

    VERTICAL_ALIGNMENT getVerticalAlignment() {
        return verticalAlignment;
    }
}
