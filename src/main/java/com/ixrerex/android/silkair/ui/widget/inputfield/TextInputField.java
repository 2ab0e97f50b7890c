/*
 * Text entry field wrapping an EditText with a label that appears only once text is entered, while
 * the same label text serves as the hint. Layout attributes set label style and color, value and
 * hint colors, input type, maximum length and enabled state at construction. Every text change
 * calls notifyValueChanged, and losing focus calls notifyFocusLost. The trimmed value is saved
 * with the view state and written back into the EditText when the view is next attached.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

public class TextInputField extends InputFieldView<String> implements TextWatcher {

    private TextView labelView;
    private EditText fieldView;
    private ColorStateList originalTextColor;
    private ColorStateList originalHintColor;
    private ColorStateList originalLabelColor;
    private String originalLabelText;
    /**
     * Value from a restored state, held until onAttachedToWindow; null means nothing is pending.
     */
    private String savedValue;

    public TextInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpContentViews(attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.input_field_text;
    }

    private void setUpContentViews(AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TextInputField, 0, 0);
        // A color of 0 means "not set" and keeps the layout's color, and a maximum length of -1
        // means no length limit.
        String labelText = typedArray.getString(R.styleable.TextInputField_fieldLabel);
        int labelTextAppearance = typedArray
                .getResourceId(R.styleable.TextInputField_fieldLabelTextAppearance, 0);
        int labelTextColor = typedArray
                .getColor(R.styleable.TextInputField_fieldLabelColor, 0);
        int valuetextColor = typedArray
                .getColor(R.styleable.TextInputField_fieldValueColor, 0);
        int hintTextColor = typedArray
                .getColor(R.styleable.TextInputField_fieldHintColor, 0);
        int inputType = typedArray
                .getInteger(R.styleable.TextInputField_fieldInputType, 0);
        int maxLength = typedArray
                .getInteger(R.styleable.TextInputField_fieldMaxLength, -1);
        boolean enabled = typedArray.getBoolean(R.styleable.TextInputField_fieldEnabled, true);
        typedArray.recycle();

        labelView = (TextView) findViewById(R.id.label);
        labelView.setText(labelText);
        if (labelTextAppearance != 0) {
            labelView.setTextAppearance(getContext(), labelTextAppearance);
        }
        originalLabelText = labelText;
        // The resolved colors are kept so clearError can restore them after showError.
        originalLabelColor = labelTextColor != 0 ? ColorStateList.valueOf(labelTextColor) : labelView.getTextColors();
        labelView.setTextColor(originalLabelColor);

        fieldView = (EditText) findViewById(R.id.value);
        // The EditText's own state is not saved because this view saves the value itself.
        fieldView.setSaveEnabled(false);
        fieldView.setEnabled(enabled);
        fieldView.setHint(labelText);
        fieldView.setInputType(inputType);
        fieldView.addTextChangedListener(this);
        if (maxLength != -1) {
            // The length filter replaces any filters the EditText already had.
            fieldView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        originalTextColor = valuetextColor != 0 ? ColorStateList.valueOf(valuetextColor) : fieldView.getTextColors();
        originalHintColor = hintTextColor != 0 ? ColorStateList.valueOf(hintTextColor) : fieldView.getHintTextColors();
        fieldView.setTextColor(originalTextColor);
        fieldView.setHintTextColor(originalHintColor);
        fieldView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    notifyFocusLost();
                }
            }
        });
    }

    /**
     * Only the inner EditText is enabled or disabled, and isEnabled reports its state rather than
     * this view's.
     */
    @Override
    public void setEnabled(boolean enabled) {
        fieldView.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return fieldView.isEnabled();
    }

    /**
     * A null message keeps the current label text and only recolors label, text and hint.
     */
    @Override
    public void showError(String errorMessage) {
        labelView.setTextColor(getInvalidTextColor());
        if (errorMessage != null) {
            labelView.setText(errorMessage);
        }
        fieldView.setTextColor(getInvalidTextColor());
        fieldView.setHintTextColor(getInvalidTextColor());
    }

    @Override
    public void clearError() {
        labelView.setTextColor(originalLabelColor);
        labelView.setText(originalLabelText);
        fieldView.setTextColor(originalTextColor);
        fieldView.setHintTextColor(originalHintColor);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No implementation required
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // No implementation required
    }

    /**
     * Runs for programmatic setText as well as typing, so setValue also triggers
     * notifyValueChanged. The label is hidden while the field is empty, when the hint already
     * shows the same text.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        labelView.setVisibility(editable.length() == 0 ? GONE : VISIBLE);
        notifyValueChanged();
    }

    public void setTransformationMethod(TransformationMethod method) {
        fieldView.setTransformationMethod(method);
    }

    /**
     * Surrounding whitespace is removed, so "  ab " yields "ab".
     */
    @Override
    public String getValue() {
        return fieldView.getText().toString().trim();
    }

    @Override
    public void setValue(String value) {
        fieldView.setText(value);
    }

    /**
     * Whitespace-only input counts as empty because getValue trims it first.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }

    @Override
    protected void onAttachedToWindow() {
        // Clearing savedValue stops a later re-attach from overwriting what the user typed since.
        if (savedValue != null) {
            setValue(savedValue);
            savedValue = null;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The trimmed value is saved, so leading and trailing spaces are not restored.
        savedState.value = getValue();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is cast without a type check, so it must be the SavedState this class
        // produced.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        savedValue = savedState.value;
    }

    static class SavedState extends BaseSavedState {

        String value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            value = parcel.readString();
        }

        @Override
        public void writeToParcel(@NonNull Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            destination.writeString(value);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
