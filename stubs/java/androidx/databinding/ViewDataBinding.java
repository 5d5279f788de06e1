/*
 * Stand-in for the AndroidX data-binding runtime, which no registry serves here:
 * the base of the generated binding classes, holding the root view and running executeBindings.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    /** The binding of each bound root view, so binding a root twice gives the same object. */
    private static final Map<View, ViewDataBinding> sBindings = new WeakHashMap<View, ViewDataBinding>();

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    /**
     * localFieldCount is ignored in this stub; the library's constructor uses it to size its array
     * of observed local fields.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    /** Writes the changed values into the views and clears the dirty flags. */
    protected abstract void executeBindings();

    /** Runs executeBindings now if anything is dirty. */
    public void executePendingBindings() {
        mPendingRebind = false;
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Schedules executePendingBindings on the root's message queue, once until it runs. */
    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        // This stub always posts the rebind to the root view, whereas the library uses a
        // Choreographer frame callback on newer platforms.
        mRoot.post(mRebindRunnable);
    }

    /** Records this binding as the one for root. */
    protected void setRootTag(View root) {
        synchronized (sBindings) {
            // The binding goes into a static weak map keyed by view, whereas the library stores it
            // as a tag on the root view under its own id.
            sBindings.put(root, this);
        }
    }

    static ViewDataBinding getBinding(View root) {
        if (root == null) {
            return null;
        }
        synchronized (sBindings) {
            return sBindings.get(root);
        }
    }

    /**
     * Walks the tree under root and returns its views by binding index: the root, tagged
     * "layout/...", is 0; a view tagged "binding_N" is N; any other view whose id is a key of
     * viewsWithIds gets the index stored there. Includes are not supported.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String s = (String) tag;
            if (isRoot && s.startsWith("layout")) {
                // The root always gets index 0 here, whereas the library takes the index from the
                // number after the root tag's last underscore.
                index = 0;
            } else if (s.startsWith("binding_")) {
                try {
                    index = Integer.parseInt(s.substring("binding_".length()));
                } catch (NumberFormatException ignored) {
                    index = -1;
                }
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
