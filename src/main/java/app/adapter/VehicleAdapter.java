/*
 * Shows vehicles one per row through data binding. Binding a row sets its vehicle on the binding.
 * When a listener exists, each root view gets one click handler that reads the vehicle from the
 * binding and passes it on.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemVehicleBinding;

import com.midanor.building.model.VehicleResponseObject;

public class VehicleAdapter extends BaseItemAdapter<VehicleResponseObject> {

    public VehicleAdapter(ItemSelectionListener<VehicleResponseObject> listener) {
        super(listener);
    }

    private class VehicleHolder extends RecyclerView.ViewHolder {
        private final ListItemVehicleBinding binding;

        public VehicleHolder(ListItemVehicleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final VehicleHolder holder = (VehicleHolder) viewHolder;
        holder.binding.setVehicle(items.get(position));
    }

    /**
     * Reads the vehicle set in the last bind, so a recycled row reports the vehicle it now shows.
     */
    private void onVehicleClicked(ListItemVehicleBinding binding, View v) {
        listener.onItemSelected(binding.getVehicle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ListItemVehicleBinding binding = ListItemVehicleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        if (listener != null) {
            // Without a listener, rows get no click handler.
            binding.getRoot().setOnClickListener(v -> onVehicleClicked(binding, v));
        }
        return new VehicleHolder(binding);
    }
}
