/*
 * Converts a dp gap to whole pixels once, when the decoration is built; RecyclerView then calls
 * getItemOffsets for each item, and every item except the final one gets that gap as its bottom
 * offset.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of the given size in dp below every list item but the last.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacingPx;

    public ItemSpacingDecoration(Context context, int spacingDp) {
        // applyDimension scales dp by the screen density and Math.round makes it whole pixels,
        // e.g. 8 dp at density 2.75 gives 22.0, which is 22 px.
        spacingPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers a view that is being removed; comparing with getItemCount() - 1
        // leaves the last item without a gap, e.g. index 4 of 5 items.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = spacingPx;
        }
    }
}
