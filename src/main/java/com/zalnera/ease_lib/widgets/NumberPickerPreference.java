/*
 * Keeps its int both in value and in the preference storage. onSetInitialValue loads or seeds it,
 * and onCreateDialogView builds a NumberPicker from minValue to maxValue that shows it.
 * onDialogClosed saves the picker's choice only when the positive button closed the dialog and the
 * change listener agrees.
 */
package com.zalnera.ease_lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

/**
 * A preference that stores an int chosen with a number picker in a dialog. The range comes from
 * the XML attributes <code>min</code> and <code>max</code> (no namespace).
 */
public class NumberPickerPreference extends DialogPreference {
    public final int minValue;
    public final int maxValue;
    public int value;
    public NumberPicker picker;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Missing attributes give the range 0 to 100.
        minValue = attrs.getAttributeIntValue(null, "min", 0);
        maxValue = attrs.getAttributeIntValue(null, "max", 100);
    }

    @Override
    protected View onCreateDialogView() {
        picker = new NumberPicker(getContext());
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Takes a value still being typed into the picker.
            picker.clearFocus();
            int newValue = picker.getValue();
            // A listener that returns false vetoes the change, leaving value and the stored int as
            // they were.
            if (callChangeListener(newValue)) {
                value = newValue;
                persistInt(newValue);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads android:defaultValue as an int, falling back to minValue when no integer can be
        // read.
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // The stored int is used, or minValue when none is stored.
            value = getPersistedInt(minValue);
        } else {
            value = (Integer) defaultValue;
            persistInt(value);
        }
    }
}
