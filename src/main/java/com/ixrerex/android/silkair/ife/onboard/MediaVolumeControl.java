/*
 * Shows the volume as a row of toggle notches between a down and an up button; the
 * volumeNotchCount attribute sets the notch count, which defaults to 20. setVolume checks the
 * first N notches and enables or disables the buttons. Button clicks only ask the listener for a
 * change, so the notches move only when a new level is passed back through setVolume.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.ixrerex.android.silkair.R;

import java.util.ArrayList;
import java.util.List;

public class MediaVolumeControl extends LinearLayout implements View.OnClickListener {

    private static final int MAX_VOLUME_NOTCH_COUNT = 20;
    /**
     * Raw volume units per notch; MediaControlPanel divides the seat's volume by this before
     * calling setVolume.
     */
    protected static final int VOLUME_INCREMENT = 5;
    private LayoutInflater inflater;

    private ImageButton volDownBtn;
    private ImageButton volUpBtn;
    private OnVolumeChangeListener volumeChangeListener;
    private List<ToggleButton> volumeToggles;
    /**
     * Starts at 0, so a first setVolume(0) changes nothing and the notches keep their inflated
     * state.
     */
    private int currentVolume;

    public MediaVolumeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MediaVolumeControl);

        // index 0 of the styleable holds the notch count
        int volumeNotchCount = styledAttributes.getInt(R.styleable.MediaVolumeControl_volumeNotchCount, MAX_VOLUME_NOTCH_COUNT);
        // The TypedArray is recycled once the count is read, as the platform requires.
        styledAttributes.recycle();

        inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ife_volume_control, this, true);
        setUpVolumeControl(volumeNotchCount, root);
    }

    private void setUpVolumeControl(int volumeNotchCount, View root) {
        volDownBtn = (ImageButton) root.findViewById(R.id.decrease_volume_button);
        volDownBtn.setOnClickListener(this);
        volUpBtn = (ImageButton) root.findViewById(R.id.increase_volume_button);
        volUpBtn.setOnClickListener(this);
        volumeToggles = new ArrayList<>(volumeNotchCount);

        LinearLayout volumeNotchesLayout = (LinearLayout) root.findViewById(R.id.volume_notches_layout);

        for (int i = 0; i < volumeNotchCount; ++i) {
            // Inflating without attaching gives the notch its parent's layout params; it is then
            // added by hand so that it can also be kept in the list.
            ToggleButton rectangle = (ToggleButton) inflater.inflate(R.layout.ife_volume_notch, volumeNotchesLayout, false);
            volumeNotchesLayout.addView(rectangle);
            volumeToggles.add(rectangle);
        }
    }

    public void setVolumeChangeListener(OnVolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    public void setVolume(int newVolume) {
        // A repeated value is ignored, so the toggles and buttons change only when the level
        // changes.
        if (currentVolume != newVolume) {
            for (int i = 1; i <= volumeToggles.size(); ++i ) {
                // Notches are counted from 1. With 20 notches and newVolume 3, notches 1 to 3 are
                // checked and 4 to 20 unchecked; any value above the count checks them all.
                volumeToggles.get(i - 1).setChecked( (i <= newVolume) );
            }
            currentVolume = newVolume;

            // The down button is disabled at 0 and the up button at the notch count.
            volDownBtn.setEnabled(currentVolume > 0);
            volUpBtn.setEnabled(currentVolume < volumeToggles.size());
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks do nothing.
        if(volumeChangeListener != null) {
            switch (view.getId()) {
                case R.id.decrease_volume_button:
                    // Requests are dropped only at the ends: at 0 for a decrease and at
                    // MAX_VOLUME_NOTCH_COUNT for an increase.
                    if (currentVolume != 0) {
                        volumeChangeListener.onVolumeDecrease(view);
                    }
                    break;
                case R.id.increase_volume_button:
                    if (currentVolume != MAX_VOLUME_NOTCH_COUNT) {
                        volumeChangeListener.onVolumeIncreased(view);
                    }
                    break;
            }
        }
    }

    public interface OnVolumeChangeListener {
        void onVolumeDecrease(View view);
        void onVolumeIncreased(View view);
    }
}
