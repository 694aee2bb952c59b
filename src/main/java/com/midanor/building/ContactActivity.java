/*
 * Shows the current building's contact entries in a vertical list over a background image, and
 * turns a tapped entry into an action. onCreate reads the building from the application's session
 * store, loads the background with Picasso and hands the contacts to a ContactAdapter. The adapter
 * reports taps back through onItemSelected. onDestroy cancels any pending image request for the
 * same background view.
 */
package com.midanor.building;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.squareup.picasso.Picasso;

import app.adapter.ContactAdapter;
import app.adapter.ItemSelectionListener;
import com.midanor.building.BaseBuildingActivity;
import app.support.ActivityUtils;
import app.support.BuildingHelper;

import java.util.Map;

public class ContactActivity extends BaseBuildingActivity implements ItemSelectionListener<Map.Entry<Integer, String>> {

    /**
     * Set in onCreate only after the isFinishing check, so it stays null when onCreate returns
     * early; onDestroy checks it for that reason.
     */
    private Picasso picasso;
    private ImageView backgroundImage;

    /**
     * The entry key picks the action and the value is its argument: 1 opens the value as a URI
     * with ACTION_VIEW, 2 composes an email to it, 3 dials it and 4 sends a text to it. Only key 1
     * builds an Intent here; the other cases hand off to helpers, and any other key does nothing.
     */
    @Override
    public void onItemSelected(Map.Entry<Integer, String> action) {
        Intent intent = null;
        switch (action.getKey()) {
            case 1:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getValue()));
                break;
            case 2:
                BuildingHelper.composeEmail(this, action.getValue(), "", "");
                break;
            case 3:
                ActivityUtils.dialPhone(this, action.getValue());
                break;
            case 4:
                BuildingHelper.sendTextToResident(this, action.getValue());
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        picasso = SmartBuildingApplication.getInstance(this).getPicasso();
        BuildingResponseObject buildingResponseObject = SmartBuildingApplication.getInstance(this)
                .getSessionStore().get(BuildingResponse.class).getBuilding();

        setContentView(R.layout.activity_contact);

        backgroundImage = findViewById(R.id.backgroundView);

        // Prefer the second building image, fall back to the first one.
        String url = null;
        if (buildingResponseObject.getImageUrls().size() > 1) {
            url = buildingResponseObject.getImageUrls().get(1);
        } else if (!buildingResponseObject.getImageUrls().isEmpty()) {
            url = buildingResponseObject.getImageUrls().get(0);
        }

        // With one URL the first is used; an empty list leaves url null, and a null or empty url
        // skips loading, so the view keeps no image.
        if (!TextUtils.isEmpty(url)) {
            picasso.load(url).config(Bitmap.Config.RGB_565).fit().centerCrop().into(backgroundImage);
        }

        RecyclerView recyclerView = findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The activity is passed twice, as the context and as the listener that receives the
        // tapped entry.
        ContactAdapter adapter = new ContactAdapter(this, this, buildingResponseObject.getContacts());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (null != picasso) {
            picasso.cancelRequest(backgroundImage);
        }
        super.onDestroy();
    }
}
