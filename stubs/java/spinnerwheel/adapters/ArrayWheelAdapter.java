// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: an adapter
// over an array, showing each element's toString().
package spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends WheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        // A null element gives empty text here; the library's toString() call throws instead.
        return item == null ? "" : item.toString();
    }
}
