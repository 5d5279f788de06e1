/*
 * The Builder only collects settings; build() passes it to the constructor, which applies the
 * title, custom view and button texts at once. The positive callback and the button colours are
 * read from the Builder later, when the button is pressed or the dialog is shown, so changing
 * those on the Builder after build() still affects the dialog. The custom view is returned as
 * inflated, for the caller to fill before or after show().
 */
package com.cylevia.smartmotion.smartapp.android.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * A small confirm dialog built on {@link AlertDialog}: a title, an optional custom view inflated
 * from a layout, and positive / negative buttons with optional text colours. Set it up with
 * {@link Builder}, call {@link Builder#build()}, fill the custom view through
 * {@link #getCustomView()}, then {@link #show()} it.
 */
public class MaterialDialog extends AlertDialog {

    /**
     * Called when a dialog button is pressed; the dialog closes after the call.
     */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    /**
     * The inflated layout itself; when it is wrapped, this is the ScrollView's child, not the view
     * given to setView.
     */
    private final View customView;

    protected MaterialDialog(final Builder builder) {
        super(builder.context);
        if (builder.title != null) {
            setTitle(builder.title);
        }

        if (builder.customViewRes != 0) {
            // Inflating with a null parent means the layout_ attributes of the layout's root are
            // not applied.
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null, false);
            if (builder.wrapInScrollView) {
                // The ScrollView lets a layout that is taller than the dialog scroll instead of
                // being cut off.
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setView(scrollView);
            } else {
                setView(customView);
            }
        } else {
            customView = null;
        }

        if (builder.positiveText != null) {
            // Without positiveText there is no positive button, so the onPositive callback can
            // never run.
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no callback the press only closes the dialog.
                    if (builder.onPositiveCallback != null) {
                        builder.onPositiveCallback.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            // A negative press only closes the dialog.
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }

        // The show listener is set only when a colour is given, and it is the dialog's only one: a
        // later setOnShowListener call on the dialog replaces it, and the colours are then never
        // applied.
        if (builder.positiveColorRes != 0 || builder.negativeColorRes != 0) {
            // The buttons exist only once the dialog is shown, so their colours are set then.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    tintButton(BUTTON_POSITIVE, builder.positiveColorRes);
                    tintButton(BUTTON_NEGATIVE, builder.negativeColorRes);
                }
            });
        }
    }

    /**
     * getButton gives null for a button that was never set, and colour 0 keeps the theme's colour,
     * so a button is tinted only when it exists and has a colour.
     */
    private void tintButton(int whichButton, @ColorRes int colorRes) {
        Button button = getButton(whichButton);
        if (button != null && colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * The view inflated from the layout given to {@link Builder#customView}, or null if none was
     * given.
     */
    public View getCustomView() {
        return customView;
    }

    /**
     * Setters store values and return the Builder for chaining; nothing is checked until build().
     */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected int positiveColorRes;
        protected int negativeColorRes;
        protected SingleButtonCallback onPositiveCallback;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveColorRes(@ColorRes int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeColorRes(@ColorRes int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder positiveText(@StringRes int textRes) {
            // The text is read from the resource at this call, through the Builder's context.
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(@StringRes int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            // Each call makes a new dialog, and every dialog built from one Builder reads the same
            // callback and colour fields.
            return new MaterialDialog(this);
        }
    }
}
