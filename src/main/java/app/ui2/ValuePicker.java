package app.ui2;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.chat.settings.DispatchRunnable;
import app.ui.DimenIds;

/**
 * Wheel that picks a number of a range or one text of a list. The current position is an index;
 * getValue answers the number at that index, getCurrentText its text. When the wheel comes to
 * rest, DispatchRunnable 24 reports a changed value.
 */
public final class ValuePicker extends LinearLayout implements NumberPicker.OnScrollListener {

    public final NumberPicker picker;

    public int minimum;
    public String[] items;
    public int currentValue;
    public int previousValue;

    public ValuePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);

        picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnScrollListener(this);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRange(int minimum, int maximum) {
        this.minimum = minimum;
        this.items = null;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, maximum - minimum));
        currentValue = previousValue = getValue();
    }

    public void setItems(String[] items) {
        this.items = items;
        this.minimum = 0;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.length - 1));
        picker.setDisplayedValues(items);
        currentValue = previousValue = getValue();
    }

    public void setCurrentIndex(int index) {
        picker.setValue(index);
        currentValue = previousValue = getValue();
    }

    public int getCurrentIndex() {
        return picker.getValue();
    }

    public int getValue() {
        return minimum + picker.getValue();
    }

    public String getCurrentText() {
        if (items == null) return String.valueOf(getValue());
        final int index = picker.getValue();
        return index < items.length ? items[index] : "";
    }

    public int getPickerHeight() {
        return getResources().getDimensionPixelSize(DimenIds.custom_number_picker_height);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        picker.setEnabled(enabled);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            currentValue = getValue();
            post(new DispatchRunnable(24, this));
        }
    }

    /**
     * Announces the new value, as the wheel does not speak it while scrolling.
     */
    public void notifyChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * A wheel that came to rest on its old value is put back exactly on that position.
     */
    public static void handleUnchanged(ValuePicker valuePicker) {
        valuePicker.picker.setValue(valuePicker.previousValue - valuePicker.minimum);
    }
}
