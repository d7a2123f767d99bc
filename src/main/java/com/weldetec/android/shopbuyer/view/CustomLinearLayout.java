/*
 * Passes every size change, after the superclass has handled it, to one optional listener with the
 * new and old width and height.
 */
package com.weldetec.android.shopbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its size changes, e.g. when the soft keyboard shows or hides and the
 * window is resized.
 */
public class CustomLinearLayout extends LinearLayout {

    public interface KeyboardChangeListener {
        void onKeyboardChange(int w, int h, int oldw, int oldh);
    }

    private KeyboardChangeListener mListener;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        // A later call replaces the listener, and null turns reporting off.
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes go unreported.
        if (mListener != null) {
            mListener.onKeyboardChange(w, h, oldw, oldh);
        }
    }
}
