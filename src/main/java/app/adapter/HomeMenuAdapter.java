/*
 * Builds the home screen menu as a list of string resource ids, dropping the entries the current
 * building has no content for, and binds each id to its title and a fixed icon. The ids double as
 * the selection value: a tap passes the id to the listener, and bindMenuItem switches on it to
 * choose the drawable. Icons load through the application's shared Picasso instance.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.BuildingResponseObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.BuildingHelper;
import util.FlagHelper;

public class HomeMenuAdapter extends BaseItemAdapter<Integer> {

    private final Picasso imageLoader;
    private final Context context;
    /**
     * Fixed display order of the menu; entries are only removed from a copy, never reordered.
     */
    private static final Integer[] menuTitles = new Integer[] {
            R.string.contact, R.string.amenities, R.string.services, R.string.partners, R.string.fitness,
            R.string.team, R.string.about };

    public HomeMenuAdapter(Context context, ItemSelectionListener<Integer> listener,
            BuildingResponseObject buildingResponseObject) {
        super(listener);
        this.context = context;
        imageLoader = SmartBuildingApplication.getInstance(context).getPicasso();
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject remove.
        List<Integer> items = new ArrayList<>(Arrays.asList(menuTitles));
        // Contact is dropped when the building has no contacts or when FlagHelper allows its
        // hide-contact capability flag. About has no such check and always stays.
        if (!BuildingHelper.hasContacts(buildingResponseObject)
                || FlagHelper.isAllowed(buildingResponseObject.getCapabilities().getHideAppContactSection())) {
            // Integer.valueOf makes this remove the matching element; a bare int would select the
            // remove-by-index overload instead.
            items.remove(Integer.valueOf(R.string.contact));
        }
        if (!BuildingHelper.hasAmenities(buildingResponseObject)) {
            items.remove(Integer.valueOf(R.string.amenities));
        }
        if (!BuildingHelper.hasServices(buildingResponseObject)) {
            items.remove(Integer.valueOf(R.string.services));
        }
        if (!BuildingHelper.hasRewards(buildingResponseObject)) {
            items.remove(Integer.valueOf(R.string.partners));
        }
        if (!BuildingHelper.hasFitnessClasses(buildingResponseObject)) {
            items.remove(Integer.valueOf(R.string.fitness));
        }
        if (!BuildingHelper.hasStaffList(buildingResponseObject)) {
            items.remove(Integer.valueOf(R.string.team));
        }
        replaceItems(items);
    }

    private void onMenuClick(int position, View v) {
        Integer id = items.get(position);
        listener.onItemSelected(id);
    }

    /**
     * The position argument here is the menu item's string resource id, as onBindViewHolder passes
     * it, not an adapter index. Any pending image request for the recycled icon view is cancelled
     * first, so a late load cannot overwrite this row's icon.
     */
    protected void bindMenuItem(IconHolder holder, int position) {
        holder.iconView.setColorFilter(Color.WHITE);
        imageLoader.cancelRequest(holder.iconView);
        String title = context.getString(position);
        holder.titleView.setText(title);
        int imageRes = 0;
        switch (position) {
            case R.string.contact:
                imageRes = R.drawable.call;
                break;
            case R.string.amenities:
                imageRes = R.drawable.amenities;
                break;
            case R.string.partners:
                imageRes = R.drawable.partners;
                break;
            case R.string.services:
                imageRes = R.drawable.service;
                break;
            case R.string.team:
                imageRes = R.drawable.team;
                break;
            case R.string.fitness:
                imageRes = R.drawable.fitness;
                break;
            case R.string.about:
                imageRes = R.drawable.about;
                break;
            default:
                break;
        }
        // An id with no matching case loads nothing and leaves the view's current image.
        if (imageRes != 0) {
            imageLoader.load(imageRes).into(holder.iconView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconHolder iconHolder = (IconHolder) holder;
        bindMenuItem(iconHolder, items.get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> onMenuClick(position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_icon, parent, false);
        return new IconHolder(v, viewType);
    }
}
