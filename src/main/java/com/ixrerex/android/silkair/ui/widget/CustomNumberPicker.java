/*
 * Provides a counter widget that shows an integer between minValue and maxValue, with buttons that
 * step it by one. A tap steps once. A long press sets autoIncrement or autoDecrement and posts a
 * RepetitiveUpdater, which steps and reposts itself until the touch listener clears the flag on
 * release or cancel. Each real change notifies NumberPickerListener with the old and new values,
 * while an increment blocked at the maximum notifies MaxNumberReachedListener instead. The
 * minimum, maximum and value survive view state saving through PickerState.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

public class CustomNumberPicker extends LinearLayout {

    /**
     * Milliseconds between repeated steps while a button is held, about 20 steps per second.
     */
    private static final long REPEAT_DELAY = 50;
    
    private int minValue = 0;
    private int maxValue = 999;

    private TextView numberTextView;
    private ImageButton decrement;
    private ImageButton increment;
    /**
     * Handler() binds to the Looper of the thread that constructs the view, so every
     * RepetitiveUpdater runs on that thread, alongside the touch listeners that clear the flags.
     */
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Set by a long press and cleared on ACTION_UP or ACTION_CANCEL. The updater chain stops
     * reposting once both flags are false.
     */
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    private NumberPickerListener numberPickerListener;
    private MaxNumberReachedListener maxNumberReachedListener;
    /**
     * Set to minValue by initValueTextView during construction. Its boxed type allows the toString
     * calls used to fill the text view.
     */
    private Integer value;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        repeatUpdateHandler = new Handler();
        // attachToRoot is true, so the children become part of this view and must exist before the
        // findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_number_picker, this, true);

        numberTextView = (TextView)findViewById(R.id.numberTextView);
        decrement = (ImageButton)findViewById(R.id.decrement);
        increment = (ImageButton)findViewById(R.id.increment);
        setUpIncrementButton();
        setUpDecrementButton();
        initValueTextView();
    }

    /**
     * LinearLayout.setEnabled does not pass the state down to children, so each child is set
     * explicitly.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decrement.setEnabled(enabled);
        increment.setEnabled(enabled);
        numberTextView.setEnabled(enabled);
    }

    private void setUpIncrementButton() {
        increment.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                increment();
            }
        });
        increment.setOnLongClickListener(
            new View.OnLongClickListener() {
                public boolean onLongClick(View arg0) {
                    // Returning false leaves the long press unconsumed, so lifting the finger
                    // still delivers a normal click and one more increment.
                    autoIncrement = true;
                    repeatUpdateHandler.post(new RepetitiveUpdater());
                    return false;
                }
            }
        );

        increment.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP or ACTION_CANCEL clears the flag. Returning false lets the button's own
                // click and long-click handling continue.
                if( (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement ){
                    autoIncrement = false;
                }
                return false;
            }
        });
    }

    private void setUpDecrementButton() {
        decrement.setOnClickListener(
            new OnClickListener() {
                public void onClick(View v) {
                    decrement();
                }
            }
        );

        decrement.setOnLongClickListener(
            new View.OnLongClickListener() {
                public boolean onLongClick(View arg0) {
                    autoDecrement = true;
                    repeatUpdateHandler.post( new RepetitiveUpdater() );
                    return false;
                }
            }
        );

        decrement.setOnTouchListener(
            new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if( (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement ) {
                        autoDecrement = false;
                    }
                    return false;
                }
            }
        );
    }

    private void initValueTextView() {
        value = minValue;
        numberTextView.setText(value.toString());
    }

    /**
     * Each run performs one step and schedules a fresh instance, and increment wins if both flags
     * are set. At the maximum, increment keeps being called while the button is held, so
     * MaxNumberReachedListener fires every 50 ms.
     */
    class RepetitiveUpdater implements Runnable {
        public void run() {
            if( autoIncrement ){
                increment();
                repeatUpdateHandler.postDelayed( new RepetitiveUpdater(), REPEAT_DELAY );
            } else if( autoDecrement ){
                decrement();
                repeatUpdateHandler.postDelayed( new RepetitiveUpdater(), REPEAT_DELAY );
            }
        }
    }

    public void setOnNumberPickerListener(NumberPickerListener listener){
        numberPickerListener = listener;
    }

    public void setOnMaxValueReachedListener(MaxNumberReachedListener maxNumberReachedListener) {
        this.maxNumberReachedListener = maxNumberReachedListener;
    }

    private void notifyListener(int oldValue, int newValue) {
        if (numberPickerListener != null) {
            numberPickerListener.onValueChanged(oldValue, newValue);
        }
    }

    /**
     * The field order read by the Parcel constructor must match writeToParcel exactly: minValue,
     * value, maxValue.
     */
    static class PickerState extends BaseSavedState {
        private int minValue;
        private int value;
        private int maxValue;

        PickerState(Parcelable superState) {
            super(superState);
        }

        private PickerState(Parcel in) {
            super(in);
            this.minValue = in.readInt();
            this.value = in.readInt();
            this.maxValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.minValue);
            out.writeInt(this.value);
            out.writeInt(this.maxValue);
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild the saved state.
         */
        public static final Parcelable.Creator<PickerState> CREATOR = new Parcelable.Creator<PickerState>() {
            @Override
            public PickerState createFromParcel(Parcel in) {
                return new PickerState(in);
            }

            @Override
            public PickerState[] newArray(int size) {
                return new PickerState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final PickerState ss = new PickerState(superState);
        ss.minValue = minValue;
        ss.value = value;
        ss.maxValue = maxValue;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State saved by some other class goes straight to the superclass.
        if (!(state instanceof PickerState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        PickerState ss = (PickerState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        minValue = ss.minValue;
        maxValue = ss.maxValue;
        // updateValue writes the saved value without a range check and without notifying any
        // listener.
        updateValue(ss.value);
    }

    /**
     * Sets the value and its text with no bounds check and no listener call. Restore, setMaxValue
     * and setValue do their own checks before calling it.
     */
    private void updateValue(int value) {
        this.value = value;
        numberTextView.setText(String.valueOf(this.value));
    }

    public void increment() {
        if (value < maxValue) {
            int oldValue = value;
            value += 1;
            numberTextView.setText(value.toString());
            notifyListener(oldValue, value);
        } else if(maxNumberReachedListener != null) {
            // Reported as (current, current + 1) even though the value does not change. With
            // maxValue 999 the listener gets (999, 1000) and value stays 999.
            maxNumberReachedListener.onMaxValueReached(value, value + 1);
        }
    }

    public void decrement() {
        // At the minimum the call does nothing, and no listener is told.
        if (value > minValue) {
            int oldValue = value;
            value -= 1;
            numberTextView.setText(value.toString());
            notifyListener(oldValue, value);
        }
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * The value is reset to the new minimum even when it was already in range, and no listener is
     * called. For example, value 5 followed by setMinValue(1) gives 1.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        value = minValue;
        numberTextView.setText(value.toString());
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        if(this.maxValue != maxValue) {
            this.maxValue = maxValue;
            // Only clamps downwards. Value 10 followed by setMaxValue(8) becomes 8, with no
            // listener call.
            if(value > maxValue) {
                updateValue(maxValue);
            }
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Unchanged or out-of-range values are ignored silently. With bounds 0 to 9, setValue(12)
        // leaves the value as it was.
        if (this.value != value && value >= minValue && value <= maxValue) {
            updateValue(value);
        }
    }

    public interface NumberPickerListener {
        void onValueChanged(int oldVal, int newVal);
    }

    public interface MaxNumberReachedListener {
        void onMaxValueReached(int oldVal, int newVal);
    }
}
