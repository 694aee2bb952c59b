/*
 * Shows residences one per row through data binding. Binding a row sets its unit on the binding.
 * When a listener exists, each root view gets one click handler that reads the unit from the
 * binding and passes it on.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemUnitBinding;

import com.midanor.building.model.ResidenceResponseObject;

public class ResidenceAdapter extends BaseItemAdapter<ResidenceResponseObject> {

    public ResidenceAdapter(ItemSelectionListener<ResidenceResponseObject> listener) {
        super(listener);
    }

    private class ResidenceHolder extends RecyclerView.ViewHolder {
        private final ListItemUnitBinding binding;

        public ResidenceHolder(ListItemUnitBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ResidenceHolder holder = (ResidenceHolder) viewHolder;
        holder.binding.setUnit(items.get(position));
    }

    /**
     * Reads the unit set in the last bind, so a recycled row reports the residence it now shows.
     */
    private void onResidenceClicked(ListItemUnitBinding binding, View v) {
        listener.onItemSelected(binding.getUnit());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ListItemUnitBinding binding = ListItemUnitBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        if (listener != null) {
            // Without a listener, rows get no click handler.
            binding.getRoot().setOnClickListener(v -> onResidenceClicked(binding, v));
        }
        return new ResidenceHolder(binding);
    }
}
