/*
 * Shows amenities in a RecyclerView, one data-bound row per item, and reports a tapped amenity to
 * the selection listener given at construction. Each holder's click handler is set once, when the
 * holder is created. It reads the amenity from the binding, which onBindViewHolder refreshes on
 * every bind.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.AmenityResponseObject;

import app.binding.AmenityItemBinding;
import app.support.ImageUtils;

public class AmenityAdapter extends BaseItemAdapter<AmenityResponseObject> {

    public AmenityAdapter(ItemSelectionListener<AmenityResponseObject> listener) {
        super(listener);
    }

    private class AmenityHolder extends RecyclerView.ViewHolder {

        private final AmenityItemBinding binding;

        public AmenityHolder(AmenityItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * Reads the amenity from the binding at click time, so a recycled holder reports the item it
     * currently shows.
     */
    private void onAmenityClick(AmenityItemBinding holder, View v) {
        listener.onItemSelected(holder.getAmenity());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AmenityResponseObject amenity = items.get(position);
        AmenityItemBinding holder = ((AmenityHolder) viewHolder).binding;
        holder.setAmenity(amenity);
        // A border is applied only when the amenity supplies a non-empty color value.
        if (!TextUtils.isEmpty(amenity.getBorderColor())) {
            ImageUtils.applyBorder(holder.getRoot().findViewById(R.id.amenityPicture), amenity.getBorderColor());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final AmenityItemBinding binding = AmenityItemBinding.inflate(inflater, parent, false);
        // Without a listener no click handler is set, so onAmenityClick never runs against a null
        // listener.
        if (listener != null) {
            binding.getRoot().setOnClickListener(v -> onAmenityClick(binding, v));
        }
        return new AmenityHolder(binding);
    }

}
