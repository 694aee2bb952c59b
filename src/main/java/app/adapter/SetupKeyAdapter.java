/*
 * Lists lock keys from LockController in the platform's two-line list layout, showing each key's
 * label and card number. Tapping a row formats the key's validity window and shows it as a message
 * through the owning activity. setItems must be called before the list asks for its size, since
 * getItemCount reads the list directly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.BaseBuildingActivity;

import app.sollavia.LockController;

import java.text.DateFormat;
import java.util.List;

public class SetupKeyAdapter extends RecyclerView.Adapter<SetupKeyAdapter.TwoLineHolder> {

    private final BaseBuildingActivity callback;

    private List<LockController.KeyInfo> items;

    public SetupKeyAdapter(BaseBuildingActivity callback) {
        this.callback = callback;
    }

    /**
     * Binds to the text1 and text2 views of android.R.layout.simple_list_item_2.
     */
    public static class TwoLineHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView subtitle;

        public TwoLineHolder(View v) {
            super(v);
            title = v.findViewById(android.R.id.text1);
            subtitle = v.findViewById(android.R.id.text2);
        }

        public TextView getSubtitleView() {
            return subtitle;
        }

        public TextView getTitleView() {
            return title;
        }
    }

    /**
     * The begin and end dates use a medium date with a short time in the default locale, filled
     * into the setup_key_subtitle string.
     */
    private void shareSetupKey(LockController.KeyInfo keyInfo, TwoLineHolder holder, View v) {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        String icsMessage = holder.getTitleView().getContext().getString(R.string.setup_key_subtitle,
                            df.format(keyInfo.getBeginDate()),
                            df.format(keyInfo.getEndDate()));
        callback.showMessage(icsMessage);
    }

    @Override
    public void onBindViewHolder(TwoLineHolder holder, int position) {
        final LockController.KeyInfo keyInfo = items.get(position);
        holder.getTitleView().setText(keyInfo.getLabel());
        holder.getSubtitleView().setText(keyInfo.getCardNumber());
        // The listener is reset on each bind, so a recycled row acts on its current key.
        holder.itemView.setOnClickListener(v -> shareSetupKey(keyInfo, holder, v));
    }

    @Override
    public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new TwoLineHolder(v);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setItems(List<LockController.KeyInfo> keys) {
        items = keys;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
