/*
 * Lists the building's rewards with spacing between rows and opens a detail dialog for a tapped
 * one. onCreate builds a RewardAdapter with Picasso and this activity as its listener, then fills
 * it from the building in the session store. Taps arrive in onItemSelected as a pair of an action
 * key and a list of rewards.
 */
package com.midanor.building;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.RewardResponseObject;
import com.midanor.building.model.binder.RewardInfoBinder;
import com.squareup.picasso.Picasso;

import app.adapter.ItemSelectionListener;
import app.adapter.RewardAdapter;
import com.midanor.building.BaseBuildingActivity;
import app.support.DialogNavigator;

import java.util.AbstractMap;
import java.util.List;

public class RewardsActivity extends BaseBuildingActivity implements
        ItemSelectionListener<AbstractMap.SimpleEntry<Integer, List<RewardResponseObject>>> {

    @Override
    public void onItemSelected(AbstractMap.SimpleEntry<Integer, List<RewardResponseObject>> pair) {
        // Only key 0 is handled: the first reward in the list is wrapped in a RewardInfoBinder and
        // shown in a detail dialog, and other keys are ignored. For key 0 the list must hold at
        // least one reward, or get(0) throws.
        switch (pair.getKey()) {
            case 0:
                RewardResponseObject item = pair.getValue().get(0);
                RewardInfoBinder binder = new RewardInfoBinder(this, item);
                DialogNavigator.showBinderDetail(this.getSupportFragmentManager(), binder, 0L);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_rewards);

        Picasso picasso = SmartBuildingApplication.getInstance(this).getPicasso();

        RecyclerView recyclerView = findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new app.decoration.ItemSpacingDecoration(this, 20));

        BuildingResponseObject buildingResponseObject = SmartBuildingApplication.getInstance(this)
                .getSessionStore().get(BuildingResponse.class).getBuilding();

        // Rewards are set before the adapter is attached, so the first layout pass already has the
        // data.
        RewardAdapter adapter = new RewardAdapter(picasso, this);
        adapter.setRewards(buildingResponseObject.getRewards());

        recyclerView.setAdapter(adapter);
    }
}
