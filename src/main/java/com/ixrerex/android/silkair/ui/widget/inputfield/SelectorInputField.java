/*
 * Drop-down selector field built on a Spinner whose adapter always holds one extra "nothing
 * selected" position, so the field can show a hint until the user picks a real item. setItems
 * wraps each value with its display label and installs one of two adapters: lists of up to 11
 * items get the placeholder appended at the end and hidden from the count, while longer lists get
 * a blank row at position 0 and shift every real position by one. Clicks anywhere on the view open
 * the spinner, and a real selection swaps the hint for the value text and calls
 * notifyValueChanged. Items and the raw spinner position are saved with the view state and
 * reapplied when the view is next attached.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Keys are Serializable so that selected items can be written into the saved instance state.
 */
public class SelectorInputField extends InputFieldView<Serializable> implements AdapterView.OnItemSelectedListener {

    /**
     * Lists of this size or smaller use ShortUnselectedArrayAdapter; 12 or more items use
     * LongUnselectedArrayAdapter.
     */
    private static final int MAX_SHORT_LIST_SIZE = 11;

    /**
     * Shows the label text, or an error message while showError is in effect; it is hidden when no
     * label attribute is given.
     */
    private TextView labelView;
    /**
     * Colors and text captured at setup so clearError can restore exactly what showError replaced.
     */
    private ColorStateList originalLabelColor;
    private String originalLabelText;
    private TextView valueView;
    private ColorStateList originalTextColor;
    private ColorStateList originalHintColor;
    private Spinner spinner;
    private SpinnerArrayAdapter adapter;
    /**
     * Holds the value text; it is hidden and hintView shown while the placeholder position is
     * selected.
     */
    private View valueContainer;
    private TextView hintView;

    /**
     * Items and position from a restored state, held until onAttachedToWindow rebuilds the
     * adapter; null means nothing is pending.
     */
    private List<SelectorItem> savedItems;
    private int savedPosition;

    /**
     * Uses each string as its own label, for plain string lists passed to setItems.
     */
    public static final NameProvider<String> STRING_NAME_PROVIDER = new NameProvider<String>() {

        @Override
        public String getName(String value) {
            return value;
        }
    };

    /**
     * Content views must exist before setUpSpinner, and the adapter is only created later by
     * setItems or by a restore on attach.
     */
    public SelectorInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setUpContentViews(attrs);
        setUpSpinner();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.input_field_selector;
    }

    /**
     * A color of 0 is treated as "not set", so a color attribute that resolves to fully
     * transparent also falls back to the layout's own color.
     */
    private void setUpContentViews(AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.SelectorInputField, 0, 0);
        String labelText = typedArray.getString(R.styleable.SelectorInputField_selectorLabel);
        int valueTextColor = typedArray.getColor(R.styleable.SelectorInputField_selectorValueTextColor, 0);
        int valueTextAppearance = typedArray
                .getResourceId(R.styleable.SelectorInputField_selectorValueTextAppearance, 0);
        int containerGravity = typedArray.getInteger(R.styleable.SelectorInputField_selectorGravity, 0);
        typedArray.recycle();

        hintView = (TextView) findViewById(R.id.hint);
        // The label text doubles as the hint shown before any value is selected.
        hintView.setText(labelText);
        originalHintColor = hintView.getTextColors();

        labelView = (TextView) findViewById(R.id.label);
        labelView.setText(labelText);
        labelView.setVisibility(labelText == null ? GONE : VISIBLE);

        originalLabelText = labelText;
        originalLabelColor = labelView.getTextColors();

        valueView = (TextView) findViewById(R.id.value);
        // With no label the value gets a small top padding instead.
        if (labelView.getVisibility() == GONE) {
            valueView.setPadding(0, (int) getResources().getDimension(R.dimen.padding_tiny), 0, 0);
        }
        if (valueTextAppearance != 0) {
            valueView.setTextAppearance(getContext(), valueTextAppearance);
        }
        originalTextColor = valueTextColor != 0 ? ColorStateList.valueOf(valueTextColor) : valueView.getTextColors();
        valueView.setTextColor(originalTextColor);

        // The cast requires values_container in the layout to be a LinearLayout.
        valueContainer = findViewById(R.id.values_container);
        ((LinearLayout) valueContainer).setGravity(containerGravity);
    }

    private void setUpSpinner() {
        spinner = (Spinner) findViewById(R.id.spinner);
        // The spinner's own state is not saved because this view saves items and position itself
        // in onSaveInstanceState.
        spinner.setSaveEnabled(false);
        translateClickEventsToSpinner();
    }

    private void translateClickEventsToSpinner() {
        // Calls the superclass method directly because this class's setOnClickListener override
        // always throws.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Placeholder positions are ignored, so selecting "nothing" never shows the value or
        // notifies listeners.
        if (adapter.isPositionContainsValue(pos)) {
            if (valueContainer.getVisibility() == GONE) {
                valueContainer.setVisibility(VISIBLE);
                hintView.setVisibility(GONE);
            }

            notifyValueChanged();

            valueView.setText(adapter.getItem(spinner.getSelectedItemPosition()).toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * A null message keeps the current label text and only recolors label, value and hint.
     */
    @Override
    public void showError(String errorMessage) {
        labelView.setTextColor(getInvalidTextColor());
        if (errorMessage != null) {
            labelView.setText(errorMessage);
        }
        valueView.setTextColor(getInvalidTextColor());
        hintView.setTextColor(getInvalidTextColor());
    }

    @Override
    public void clearError() {
        labelView.setTextColor(originalLabelColor);
        labelView.setText(originalLabelText);
        valueView.setTextColor(originalTextColor);
        hintView.setTextColor(originalHintColor);
    }

    /**
     * Not used for this class. {@link SelectorInputField} controls OnClick events
     *
     * @param l listener
     */
    @Override
    public final void setOnClickListener(View.OnClickListener l) {
        throw new IllegalStateException("This view does not support setOnClickListener() method");
    }

    /**
     * EnumSet.allOf yields the constants in declaration order, which becomes the order in the
     * list; the context lets the provider look up label resources.
     */
    public <E extends Enum<E>> void setItems(Class<E> elementClazz, EnumNameProvider<E> nameProvider) {
        EnumSet<E> items = EnumSet.allOf(elementClazz);
        List<SelectorItem> selectorItems = new ArrayList<>(items.size());
        for (E type : items) {
            selectorItems.add(new SelectorItem(type, nameProvider.getName(getContext(), type)));
        }

        setSelectorItems(selectorItems);
    }

    public <T extends Serializable> void setItems(List<T> data, NameProvider<T> nameProvider) {
        List<SelectorItem> selectorItems = new ArrayList<>(data.size());
        for (T val : data) {
            selectorItems.add(new SelectorItem(val, nameProvider.getName(val)));
        }

        setSelectorItems(selectorItems);
    }

    /**
     * Every call replaces the adapter and resets the field to the placeholder, dropping any
     * previous selection. For example 3 items use the short adapter with the placeholder at index
     * 3, while 20 items use the long adapter with the blank row at index 0.
     */
    private void setSelectorItems(List<SelectorItem> data) {
        if (data.size() <= MAX_SHORT_LIST_SIZE) {
            adapter = ShortUnselectedArrayAdapter.setUp(getContext(), data, spinner);
        } else {
            adapter = LongUnselectedArrayAdapter.setUp(getContext(), data, spinner);
        }

        // The listener is detached while the placeholder is selected and attached again
        // afterwards; onItemSelected would in any case ignore the placeholder because
        // isPositionContainsValue is false there.
        spinner.setOnItemSelectedListener(null);
        valueContainer.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
        spinner.setSelection(adapter.fakePositionIndex());
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * The value is matched by equals against item keys; a null or unknown value finds no index and
     * throws IllegalArgumentException.
     */
    @Override
    public void setValue(Serializable value) {
        if (adapter == null) {
            throw new IllegalStateException("First setItems method should be called");
        }

        int position = adapter.indexOf(value);
        if (position == -1) {
            throw new IllegalArgumentException("Could not find index for given value " + value);
        }

        spinner.setSelection(position);
    }

    @Override
    public Serializable getValue() {
        // Returns the key of the selected item, or null when no items are set or the placeholder
        // is selected.
        return isEmpty() ? null : adapter.getItem(spinner.getSelectedItemPosition()).key;
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || !adapter.isPositionContainsValue(spinner.getSelectedItemPosition());
    }

    /**
     * Can be called before setItems; then only the hint and error state are reset.
     */
    public void clearValue() {
        valueContainer.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
        if (adapter != null) {
            spinner.setSelection(adapter.fakePositionIndex());
        }
        clearError();
    }

    /**
     * Nothing extra is saved when setItems was never called.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (adapter == null) {
            return superState;
        }
        SavedState savedState = new SavedState(superState);
        List<SelectorItem> items = adapter.getItems();
        // The short adapter's list ends with the placeholder, which is dropped here because
        // setSelectorItems appends it again on restore; e.g. 4 stored entries save as 3 items.
        if (adapter instanceof ShortUnselectedArrayAdapter) {
            items = items.subList(0, items.size() - 1);
        }
        savedState.values = new ArrayList<>(items);
        // The raw spinner position is saved; the restored list has the same size and so the same
        // adapter type, so the position maps to the same item or placeholder.
        savedState.position = spinner.getSelectedItemPosition();
        return savedState;
    }

    @Override
    protected void onAttachedToWindow() {
        // Clearing savedItems afterwards stops a later re-attach from resetting the user's current
        // selection.
        if (savedItems != null) {
            setSelectorItems(savedItems);
            spinner.setSelection(savedPosition);
            savedItems = null;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            // Items are only stored here; the adapter is rebuilt in onAttachedToWindow.
            super.onRestoreInstanceState(savedState.getSuperState());
            savedItems = savedState.values;
            savedPosition = savedState.position;
        }
    }

    static class SavedState extends BaseSavedState {

        private int position;
        private List<SelectorItem> values;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: position, item count, then
         * each item.
         */
        private SavedState(Parcel parcel) {
            super(parcel);
            position = parcel.readInt();
            int size = parcel.readInt();
            values = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                values.add((SelectorItem) parcel.readSerializable());
            }
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
            dest.writeInt(values.size());
            for (SelectorItem value : values) {
                dest.writeSerializable(value);
            }
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Common view of both adapters in spinner positions, which include the placeholder position.
     */
    private interface SpinnerArrayAdapter {

        boolean isPositionContainsValue(int position);

        List<SelectorItem> getItems();

        /**
         * Spinner position that means "no value selected".
         */
        int fakePositionIndex();

        int indexOf(Object value);

        SelectorItem getItem(int position);
    }

    /**
     * Wraps an ArrayAdapter and adds a blank row at position 0, so every real item sits one
     * position higher than in data.
     */
    private static final class LongUnselectedArrayAdapter implements SpinnerAdapter, ListAdapter, SpinnerArrayAdapter {

        private Context context;
        private ArrayAdapter<SelectorItem> adapter;
        private List<SelectorItem> data;

        public static SpinnerArrayAdapter setUp(Context context, List<SelectorItem> data, Spinner spinner) {
            ArrayAdapter<SelectorItem> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, data);
            adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
            LongUnselectedArrayAdapter extendedAdapter = new LongUnselectedArrayAdapter(context, adapter, data);
            spinner.setAdapter(extendedAdapter);
            return extendedAdapter;
        }

        private LongUnselectedArrayAdapter(Context context, ArrayAdapter<SelectorItem> adapter, List<SelectorItem> data) {
            this.context = context;
            this.adapter = adapter;
            this.data = data;
        }

        @Override
        public int fakePositionIndex() {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The convertView is not passed on, so a new row view is built on every call; position
            // 0 is an empty View.
            return position == 0 ? new View(context) : adapter.getView(position - 1, null, viewGroup);
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup viewGroup) {
            return position == 0 ? new View(context) : adapter.getDropDownView(position - 1, null, viewGroup);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }

        @Override
        public boolean isPositionContainsValue(int position) {
            return position != 0;
        }

        @Override
        public int indexOf(Object key) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).key.equals(key)) {
                    return i + 1;
                }
            }

            return -1;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // An empty list reports 0 rows rather than a lone blank row; 12 items give 13 rows.
            return count == 0 ? 0 : count + 1;
        }

        @Override
        public SelectorItem getItem(int position) {
            return position == 0 ? null : adapter.getItem(position - 1);
        }

        @Override
        public List<SelectorItem> getItems() {
            return data;
        }

        @Override
        public long getItemId(int position) {
            // The blank row gets id -1; other rows take the wrapped adapter's id for the shifted
            // index.
            return position >= 1 ? adapter.getItemId(position - 1) : position - 1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * The blank row is disabled so it cannot be picked from the drop-down list.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }
    }

    /**
     * Appends the placeholder as the last list entry and reports one item fewer from getCount, so
     * the drop-down shows only real items while the spinner can still select the hidden last
     * index.
     */
    private static final class ShortUnselectedArrayAdapter extends ArrayAdapter<SelectorItem>
            implements SpinnerArrayAdapter {

        /**
         * Shared by all instances; its null key marks it as carrying no value.
         */
        private static final SelectorItem PLACEHOLDER_ITEM = new SelectorItem(null, "");

        private List<SelectorItem> data;

        public static SpinnerArrayAdapter setUp(Context context, List<SelectorItem> data, Spinner spinner) {
            List<SelectorItem> extendedData = new ArrayList<>(data);
            extendedData.add(PLACEHOLDER_ITEM);
            ShortUnselectedArrayAdapter extendedAdapter = new ShortUnselectedArrayAdapter(context,
                    android.R.layout.simple_spinner_item, extendedData);
            extendedAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
            spinner.setAdapter(extendedAdapter);
            return extendedAdapter;
        }

        private ShortUnselectedArrayAdapter(Context context, int resource, List<SelectorItem> data) {
            super(context, resource, data);
            this.data = data;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The cast requires the drop-down layout's root to be a CheckedTextView; turning off
            // single line lets long labels wrap.
            CheckedTextView res = (CheckedTextView) super.getDropDownView(position, convertView, parent);
            res.setSingleLine(false);
            return res;
        }

        @Override
        public boolean isPositionContainsValue(int position) {
            // True only for indexes below the reduced count, so the placeholder index (the count
            // itself) is false.
            return position < getCount();
        }

        @Override
        public int fakePositionIndex() {
            // The placeholder's index, which equals getCount().
            return data.size() - 1;
        }

        @Override
        public int indexOf(Object key) {
            // The loop stops before the last entry, skipping the placeholder and its null key.
            for (int i = 0; i < data.size() - 1; i++) {
                if (data.get(i).key.equals(key)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public List<SelectorItem> getItems() {
            return data;
        }

        @Override
        public int getCount() {
            // Hides the trailing placeholder from the spinner, e.g. 4 stored entries report 3.
            return super.getCount() > 0 ? super.getCount() - 1 : 0;
        }
    }

    public interface EnumNameProvider<E extends Enum<E>> {
        String getName(Context context, E value);
    }

    public interface NameProvider<T extends Serializable> {
        String getName(T value);
    }

    private static class SelectorItem implements Serializable {
        private final Serializable key;
        private final String label;

        /**
         * The label is what the spinner displays through toString.
         */
        public SelectorItem(Serializable key, String label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

}
