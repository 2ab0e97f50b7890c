/*
 * A date input widget that shows a label and a text view, and opens a DatePickerDialog when
 * tapped. Pressing OK builds a midnight DateTime from the picker and stores it through setValue,
 * which also syncs the picker and formats the text. It then notifies listeners through the base
 * class. The date survives state saving through SavedState and is redrawn in onAttachedToWindow.
 * Error display swaps the label text and colours, and clearError restores the values captured at
 * setup.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class DateInputField extends InputFieldView<DateTime> {

    private EditText fieldView;
    private TextView labelView;
    @Inject
    DateFormatterProvider formatProvider;
    /**
     * These colours and the label text are captured once at setup, so clearError and setValue can
     * undo what showError changes.
     */
    private ColorStateList originalLabelColor;
    private ColorStateList originTextColor;
    private ColorStateList originalHintColor;
    private String originalLabelText;
    /**
     * Null until a date is chosen or set, and isEmpty reports exactly that.
     */
    private DateTime value;
    private DatePickerDialog datePickerDialog;

    public DateInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs first because setValue, reached from the dialog and from
        // onAttachedToWindow, needs formatProvider.
        SilkairApplication.appComponent(context).uiComponent().inject(this);
        setClickable(true);
        // The base constructor has already inflated the layout, so the child views can be looked
        // up here.
        setUpContentViews(attrs);
        setUpDatePickerDialog();
        setUpDateSelection();
    }

    private void setUpContentViews(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextInputField, 0, 0);
        // index 4 of the TextInputField styleable holds the label text
        String labelText = typedArray.getString(R.styleable.TextInputField_fieldLabel);
        typedArray.recycle();

        labelView = (TextView) findViewById(R.id.label);
        labelView.setText(labelText);
        originalLabelText = labelText;
        originalLabelColor = labelView.getTextColors();

        fieldView = (EditText) findViewById(R.id.value);
        fieldView.setHint(labelText);
        // The text view does not save its own text. The date is kept in SavedState and re-rendered
        // when the view is attached.
        fieldView.setSaveEnabled(false);
        originTextColor = fieldView.getTextColors();
        originalHintColor = fieldView.getHintTextColors();
    }

    private void setUpDatePickerDialog() {
        DateTime currentDate = DateTime.now();
        // The picker opens on today's date. DatePickerDialog months are zero-based, so Joda's
        // March (3) is passed as 2. No date-set listener is given, because the OK button reads the
        // picker itself.
        datePickerDialog =
                new DatePickerDialog(getContext(), null, currentDate.year().get(), currentDate.monthOfYear().get() - 1,
                                     currentDate.dayOfMonth().get());
        // Cancel has no listener, so the stored value is left unchanged.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.common_cancel),
                                   (DialogInterface.OnClickListener) null);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.common_ok),
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           DatePicker datePickerObject = datePickerDialog.getDatePicker();
                                           // The month is shifted back to Joda's 1-12 range and
                                           // the time is set to midnight; for example, picker
                                           // (year, 0, 15) becomes January 15 at 00:00.
                                           setValue(new DateTime(datePickerObject.getYear(),
                                                                 datePickerObject.getMonth() + 1,
                                                                 datePickerObject.getDayOfMonth(),
                                                                 0, 0, 0));
                                           // This runs after setValue, so listeners read the new
                                           // date. The base class clears any shown error before
                                           // calling them.
                                           notifyValueChanged();
                                           dialog.dismiss();
                                       }
                                   });
    }

    private void setUpDateSelection() {
        // super is called because this class's own setOnClickListener throws.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.input_field_date;
    }

    @Override
    public void showError(String message) {
        labelView.setTextColor(getInvalidTextColor());
        // A null message keeps the current label text and only switches the colours to the error
        // red.
        if (message != null) {
            labelView.setText(message);
        }
        fieldView.setTextColor(getInvalidTextColor());
        fieldView.setHintTextColor(getInvalidTextColor());
    }

    @Override
    public void clearError() {
        labelView.setTextColor(originalLabelColor);
        labelView.setText(originalLabelText);
        fieldView.setTextColor(originTextColor.getDefaultColor());
        fieldView.setHintTextColor(originalHintColor);
    }

    @Override
    public void setValue(DateTime value) {
        this.value = new DateTime(value);
        // The picker is kept in step with the value, so reopening it shows the stored date. The
        // month is shifted to zero-based again.
        datePickerDialog.updateDate(this.value.year().get(), this.value.monthOfYear().get() - 1,
                                    this.value.dayOfMonth().get());

        labelView.setVisibility(VISIBLE);
        fieldView.setText(formatProvider.formatterFor(DatePattern.DATE).print(value));
        // The text and hint colours return to their originals. The label's colour and text are
        // left as they are.
        fieldView.setTextColor(originTextColor.getDefaultColor());
        fieldView.setHintTextColor(originalHintColor);
    }

    @Override
    public DateTime getValue() {
        return new DateTime(value);
    }

    @Override
    public boolean isEmpty() {
        return value == null;
    }

    @Override
    public final void setOnClickListener(OnClickListener l) {
        // Clicks are reserved for opening the picker, so any outside listener is refused with
        // IllegalStateException.
        throw new IllegalStateException("This view does not support setOnClickListener() method");
    }

    @Override
    protected void onAttachedToWindow() {
        // Restoring state only sets the field, so the text and the picker are redrawn here once
        // the view is attached.
        if (value != null) {
            setValue(value);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.value = value;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This assumes the state came from onSaveInstanceState above. Any other Parcelable type
        // fails the cast.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        value = ss.value;
    }

    static class SavedState extends BaseSavedState {

        /**
         * The platform uses CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private DateTime value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: the base state first, then the date as
            // a Serializable.
            value = (DateTime) in.readSerializable();
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(value);
        }
    }

}
