/*
 * The public constructor maps the layout's views, hands the title view to the base class and marks
 * all bindings dirty, so the first rebind runs executeBindings once and clears the flag.
 */
package com.cylevia.smartmotion.smartapp.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.cylevia.smartmotion.smartapp.android.R;

/**
 * Binding of frag_base as built by DataBinderMapperImpl: index 0 is the root, index 1 the view
 * with id tvTitle. There are no variables, so executeBindings has nothing to write.
 */
public class FragBaseBindingImpl extends FragBaseBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvTitle, 1);
    }

    private long mDirtyFlags = 0;

    public FragBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the bindings array: the root plus the one view named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        if (tvTitle == null) {
            throw new IllegalArgumentException("frag_base has no TextView with id tvTitle");
        }
        // The root's tag lets the data binding library find this binding again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for everything, since there are no variables to track separately;
            // hasPendingBindings reports true until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the caller that this layout has no variable with that id.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
