/*
 * Turns each direct child of this LinearLayout into a tab: onFinishInflate gives every child a
 * click handler that calls selectItem, which records the index, recolours all tabs through
 * applyColors and then notifies the listener. selectedIndex and the two colours are the shared
 * state, and setItemColors recolours at once with the current selection. Only children present at
 * inflation get click handlers.
 */
package com.midanor.building.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom tab bar: each direct child is a tab. Tapping a tab selects it; the selected tab's
 * texts and icons take the selected colour, the others the normal colour.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onTabSelected(int newIndex, boolean reselected, TabInfo currentTab);
    }

    /** A tab: its index and its view. */
    public static class TabInfo {
        public final int index;
        public final View view;

        TabInfo(int index, View view) {
            this.index = index;
            this.view = view;
        }
    }

    private OnItemSelectedListener listener;
    /**
     * -1 means no tab is selected, so before the first selectItem every tab takes normalColor.
     */
    private int selectedIndex = -1;
    /**
     * Opaque black and opaque grey in ARGB until setItemColors replaces them.
     */
    private int selectedColor = 0xFF000000;
    private int normalColor = 0xFF888888;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Copied to an effectively final local because the lambda cannot capture the changing
            // loop variable.
            final int index = i;
            getChildAt(i).setOnClickListener(v -> selectItem(index));
        }
    }

    /** Selects the tab at the index and tells the listener, also when it was selected already. */
    public void selectItem(int index) {
        // Computed before selectedIndex is overwritten; tapping tab 2 twice gives reselected
        // false, then true.
        boolean reselected = index == selectedIndex;
        selectedIndex = index;
        applyColors();
        if (listener != null) {
            // A new TabInfo is built on each call, so listeners should not compare instances by
            // identity.
            listener.onTabSelected(index, reselected, new TabInfo(index, getChildAt(index)));
        }
    }

    public void setItemColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        applyColors();
    }

    private void applyColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Sets the selected state as well, so state selectors in tab backgrounds follow the
            // same index.
            tab.setSelected(i == selectedIndex);
            tint(tab, i == selectedIndex ? selectedColor : normalColor);
        }
    }

    /**
     * Walks the view tree depth-first: text views get the text colour, image views a tint list,
     * and groups pass the colour to each child; other views are left unchanged.
     */
    private static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(ColorStateList.valueOf(color));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), color);
            }
        }
    }
}
