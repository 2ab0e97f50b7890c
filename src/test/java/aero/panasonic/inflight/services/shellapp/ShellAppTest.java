/*
 * Runs under Robolectric at density 2 and checks the shell app through the views it builds: which
 * event names IfApi accepts, popups opened into and closed from a RelativeLayout, a skin rendered
 * into laid-out widgets, a radio popup, and the state drawables of a clickable widget. setUp gives
 * each test a fresh activity, registers it through ShellAppV1.setParentActivity, and builds an
 * ImageLoader that can serve only the bitmaps in the images map. The last test instead loads from
 * Backend through a real Volley queue, advancing the main looper until the image arrives.
 */
package aero.panasonic.inflight.services.shellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Backend;

/** The shell app's jobs at density 2 (xhdpi): a skin size of 10 dp is 20 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShellAppTest {

    /**
     * Rebuilt for each test by setUp.
     */
    private Activity activity;
    /** Skin images by URL, served from Volley's image cache; imageLoader does not reach the network. */
    private final Map<String, Bitmap> images = new HashMap<>();
    private final ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
        @Override
        public Bitmap getBitmap(String key) {
            // Volley's ImageLoader puts the requested size in front of the URL in its cache key,
            // so matching on the key's ending finds an image by its URL alone.
            for (Map.Entry<String, Bitmap> image : images.entrySet()) {
                if (key.endsWith(image.getKey())) {
                    return image.getValue();
                }
            }
            return null;
        }

        // Ignores what the loader stores, so only images the test put in the map are ever served.
        @Override
        public void putBitmap(String key, Bitmap bitmap) {
        }
    };
    private ImageLoader imageLoader;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume before the test uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShellAppV1.setParentActivity(activity);
        // The queue is never started and its network throws NoConnectionError, so an image that is
        // missing from the map never reaches a widget.
        imageLoader = new ImageLoader(new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        }), imageCache);
    }

    @Test
    public void ifApiSupportsTheInflightEventsAndOpensAndClosesPopups() {
        // Mixed case in these names shows that hasEventSupport ignores case, and the volume name
        // shows that a name with the same prefix can still be refused.
        for (String event : Arrays.asList("inflight.app.pa_state", "INFLIGHT.APP.NETWORK_CONNECTION",
                "inflight.app.decompression", "inflight.app.Weight_On_Wheels", "inflight.app.wakeup")) {
            // A null parent is enough just to ask about event support.
            assertTrue(event, new IfApi(null, activity).hasEventSupport(event));
        }
        assertFalse(new IfApi(null, activity).hasEventSupport("inflight.app.volume"));

        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        IfApi ifApi = new IfApi(parent, activity);
        ShellAppWebView page = new ShellAppWebView(activity);
        // Three overloads: explicit size and position in dp, a size of -1, and no size at all.
        ifApi.openPopup("http://ife.example/menu.html", 100, 50, 10, 20, "menu", page);
        ifApi.openPopup("http://ife.example/map.html", -1, -1, "map", page);
        ifApi.openPopup("http://ife.example/help.html", "help", page);
        // The popups appear only after the main looper runs, so it is drained before the children
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, parent.getChildCount());
        ShellAppWebView menu = (ShellAppWebView) parent.getChildAt(0);
        // Popup ids count up by one: 109950 for the first, 109951 for the second.
        assertEquals(109950, menu.getId());
        assertEquals("http://ife.example/menu.html", shadowOf(menu).getLastLoadedUrl());
        assertSame(page, menu.getParentWebView());
        // 100 x 50 dp at 10, 20 becomes 200 x 100 px with margins of 20 and 40 at density 2.
        assertLayout(menu, 200, 100, 20, 40);
        // A size of -1 fills the parent.
        assertLayout(parent.getChildAt(1), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        assertEquals(109951, parent.getChildAt(1).getId());
        // With no size given, a popup is 400 x 400 px at the origin, which is 200 dp square.
        assertLayout(parent.getChildAt(2), 400, 400, 0, 0);

        ifApi.closePopup(menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, parent.getChildCount());
        assertEquals(-1, parent.indexOfChild(menu));
        // Closing also loads about:blank into the removed page.
        assertEquals("about:blank", shadowOf(menu).getLastLoadedUrl());

        ifApi.reset();
        // reset removes the remaining popups at once, with no looper run needed.
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void renderSkinBuildsTheWidgetsViewsWithTheirSizesAndAlignment() {
        WidgetLabel title = new WidgetLabel();
        title.text = "Now playing";
        title.gravity = Gravity.START;
        title.width = 120;
        title.height = 30;
        // 120 x 30 at 10, 5 is expected back as 240 x 60 px at 20, 10.
        title.left = 10;
        title.top = 5;
        title.horAlignment = Widget.HORIZONTAL_ALIGNMENT.LEFT;
        title.verticalAlignment = Widget.VERTICAL_ALIGNMENT.TOP;
        title.fontAsset = new AssetFontFormat();
        title.fontAsset.color = Color.WHITE;
        // The expected text size below is 12 sp even though fontSize is 14.
        title.fontAsset.fontSize = 14;
        WidgetPlayButton play = new WidgetPlayButton(imageLoader);
        play.width = 40;
        play.height = 40;
        play.horAlignment = Widget.HORIZONTAL_ALIGNMENT.CENTRE;
        play.verticalAlignment = Widget.VERTICAL_ALIGNMENT.BOTTOM;
        play.accessibilityLabel = "Play";
        WidgetScrubBar scrubBar = new WidgetScrubBar();
        // A width of 100 percent is expected as MATCH_PARENT.
        scrubBar.percentWidth = 100;
        scrubBar.height = 20;
        scrubBar.verticalAlignment = Widget.VERTICAL_ALIGNMENT.BOTTOM;
        AssetColor thumb = new AssetColor();
        thumb.colours.add(Color.RED);
        thumb.topLeftBorder = 4;
        scrubBar.scrubber.disabledAsset = thumb;
        // 16 here becomes a thumb 32 px wide.
        scrubBar.scrubber.width = "16";
        scrubBar.scrubber.height = "16";
        Widget skin = new Widget();
        skin.widgets.addAll(Arrays.asList(title, play, scrubBar));
        CustomSkinView controls = new CustomSkinView(activity);

        // The last argument is the base URL for the skin's asset paths.
        ViewGroup root = SkinRenderer.renderSkin("player", skin, null, activity, controls, null, imageLoader,
                "http://ife.example/skin/");

        assertEquals(3, root.getChildCount());
        TextView label = (TextView) root.getChildAt(0);
        assertEquals("Now playing", label.getText().toString());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                activity.getResources().getDisplayMetrics()), label.getTextSize(), 0.01f);
        RelativeLayout.LayoutParams labelLayout = assertLayout(label, 240, 60, 20, 10);
        assertEquals(RelativeLayout.TRUE, labelLayout.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(RelativeLayout.TRUE, labelLayout.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // The play widget is rendered as the controls' own play button, not as a new view.
        assertSame(controls.getPlayButton(), root.getChildAt(1));
        assertEquals("Play", root.getChildAt(1).getContentDescription());
        // With no left or top set, CENTRE and BOTTOM show up only as layout rules, with zero
        // margins.
        RelativeLayout.LayoutParams playLayout = assertLayout(root.getChildAt(1), 80, 80, 0, 0);
        assertEquals(RelativeLayout.TRUE, playLayout.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, playLayout.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertSame(controls.getProgressBar(), root.getChildAt(2));
        assertLayout(root.getChildAt(2), ViewGroup.LayoutParams.MATCH_PARENT, 40, 0, 0);
        // The thumb comes from the disabled asset's colour, drawn as an oval.
        ShapeDrawable thumbDrawable = (ShapeDrawable) controls.getProgressBar().getThumb();
        assertTrue(thumbDrawable.getShape() instanceof OvalShape);
        assertEquals(Color.RED, thumbDrawable.getPaint().getColor());
        assertEquals(32, thumbDrawable.getIntrinsicWidth());
    }

    @Test
    public void popupRadioGroupListsTheItemsAndReportsTheChosenOne() {
        HashMap<String, String> skinNames = new HashMap<>();
        skinNames.put("eng", "English");
        skinNames.put("chi", "Chinese (Mandarin)");
        HashMap<String, String> playerItems = new HashMap<>();
        playerItems.put("eng_1", "English (eng_1)");
        playerItems.put("chi_1", "Chinese (chi_1)");
        // The "null" key stands for switching subtitles off, labelled by the argument passed to
        // setRadioItems rather than by "None".
        playerItems.put("null", "None");
        List<String> chosen = new ArrayList<>();
        PopupRadioGroup popup = new PopupRadioGroup(activity, "Subtitles", new ImageView(activity));

        // "chi_1" is the current item, and the callback appends each chosen key to chosen.
        popup.setRadioItems(skinNames, playerItems, "chi_1", "Subtitles off", chosen::add);

        Map<String, RadioButton> buttons = new HashMap<>();
        collectRadioButtons(popup.getContentView(), buttons);
        // One button per skinNames entry plus the off item, so "None" and the player item labels
        // never appear as button texts.
        assertEquals(3, buttons.size());
        // The current "chi_1" checks the button labelled by the "chi" entry of skinNames.
        assertTrue(buttons.get("Chinese (Mandarin)").isChecked());
        assertFalse(buttons.get("English").isChecked());
        assertTrue(buttons.containsKey("Subtitles off"));
        buttons.get("English").performClick();
        // A click reports the player item key, "eng_1", not the skin key "eng".
        assertEquals(Arrays.asList("eng_1"), chosen);
    }

    @Test
    public void widgetClickableBuildsTheStateDrawableFromItsUpDownAndDisabledAssets() {
        images.put("http://ife.example/skin/play.png", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        images.put("http://ife.example/skin/play_down.png", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        // Sizes are chosen so each state's width identifies its image after doubling at density 2.
        images.put("http://ife.example/skin/play_off.png", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        WidgetPlayButton play = new WidgetPlayButton(imageLoader);
        ImageButton button = new ImageButton(activity);
        play.setImageDrawable(button);
        // The up image is the right half of play.png.
        AssetBitmapFile up = asset("http://ife.example/skin/play.png");
        // A 20 x 20 clip starting 20 px in gives a 20 px wide image, which is 40 px after scaling.
        up.clipLeft = 20;
        up.clipWidth = 20;
        up.clipHeight = 20;
        play.getClickStates().setUpAsset(up);
        play.getClickStates().setDownAsset(asset("http://ife.example/skin/play_down.png"));
        // The disabled image is the top half of play_off.png, its whole width.
        AssetBitmapFile off = asset("http://ife.example/skin/play_off.png");
        // With no clip width, the whole 10 px width is kept; the 5 px height doubles to the 10
        // checked below.
        off.clipHeight = 5;
        play.getClickStates().setDisabledAsset(off);
        // The loaded images reach the button through main-looper callbacks.
        shadowOf(Looper.getMainLooper()).idle();

        StateListDrawable states = (StateListDrawable) button.getDrawable();
        // The states are set as the button's image, leaving its background empty.
        assertNull(button.getBackground());
        assertEquals(3, states.getStateCount());
        Map<Integer, Integer> widthByState = new HashMap<>();
        for (int i = 0; i < states.getStateCount(); i++) {
            Drawable drawable = states.getStateDrawable(i);
            // Each state set has one entry, used as the key; the disabled state is the negated
            // state_enabled.
            widthByState.put(states.getStateSet(i)[0], ((BitmapDrawable) drawable).getBitmap().getWidth());
        }
        assertEquals(Integer.valueOf(40), widthByState.get(android.R.attr.state_enabled));
        assertEquals(Integer.valueOf(60), widthByState.get(android.R.attr.state_pressed));
        assertEquals(Integer.valueOf(20), widthByState.get(-android.R.attr.state_enabled));
        assertEquals(10, ((BitmapDrawable) states.getStateDrawable(states.findStateDrawableIndex(
                new int[]{-android.R.attr.state_enabled}))).getBitmap().getHeight());
        // the up image came first, yet a pressed button shows the down image
        states.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertEquals(60, ((BitmapDrawable) states.getCurrent()).getBitmap().getWidth());
    }

    @Test
    public void widgetClickableLoadsItsImageOverTheNetworkThroughVolley() throws InterruptedException {
        // Serves the images at Backend.URL for this test.
        Backend.start();
        // newRequestQueue builds and starts a queue with a real network and disk cache, unlike the
        // one made in setUp.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // no image is in the cache: the loader fetches it
        WidgetPlayButton play = new WidgetPlayButton(new ImageLoader(queue, imageCache));
        ImageButton button = new ImageButton(activity);
        play.setImageDrawable(button);
        play.getClickStates().setUpAsset(asset(Backend.URL + "images/play.png"));
        // Up to 500 rounds of 20 ms, about ten seconds, before the assertions run anyway.
        for (int step = 0; step < 500 && !(button.getDrawable() instanceof StateListDrawable); step++) {
            // the image loader hands its responses on in batches, 100 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Real time for Volley's own threads to fetch and decode, while the looper is advanced
            // to deliver the results.
            Thread.sleep(20);
        }
        // Stops the queue's threads so they do not outlive the test.
        queue.stop();

        // the stand-in's 480 x 270 picture, at density 2
        Drawable up = ((StateListDrawable) button.getDrawable()).getStateDrawable(0);
        assertEquals(960, ((BitmapDrawable) up).getBitmap().getWidth());
    }

    private static AssetBitmapFile asset(String url) {
        AssetBitmapFile asset = new AssetBitmapFile();
        asset.url = url;
        return asset;
    }

    /**
     * Returns the params, so callers can go on to check the alignment rules.
     */
    private static RelativeLayout.LayoutParams assertLayout(View view, int width, int height, int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        return params;
    }

    /**
     * Walks the view tree depth first, keying each radio button by its text; buttons with the same
     * text keep only the last one found.
     */
    private static void collectRadioButtons(View view, Map<String, RadioButton> buttons) {
        if (view instanceof RadioButton) {
            buttons.put(((RadioButton) view).getText().toString(), (RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRadioButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
