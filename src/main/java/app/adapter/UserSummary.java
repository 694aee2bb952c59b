/*
 * Gives display values for the signed-in user. It reads the building and the user from the session
 * store's cache once, at construction, so an existing instance does not see later changes to the
 * cache.
 */
package app.adapter;

import android.content.Context;

import app.building.ui.PreferencesStore;
import app.support.BuildingHelper;

import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.Residence;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.UserResponseObject;

public class UserSummary {

    private final Context context;
    private final UserResponseObject user;
    private final BuildingResponseObject building;

    public UserSummary(Context context) {
        this.context = context;
        PreferencesStore userDataStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        building = userDataStore.getCached(BuildingResponse.class).getBuilding();
        user = userDataStore.getCached(UserResponse.class).getUser();
    }

    public String getUserName() {
        // A null first or last name is formatted as the text null.
        return String.format("%s %s", user.getFirstName(), user.getLastName());
    }

    public String getResidenceNumber() {
        Residence residence = BuildingHelper.getCurrentResidence(context);
        // Returns an empty string when there is no current residence.
        return residence != null ? residence.getNumber() : "";
    }
}
