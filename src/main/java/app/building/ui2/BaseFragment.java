package app.building.ui2;

import app.building.ui.PreferencesStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.MainActivity;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.WelcomeActivity;
import com.midanor.building.model.ErrorResponse;

import java.io.IOException;

import app.api.ApiClient;
import app.support.DialogNavigator;
import app.support.JsonUtils;
import app.support.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Base fragment that sets up the session store and ApiClient and cancels pending work in P0.
 */
public abstract class BaseFragment extends Fragment implements Response.ErrorListener {

    protected PreferencesStore repository;

    protected ApiClient presenter;

    protected AsyncTask<?, ?, ?> asyncTask;

    private boolean injected;

    /**
     * Sets injected so E0 does not run it again for this instance. Always returns false.
     */
    public boolean injectDependencies(Context context) {
        SmartBuildingApplication application = SmartBuildingApplication.getInstance(context);
        repository = application.getSessionStore();
        injected = true;
        return false;
    }

    @Override
    public void onAttach(Context context) {

        // Injection runs before super.E0, so repository is set by the time the superclass code
        // runs.
        if (!injected) {
            injectDependencies(context);
        }

        super.onAttach(context);

        SmartBuildingApplication application = SmartBuildingApplication.getInstance(context);
        // A new ApiClient is created on every E0 call. P0 dereferences presenter, so E0 must have
        // run before it.
        presenter = application.createRequestManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        // cancel(true) may interrupt the running task. Clearing the field keeps a second P0 from
        // cancelling it again.
        if (asyncTask != null) {
            Logger.d(this, "canceling async task %s", asyncTask);
            asyncTask.cancel(true);
            asyncTask = null;
        }

        presenter.shutdown();

        super.onDetach();
    }

    protected void redirectToMain(Context context) {
        // getActivity() must be a WelcomeActivity or null; the cast throws ClassCastException otherwise.
        Activity activity = (WelcomeActivity) getActivity();

        Intent mainIntent = new Intent(context, MainActivity.class);
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            mainIntent.putExtras(activity.getIntent().getExtras());
        }

        startActivity(mainIntent);

        if (activity != null) {
            activity.finish();
        }

    }

    /**
     * Shows the server's user message when the body parses and has one. Otherwise it shows the
     * defaultError string. The dialog title is always login_error.
     */
    public void showError(u_2 error, int defaultError) {

        String message = getString(defaultError);

        try {

            if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
                Logger.e(this, error, "Request failed");
            } else {
                // Try to parse error response data
                ErrorResponse errorResponse = JsonUtils.parseErrorResponse(new String(error.networkResponse.data,"utf-8"));
                if (errorResponse != null) {
                    String errorMessageText = errorResponse.getUserMessage();
                    if (errorMessageText != null) {
                        message = errorMessageText;
                    }
                }

                Logger.e(this, error, new String(error.networkResponse.data));
            }

        } catch (IOException ex) {
            Logger.e(this, ex, "Error response handling failed with exception");
        }

        // If showing the dialog throws IllegalStateException, no dialog appears and nothing is
        // logged.
        try {
            DialogNavigator.showKeyedDialog(getFragmentManager(), R.string.login_error, message);
        } catch (IllegalStateException ex) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showError(error, R.string.invalid_response_data);
    }
}
