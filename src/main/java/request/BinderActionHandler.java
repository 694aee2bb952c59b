package request;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.midanor.building.model.ErrorResponse;

import app.building.ui2.ActionDialogFragment;
import app.support.JsonUtils;

/**
 * Drives an action dialog through one request: progress, then the success state with the result,
 * or the error message the server gave. Replies that arrive after the host activity is finishing
 * are dropped.
 */
public class BinderActionHandler<T> implements Response.Listener<T>, Response.ErrorListener {

    private final Activity activity;
    private final ActionDialogFragment<T> dialog;

    public BinderActionHandler(Activity activity, ActionDialogFragment<T> dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void showProgress() {
        dialog.hideErrorMessages();
        dialog.showProgress();
    }

    @Override
    public void onResponse(T response) {
        if (isGone()) {
            return;
        }
        dialog.showSuccessState();
        dialog.showStatusMessage();
        dialog.onItemUpdated(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isGone()) {
            return;
        }
        ErrorResponse errorResponse = null;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            errorResponse = JsonUtils.parseErrorResponse(new String(error.networkResponse.data));
        }
        dialog.onErrorResponse(errorResponse);
        dialog.showErrorMessage(errorResponse != null ? errorResponse.getUserMessage() : null);
    }

    private boolean isGone() {
        return activity != null && activity.isFinishing();
    }
}
