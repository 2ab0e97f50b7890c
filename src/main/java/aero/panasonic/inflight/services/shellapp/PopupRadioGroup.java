/*
 * Shows a focusable popup window holding a title and a scrollable radio list, drawn above an
 * anchor view with an arrow image pointing at it. Callers build it, fill it with setRadioItems,
 * then place it with showBesidesAnchor. setRadioItems merges a player map of keys to labels with a
 * skin map of display names keyed by lowercase language code, through getMergedList and
 * getMatchedKeySet, into the shared mergedMap field, and makes one button per merged key. Checking
 * a button reports that key to the caller's listener; getKey maps a display name back to a player
 * key and is used here only for logging.
 */
package aero.panasonic.inflight.services.shellapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PopupRadioGroup extends PopupWindow {

    private static final String              TAG                                = PopupRadioGroup.class.getSimpleName();
    /**
     * Margins around each radio button in left, top, right, bottom order, leaving 192 px to the
     * right of the text.
     */
    private static final int[]               DEFAULT_RADIO_PADDING              = {0, 32, 192, 32};
    private static final String              DEFAULT_SEPARATOR_COLOR            = "#000000";
    private static final String              DEFAULT_TILTE_COLOR                = "#039BE5";
    private static final String              DEFAULT_CONTAINER_COLOR            = "#E0E0E0";
    private static final String              DEFAULT_TITLE_SEPARATOR_COLOR      = "#039BE5";
    private static final int                 DEFAULT_TITLE_SIZE                 = 32;
    private static final int                 DEFAULT_PADDING                    = 16;
    private static final int                 DEFAULT_RADIO_TEXT_SIZE            = 24;
    private static final int                 DEFAULT_RADIO_TEXT_COLOR           = Color.BLACK;
    private static final int                 DEFAULT_GRADIENT_DRAWABLE_CORNER_RADIUS = 20;
    private static final int                 DEFAULT_GRADIENT_DRAWABLE_STROKE        = 2;
    private static final int                 DEFAULT_SEPARATOR_WIDTH            = 2;
    /**
     * Matches a parenthesised tag of three letters, an underscore and printable characters, such
     * as "(eng_1)"; getIsoName returns the first match with its parentheses.
     */
    private static final String REGEX = "\\([a-z,A-Z]{3}_\\p{Print}*\\)";
    private static final String NEGATE_REGEX = "\\(?!([a-z,A-Z]{3}_\\p{Print}*\\))";
    private static final Pattern PATTERN = Pattern.compile(REGEX);
    private static final Pattern NEGATE_PATTERN = Pattern.compile(NEGATE_REGEX);
    /**
     * Three, the length of a code such as "eng"; getMatchedKeySet cuts codes from labels with it.
     */
    private static final int LANGUAGE_ISO_LENGTH = "eng".length();
    /**
     * Instance copies of the defaults, read when views are built; no method here changes them
     * after construction.
     */
    private int                              titleSize                          = DEFAULT_TITLE_SIZE;
    private int                              radioTextSize                      = DEFAULT_RADIO_TEXT_SIZE;
    private int                              radioTextColor                     = DEFAULT_RADIO_TEXT_COLOR;
    private int                              padding                            = DEFAULT_PADDING;
    private int                              gradientDrawableCornerRadius       = DEFAULT_GRADIENT_DRAWABLE_CORNER_RADIUS;
    private int                              gradientDrawableStroke             = DEFAULT_GRADIENT_DRAWABLE_STROKE;
    /**
     * Filled by getMergedList. It is cleared whenever a player list is given, so only that
     * list's entries remain.
     */
    HashMap<String,String> mergedMap = new HashMap<>();

    /**
     * Callback for a user-made selection; it receives the checked button's tag, which is the
     * player key.
     */
    public interface OnCheckedChangeListener {
        void onCheckChanged(String itemSelected);
    }

    private Context        context;
    private WindowManager  mWindowManager;
    private LinearLayout   upperLayout;
    private RadioGroup     radioGroup;
    /**
     * Caller-supplied arrow view under the list; showBesidesAnchor shifts it sideways so it points
     * at the anchor's center.
     */
    private ImageView      arrow;
    private TextView       title;
    private ScrollView     scroll;
    /**
     * Root content of the window: upperLayout (title over scroll) stacked above the arrow.
     */
    private LinearLayout   popLayout;

    /**
     * Update your all textual contents and background images from this constructor
     */

    public PopupRadioGroup(Context context, String titleString, ImageView popUpArrow) {
        super();

        this.context = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        title = new TextView(context);
        arrow = popUpArrow;
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setPadding(padding, padding, padding, padding);
        scroll = new ScrollView(context);
        FrameLayout.LayoutParams scrollParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(scrollParam);
        // The RadioGroup sits in the ScrollView so a long list scrolls inside the popup.
        scroll.addView(radioGroup);
        title.setText(titleString);
        title.setTextColor(Color.BLACK);
        title.setTextSize(titleSize);
        // Replaces the black set two lines up, so titles show in DEFAULT_TILTE_COLOR.
        title.setTextColor(Color.parseColor(DEFAULT_TILTE_COLOR));
        title.setPadding(padding, padding, padding, 0);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        upperLayout = new LinearLayout(context);
        upperLayout.setLayoutParams(mainParam);
        upperLayout.setOrientation(LinearLayout.VERTICAL);
        upperLayout.addView(title);
        upperLayout.addView(scroll);
        GradientDrawable upperBg = new GradientDrawable();
        upperBg.setColor(Color.parseColor(DEFAULT_CONTAINER_COLOR));
        upperBg.setCornerRadius(gradientDrawableCornerRadius);
        upperBg.setStroke(gradientDrawableStroke, Color.BLACK);
        upperLayout.setBackgroundDrawable(upperBg);
        LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popUpArrow.setLayoutParams(arrowParam);
        popLayout = new LinearLayout(context);
        popLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popLayout.setOrientation(LinearLayout.VERTICAL);
        popLayout.addView(upperLayout);
        popLayout.addView(popUpArrow);
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popLayout);
        // Focusable plus outside-touchable with a non-null background lets an outside touch or
        // back dismiss the popup; PopupWindow on older Android ignores outside touches when no
        // background is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Rebuilds the buttons from the merged map. Each button is tagged with its player key, and a
     * change reports that key. Iteration follows HashMap order, not
     * insertion order.
     */
    public void setRadioItems(HashMap<String, String> displayRadioItems, final HashMap<String, String> playerRadioItems, String selectedItem,String offLabel, final OnCheckedChangeListener onCheckedChangeListener){
        Log.v(TAG,"player radio items = "+ (playerRadioItems!=null ? playerRadioItems.toString() : ""));
        Log.v(TAG, "Merged player radio items map = " + getMergedList(displayRadioItems, playerRadioItems, offLabel));
        Log.v(TAG,"selected Item = "+selectedItem);
        // Same object as the mergedMap field; the log call above already ran the merge, and
        // running it again with the same maps gives the same entries because a non-null player map
        // clears the map first.
        final HashMap<String, String> mergedMap = getMergedList(displayRadioItems, playerRadioItems, offLabel);
        if(mergedMap != null) {
            // Old buttons and separators are removed first, so each call fully replaces the list.
            radioGroup.removeAllViews();
            int count = 0;
            for (final String key : mergedMap.keySet()) {
                View line = new View(context);
                // A separator precedes every button: the first is 4 px in the title color under
                // the title, later ones are 2 px black between buttons.
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (count == 0) ? DEFAULT_SEPARATOR_WIDTH*2 : DEFAULT_SEPARATOR_WIDTH));
                line.setBackgroundColor(Color.parseColor((count == 0) ? DEFAULT_TITLE_SEPARATOR_COLOR : DEFAULT_SEPARATOR_COLOR));
                radioGroup.addView(line);
                count++;
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(mergedMap.get(key));
                radioButton.setTextSize(radioTextSize);
                radioButton.setTextColor(radioTextColor);
                RadioGroup.LayoutParams radioButtonLayoutParam = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
                radioButtonLayoutParam.setMargins(DEFAULT_RADIO_PADDING[0],DEFAULT_RADIO_PADDING[1],DEFAULT_RADIO_PADDING[2],DEFAULT_RADIO_PADDING[3]);
                radioButton.setLayoutParams(radioButtonLayoutParam);
                // The tag carries the player key, which the listener reports; the shown text is
                // the merged label.
                radioButton.setTag(key);
                radioGroup.addView(radioButton);
                Log.v(TAG,"set selected = "+selectedItem + ", for key: " + getKey(key, playerRadioItems));
                // A button is checked when both key and selectedItem are null, or when the
                // key equals selectedItem ignoring case.
                if((key==null && selectedItem==null) || (key!=null && key.equalsIgnoreCase(selectedItem))) {
                    // Checking happens before the listener is attached below, so the initial
                    // selection is not reported back.
                    radioGroup.check(radioButton.getId());
                }
                radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.v(TAG, "onCheckedChanged = "+buttonView.getTag());
                        // Only the newly checked button reports; the button unchecked by the same
                        // change is ignored.
                        if (isChecked && onCheckedChangeListener != null) {
                            String key = (String) buttonView.getTag();
                            Log.v(TAG, "onCheckedChanged...1 = " + key);
                            Log.v(TAG, "onCheckedChanged...2 Corresponding key from map = " + ((key != null )? getKey(key, playerRadioItems): key));
                            if(key != null) {
                                onCheckedChangeListener.onCheckChanged(key);
                            }
                            else
                                onCheckedChangeListener.onCheckChanged(key);
                        }
                    }
                });
            }
            // An empty merge hides the scroll area, leaving the title alone.
            if(mergedMap != null)
            scroll.setVisibility((mergedMap.size() == 0) ? View.GONE : View.VISIBLE);
        }
    }

    public void showBesidesAnchor(View anchor, View root) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();
        int anchorWidth = anchor.getMeasuredWidth();
        // Measures the content with no limits to learn its natural size before showing; this also
        // measures the arrow, whose width is used below.
        popLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = popLayout.getMeasuredWidth();
        int height = popLayout.getMeasuredHeight();
        int[] rootLocation = new int[2];
        if(root != null)
            root.getLocationOnScreen(rootLocation);
        // Root's horizontal span bounds the popup on both sides.
        int minX = rootLocation[0];
        int maxX = rootLocation[0] + root.getMeasuredWidth();
        // Centered on the anchor and placed wholly above it: anchor at x 500, width 100, popup 300
        // wide gives x = 550 - 150 = 400; with root spanning 0 to 1024 the clamp keeps 400, and y
        // is the anchor's top minus the popup height.
        int x = ((location[0] + anchorWidth/2) - (width/2));
        int y = location[1] - (height);
        x = Math.max(minX, x);
        x = Math.min(x, maxX - width);
        Log.v(TAG,"x = "+x);
        Log.v(TAG,"locationX = "+location[0]);
        Log.v(TAG,"anchorWidth = "+anchorWidth);
        Log.v(TAG,"arrow.getMeasuredWidth() = "+arrow.getMeasuredWidth());
        LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Offsets the arrow by the anchor center's distance from the popup's left edge minus half
        // the arrow: x 400, anchor at 500 wide 100, arrow 20 gives 100 + 50 - 10 = 140, so the
        // arrow's center lands on 550; the -3 top margin overlaps the box above by 3 px.
        arrowParam.setMargins(((location[0] - x) + anchorWidth/2 - arrow.getMeasuredWidth()/2),-3,0,0);
        arrow.setLayoutParams(arrowParam);
        // With no gravity, x and y are the window's top-left screen position.
        showAtLocation(anchor, Gravity.NO_GRAVITY,x, y);
    }

    protected void setTitle(String title) {
        this.title.setText(title);
    }


    private HashMap<String, String> getMergedList(final HashMap<String, String> skinMap, HashMap<String, String> playerMap, String offLabel){
        // Cleared only for a non-null player map; with a null one the previous call's entries are
        // returned unchanged.
        if(playerMap != null)
            mergedMap.clear();
        if(playerMap != null)
        for (Map.Entry<String, String> entry : playerMap.entrySet()) {

           // The literal key "null" marks the off entry: it takes offLabel when that is non-empty,
           // else its own label, and skips language matching.
           if("null".equals(entry.getKey())){
               Log.v(TAG, "offLabel = "+((offLabel!=null) ? offLabel :" is null"));
               if(offLabel!=null && offLabel.length() != 0)
               mergedMap.put(entry.getKey(),offLabel);
               else
               mergedMap.put(entry.getKey(),entry.getValue());
           }
            else
                getMatchedKeySet(skinMap, entry);
        }
        Log.v(TAG,"Merged map :" + mergedMap);
        return mergedMap;
    }


    /**
     * Chooses the shown label for one player entry and stores it in mergedMap under the entry's
     * key.
     */
    private void getMatchedKeySet(final HashMap<String, String> skinMap, Map.Entry<String, String> entry){
        String lan = "";
        String lan1 = "";
        // "English (eng_1)" gives lan "eng_1" and lan1 "eng". Without '(' the value is stripped of
        // whitespace and its first three letters are used, e.g. "Fr ench" gives "fre". A '(' with
        // no ')' after it is handled as no '(', and shorter text uses all that is there.
        int start = entry.getValue().indexOf('(');
        int end = entry.getValue().indexOf(')');
        if(start != -1 && end > start){
            lan = entry.getValue().substring(start+1,end).toLowerCase();
            lan1 = entry.getValue().substring(start+1,Math.min(end, start+1+LANGUAGE_ISO_LENGTH)).toLowerCase();
        }
        else {
            lan = entry.getValue().replaceAll("\\s","");
            lan = lan.substring(0, Math.min(lan.length(), LANGUAGE_ISO_LENGTH)).toLowerCase();
        }
        // With a skin map, the full tag ("eng_1") is tried before the three-letter code ("eng");
        // if neither is a key, the player's own label is kept.
        if(skinMap != null){
        if (skinMap.containsKey(lan)) {
            Log.v(TAG,"1..mergedMap.put("+entry.getKey()+", "+skinMap.get(lan)+" )");
            mergedMap.put(entry.getKey(), skinMap.get(lan));
        } else if (skinMap.containsKey(lan1)) {
            Log.v(TAG,"2..mergedMap.put("+entry.getKey()+", "+skinMap.get(lan1)+" )");
            mergedMap.put(entry.getKey(), skinMap.get(lan1));
        } else {
              Log.v(TAG,"3..mergedMap.put("+entry.getKey()+", "+entry.getValue()+" )");
                mergedMap.put(entry.getKey(), entry.getValue());
        }
    }
        else if(entry != null)
        {
            // Without a skin map, a tagged label loses everything from '(' on, e.g. "English
            // (eng_1)" becomes "English " with its trailing space; a label with no '(' or in which
            // neither lowercased tag appears, such as "English (ENG_1)", is kept whole.
            if(entry.getValue().contains(lan) && start>= 0){
                Log.v(TAG,"4..mergedMap.put("+entry.getKey()+", "+entry.getValue()+" )");
                mergedMap.put(entry.getKey(), entry.getValue().replace(entry.getValue().substring(start, entry.getValue().length()),""));
            }
            else if(entry.getValue().contains(lan1) && start>= 0){
                Log.v(TAG,"5..mergedMap.put("+entry.getKey()+", "+entry.getValue()+" )");
                mergedMap.put(entry.getKey(), entry.getValue().replace(entry.getValue().substring(start, entry.getValue().length()),""));
            }
            else if(entry != null){
                Log.v(TAG,"6..mergedMap.put("+entry.getKey()+", "+entry.getValue()+" )");
                mergedMap.put(entry.getKey(), entry.getValue());
            }

        }


    }
    /**
     * Maps a display name back to a player key: the first player label containing the name's tag
     * wins, then, for tags longer than five characters, the first label containing its
     * three-letter code; otherwise the name itself comes back. For "English (eng_1)" the tag
     * "(eng_1)" is searched, then "eng". On several matches the winner follows HashMap order.
     */
    protected String getKey(String displayLanguageName, Map<String, String> playerMap) {
        if (displayLanguageName == null) {
            return displayLanguageName;
        }
        String iso = getIsoName(displayLanguageName);
        if (iso == null || iso.isEmpty()) {
            return displayLanguageName;
        }

        for (Map.Entry<String, String> entry : playerMap.entrySet()) {
            if (entry.getValue().contains(iso)) {
                return entry.getKey();
            }
        }

        final int PREFIX_LENGTH = "(".length();
        final int ISO_CODE_LENGTH = "eng".length();
        final int SUFFIX_LENGTH = ")".length();
        if (iso.length() > PREFIX_LENGTH + ISO_CODE_LENGTH + SUFFIX_LENGTH) {
            String isoCode = iso.substring(PREFIX_LENGTH, PREFIX_LENGTH + ISO_CODE_LENGTH).trim();
            if (isoCode != null && !isoCode.isEmpty()) {
                for (Map.Entry<String, String> entry : playerMap.entrySet()) {
                    if (entry.getValue().contains(isoCode)) {
                        return entry.getKey();
                    }
                }
            }
        }
        return displayLanguageName;
    }

    /**
     * Returns the first tag match including its parentheses, the whole name when there is none,
     * and null only for a null name.
     */
    private String getIsoName(String displayLanguageName) {
        if (displayLanguageName == null) {
            return null;
        }
        Matcher m = PATTERN.matcher(displayLanguageName);
        if (m.find()) {
            return m.group();
        } else {
            return displayLanguageName;
        }
    }

}
