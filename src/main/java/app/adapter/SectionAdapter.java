/*
 * Base for sectioned lists whose items are key-value entries: the key is the entry's view type and
 * the value is the section content. Type 2 is the header, inflated here as an IconHolder with the
 * title layout; every other type is created by the subclass through createItemViewHolder.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.squareup.picasso.Picasso;

import java.util.AbstractMap;

public abstract class SectionAdapter<T> extends BaseItemAdapter<AbstractMap.SimpleEntry<Integer, T>> {

    protected final Picasso imageLoader;

    /**
     * Created once per adapter for subclasses to apply to header titles.
     */
    protected final Typeface headerTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public SectionAdapter(Picasso imageLoader, ItemSelectionListener<AbstractMap.SimpleEntry<Integer, T>> listener) {
        super(listener);
        this.imageLoader = imageLoader;
    }

    @Override
    public boolean isSelectable(int viewType, int position) {
        switch (viewType) {
            case 2:
                return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getKey();
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 2:
                final View v = inflater.inflate(R.layout.list_item_me_title, parent, false);
                return new IconHolder(v, viewType);
            default:
                return createItemViewHolder(inflater, parent, viewType);
        }
    }

}
