/*
 * Lists the building's fitness classes with spacing between rows and opens a detail dialog for the
 * one tapped. onCreate takes the building from the session store and hands its fitness classes to
 * a CalendarEventAdapter. The adapter reports a selection back through onItemSelected.
 */
package com.midanor.building;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.binder.AddToCalendarEventBinder;

import app.adapter.CalendarEventAdapter;
import app.adapter.ItemSelectionListener;
import com.midanor.building.BaseBuildingActivity;
import app.support.DialogNavigator;

public class FitnessActivity extends BaseBuildingActivity implements ItemSelectionListener<AddToCalendarEventBinder> {

    @Override
    public void onItemSelected(AddToCalendarEventBinder item) {
        // The selected binder goes straight to the dialog navigator with 0L as the last argument,
        // as the rewards screen also does.
        DialogNavigator.showBinderDetail(this.getSupportFragmentManager(), item, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_fitness);

        RecyclerView recyclerView = findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new app.decoration.ItemSpacingDecoration(this, 20));

        // sessionStore comes from the base activity. get(...).getBuilding() runs without a null
        // check, so a BuildingResponse must already be stored when this screen opens.
        BuildingResponseObject buildingResponseObject = sessionStore.get(BuildingResponse.class).getBuilding();

        CalendarEventAdapter adapter = new CalendarEventAdapter(this, this);
        recyclerView.setAdapter(adapter);
        adapter.setFitnessClasses(buildingResponseObject.getFitnessClasses());
    }
}
