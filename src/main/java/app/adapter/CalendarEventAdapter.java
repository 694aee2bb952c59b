/*
 * Builds one list of rows for fitness classes, with the view type of each row taken from its
 * binder's type: 1 for the leading thumbnail row, 2 for weekday headers and 3 for class rows.
 * setFitnessClasses rebuilds the list and gathers image URLs from the classes, from the events of
 * fitness amenities and from fitness amenities inside groups. The thumbnail binder gets that URL
 * list. Only type-3 rows get a click handler, which passes the row's binder to the listener. The
 * building is read from the session store once, when the adapter is created.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemEventBinding;
import app.support.BuildingHelper;
import app.support.ImageUtils;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.AmenityGroup;
import com.midanor.building.model.AmenityResponseObject;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.FitnessClassResponseObject;
import com.midanor.building.model.binder.AddToCalendarEventBinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarEventAdapter extends BaseItemAdapter<AddToCalendarEventBinder> {

    private final Context context;
    private final BuildingResponseObject building;

    private final List<String> imageUrls;

    public CalendarEventAdapter(Context context, ItemSelectionListener<AddToCalendarEventBinder> listener) {
        super(listener);

        this.context = context;
        this.imageUrls = new ArrayList<>();

        this.building = SmartBuildingApplication.getInstance(context).getSessionStore().load(BuildingResponse.class).getBuilding();
    }

    /**
     * Scans all items for a type-2 row with the same day name, so each name appears at most once.
     * Classes ordered Mon, Tue, Mon give header Monday, class, header Tuesday, class, class: the
     * second Monday class sits under Tuesday.
     */
    private void addWeekdayHeader(String dayOfWeek) {
        for (AddToCalendarEventBinder binder : items) {
            if (binder.getType() == 2 && dayOfWeek.equals(binder.getDayOfWeek())) {
                return;
            }
        }

        items.add(new AddToCalendarEventBinder(context, null, 2, null, dayOfWeek, null));
    }

    class CalendarHolder extends RecyclerView.ViewHolder {
        private final ListItemEventBinding binding;

        public CalendarHolder(ListItemEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public boolean isSelectable(int position, int itemViewType) {
        // Only class rows (type 3) count as selectable, and position 1 never does, whatever its
        // type.
        return (position != 1 && itemViewType == 3);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AddToCalendarEventBinder binder = items.get(position);
        final ListItemEventBinding binding = ((CalendarHolder)viewHolder).binding;
        // The border is applied only when the event object has a non-empty colour string; rows
        // without an object, such as headers, skip it.
        if (binder.getObject() != null && !TextUtils.isEmpty(binder.getObject().getBorderColor())) {
            final View container = binding.getRoot().findViewById(R.id.eventTextContainer);
            ImageUtils.applyBorder(container, binder.getObject().getBorderColor());
        }

        // The binder goes onto the binding after the border step; the layout reads its fields
        // through this binder.
        binding.setCalendarEventBinder(binder);
    }

    private void onEventClicked(ListItemEventBinding binding, View v) {
        listener.onItemSelected(binding.getCalendarEventBinder());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ListItemEventBinding binding = ListItemEventBinding.inflate(inflater, parent, false);

        // Attached once at creation. The handler reads the binder from the binding at click time,
        // so a recycled holder reports the row it currently shows.
        if (listener != null && viewType == 3) {
            binding.getRoot().setOnClickListener(v -> onEventClicked(binding, v));
        }

        return new CalendarHolder(binding);
    }

    private void addFitnessImage(FitnessClassResponseObject event) {
        imageUrls.add(event.getImageUrl());
    }

    private void collectFitnessEvents(AmenityResponseObject amenity) {
        // Adds every event's image URL from fitness amenities, with no emptiness check.
        if ("fitness".equals(amenity.getType())) {
            amenity.getEvents().forEach(event -> addFitnessImage(event));
        }
    }

    private void collectFitnessImages(AmenityResponseObject amenity) {
        // For fitness amenities inside groups, the amenity's own image list is added rather than
        // its events' images.
        if ("fitness".equals((amenity.getType()))) {
            imageUrls.addAll(amenity.getImageUrls());
        }
    }

    private void collectGroupImages(AmenityGroup group) {
        group.getAmenities().forEach(item -> collectFitnessImages(item));
    }

    public void setFitnessClasses(List<FitnessClassResponseObject> classes) {
        // Both lists are cleared before rebuilding. The thumbnail row is created while imageUrls
        // is empty, is handed that same list, and the list is filled afterwards.
        items.clear();
        imageUrls.clear();
        final AddToCalendarEventBinder thumbnail = new AddToCalendarEventBinder(context, null, 1, null, null, imageUrls);
        items.add(thumbnail);
        for (FitnessClassResponseObject event : classes) {
            if (!TextUtils.isEmpty(event.getImageUrl())) {
                imageUrls.add(event.getImageUrl());
            }

            // Converted to local time before formatting, so the weekday name follows the local
            // clock.
            final Date classStart = BuildingHelper.convertToLocalTime(context, event.getStartTimestamp());

            // "EEEE" yields the full weekday name; the header, if new, is added before this class
            // row.
            addWeekdayHeader(DateFormat.format("EEEE", classStart).toString());

            final AddToCalendarEventBinder binder = new AddToCalendarEventBinder(
                    context,
                    event,
                    3,
                    classStart,
                    null,
                    null);

            items.add(binder);
        }

        // Amenity URLs come after class URLs: classes first, then amenity events, then grouped
        // amenity images.
        building.getAmenities().forEach(amenity -> collectFitnessEvents(amenity));
        building.getAmenityGroups().forEach(group -> collectGroupImages(group));

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1, 2 or 3 comes straight from the binder, which drives both layout click
        // wiring and isSelectable.
        return items.get(position).getType();
    }
}
