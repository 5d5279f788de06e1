// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: the base of
// the wheel adapters, giving the item count and the text of each item.
package spinnerwheel.adapters;

import android.content.Context;

public abstract class WheelAdapter {

    private final Context context;
    private int itemResource;
    private int itemTextResource;

    protected WheelAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract int getItemsCount();

    /** The text shown for the item at index, or null if the index is out of range. */
    public abstract CharSequence getItemText(int index);

    /**
     * Layout resource for an item. Only stored: the wheel draws the item text itself.
     */
    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public int getItemResource() {
        return itemResource;
    }

    /** Id of the TextView inside the item layout. Only stored, like the item layout. */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getItemTextResource() {
        return itemTextResource;
    }
}
