package app.building.ui2;

import app.building.ui.PreferencesStore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.squareup.picasso.Picasso;

import app.support.BuildingHelper;
import app.support.Logger;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Base for building screens. It loads the logo from the cached building response and maps request
 * errors to session handling.
 */
public abstract class BaseBuildingFragment extends Fragment implements Response.ErrorListener {
    protected SmartBuildingApplication app;
    protected Picasso picasso;
    protected View contentView;
    protected PreferencesStore dataStore;
    protected BuildingResponseObject building;
    protected ImageView logoView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = SmartBuildingApplication.getInstance(context);
        picasso = app.getPicasso();
    }

    @Override
    public void onDetach() {
        // Cancels any pending logo load into logoView. The field is null when a subclass never
        // assigned it.
        if (logoView != null) {
            picasso.cancelRequest(logoView);
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataStore = app.getSessionStore();
        // Requires a BuildingResponse already cached in the session store.
        building = dataStore.getCached(BuildingResponse.class).getBuilding();
        String logoUrl = building.getLogoUrl();
        // A null or empty URL skips loading. Otherwise logoView must already be set by this point.
        if (!TextUtils.isEmpty(logoUrl)) {
            picasso.load(logoUrl).into(logoView);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse != null) {
            Activity activity = getActivity();
            NetworkResponse response = error.networkResponse;
            // For 403, the current residence is removed and the session is cleared only if that
            // removal returns false. For 401, the session is always cleared. Both paths then
            // finish the task's activities.
            if (response.statusCode == 403) {
                if (!BuildingHelper.removeCurrentResidence(app)) {
                    app.getSessionStore().clear();
                }
            } else if (response.statusCode == 401) {
                app.getSessionStore().clear();
            } else {
                // Any other value is logged with the body decoded in the platform default charset,
                // and the screen stays open.
                String message = new String(response.data);
                Logger.reportError(this, error, message);
                return;
            }
            if (activity != null) {
                activity.finishAffinity();
            }
        } else {
            Logger.reportError(this, error, "Request failed");
        }
    }
}
