/*
 * Shows services in a RecyclerView with one data-bound row each, and passes the tapped service to
 * the selection listener. The click handler is set once per holder, when it is created, and reads
 * the service from the binding. onBindViewHolder updates that binding on every bind, so recycled
 * rows report their current service.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.ServiceResponseObject;

import app.binding.ListItemServiceBinding;
import app.support.ImageUtils;

public class ServiceAdapter extends BaseItemAdapter<ServiceResponseObject> {

    public ServiceAdapter(ItemSelectionListener<ServiceResponseObject> listener) {
        super(listener);
    }

    /**
     * Runs only when a listener exists, since onCreateViewHolder sets the click handler only in
     * that case.
     */
    private void onServiceClick(ListItemServiceBinding holder, View v) {
        listener.onItemSelected(holder.getService());
    }

    class ServiceHolder extends RecyclerView.ViewHolder {

        private final ListItemServiceBinding binding;

        public ServiceHolder(ListItemServiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ServiceResponseObject serviceResponseObject = items.get(position);
        ListItemServiceBinding holder = ((ServiceHolder) viewHolder).binding;
        holder.setService(serviceResponseObject);
        // The border is applied only when the service supplies a non-empty color value.
        if (!TextUtils.isEmpty(serviceResponseObject.getBorderColor())) {
            ImageUtils.applyBorder(holder.getRoot().findViewById(R.id.servicePicture), serviceResponseObject.getBorderColor());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ListItemServiceBinding binding = ListItemServiceBinding.inflate(inflater, parent, false);
        if (listener != null) {
            binding.getRoot().setOnClickListener(v -> onServiceClick(binding, v));
        }
        return new ServiceHolder(binding);
    }

}
