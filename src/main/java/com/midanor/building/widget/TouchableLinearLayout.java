/*
 * Follows the pressed state through drawableStateChanged, which Android calls whenever the view's
 * state set changes, setting alpha to 0.5 while pressed and back to 1 otherwise.
 */
package com.midanor.building.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A clickable row or cell that dims itself while pressed.
 */
public class TouchableLinearLayout extends LinearLayout {

    static final float PRESSED_ALPHA = 0.5f;

    public TouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
    }
}
