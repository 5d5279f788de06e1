/*
 * The abstract half of the frag_base binding: it only holds the title view reference, which
 * FragBaseBindingImpl supplies after mapping the layout.
 */
package com.cylevia.smartmotion.smartapp.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout frag_base: the title TextView (id tvTitle). The layout declares no variables;
 * BR has only _all.
 */
public abstract class FragBaseBinding extends ViewDataBinding {

    /**
     * Final and set once in the constructor; the subclass rejects a null view.
     */
    public final TextView tvTitle;

    protected FragBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
    }
}
