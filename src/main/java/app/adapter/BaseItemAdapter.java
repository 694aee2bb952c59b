/*
 * Keeps an ordered list of items for a RecyclerView and an optional listener that subclasses call
 * when a row is chosen. The list is created empty and owned here. replaceItems swaps in new
 * contents, and getItemCount reads the same list. Every row gets view type 0 and no stable id
 * unless a subclass overrides this. The nested holders record the view type they were built for
 * and find their text and icon views by platform ids. IconTextHolder also dims its icons while
 * they are pressed.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter holding a list of items and an optional selection listener.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final ItemSelectionListener<T> listener;
    protected final List<T> items;

    public BaseItemAdapter(ItemSelectionListener<T> listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Clears first and then copies, so later changes to the passed list do not reach the adapter;
     * notifyDataSetChanged then rebinds every row.
     */
    public void replaceItems(List<T> toAdd) {
        items.clear();
        items.addAll(toAdd);
        notifyDataSetChanged();
    }

    /**
     * Default treats every row as selectable; subclasses narrow this by position or view type.
     */
    public boolean isSelectable(int position, int itemViewType) {
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // -1 is RecyclerView.NO_ID, so rows have no stable ids.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract static class BaseHolder extends RecyclerView.ViewHolder {
        /**
         * Stored at creation so bind code can branch on the holder's own type without asking the
         * adapter again.
         */
        public final int viewType;

        public BaseHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
        }
    }

    public static class TextHolder extends BaseHolder {

        public TextView titleView;

        public TextHolder(View v, int viewType) {
            super(v, viewType);
            this.titleView = v.findViewById(android.R.id.text1);
        }
    }

    protected static class IconHolder extends TextHolder {

        public final ImageView iconView;

        public IconHolder(View v, int viewType) {
            super(v, viewType);
            this.iconView = v.findViewById(android.R.id.icon);
        }
    }

    protected static class IconTextHolder extends BaseHolder implements View.OnTouchListener {

        public final ImageView primaryIcon;
        public final ImageView secondaryIcon;
        public TextView titleView;

        public IconTextHolder(View v, int viewType) {
            super(v, viewType);
            this.primaryIcon = v.findViewById(android.R.id.icon1);
            this.secondaryIcon = v.findViewById(android.R.id.icon2);
            primaryIcon.setOnTouchListener(this);
            secondaryIcon.setOnTouchListener(this);
            this.titleView = v.findViewById(android.R.id.text1);
        }

        /**
         * Any press or move sets half opacity, and up or cancel restores full opacity. Returning
         * false lets the event go on to normal click handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final float newAlpha;
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    newAlpha = 1f;
                    break;

                default:
                    newAlpha = 0.5f;
            }

            v.setAlpha(newAlpha);
            return false;
        }
    }
}
