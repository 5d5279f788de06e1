// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: an adapter
// over the whole numbers from min to max inclusive, optionally formatted.
package spinnerwheel.adapters;

import android.content.Context;

public class NumericWheelAdapter extends WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /** format is a String.format pattern such as "%02d"; null shows the plain number. */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Max below min gives zero items here; the library returns maxValue - minValue + 1, a
        // negative count.
        return maxValue >= minValue ? maxValue - minValue + 1 : 0;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
