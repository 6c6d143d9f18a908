package com.brividor.widget.pickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker that can be stepped from outside buttons and reports changes with itself as the
 * source.
 */
public class PickerView extends NumberPicker {
    private OnValueChangedListener onValueChangedListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false keeps the value from being typed, so it changes only by scrolling and stepping. */
    public void setEditTextInput(boolean editable) {
        setDescendantFocusability(editable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }

    /** One step up (increment) or down, wrapping at the ends when the picker wraps. */
    public void changeValueByOne(boolean increment) {
        int old = getValue();
        int next = old + (increment ? 1 : -1);
        if (next > getMaxValue()) {
            next = getWrapSelectorWheel() ? getMinValue() : getMaxValue();
        } else if (next < getMinValue()) {
            next = getWrapSelectorWheel() ? getMaxValue() : getMinValue();
        }
        if (next != old) {
            setValue(next);
            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChange(this, old, next);
            }
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
        super.setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onValueChangedListener.onValueChange(PickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangedListener {
        void onValueChange(PickerView view, int oldValue, int newValue);
    }
}
