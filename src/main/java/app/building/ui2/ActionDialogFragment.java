package app.building.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.align.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.midanor.building.BaseBuildingActivity;
import com.midanor.building.model.Action;
import com.midanor.building.model.ErrorResponse;
import com.midanor.building.model.binder.AbstractBinder;

import app.widget.InputView;

import v5.b_2;

/**
 * Base dialog with an action button, progress bar, status text and error texts. All view fields
 * stay null until bindViews runs.
 */
public class ActionDialogFragment<T> extends AppCompatDialogFragment
        implements AbstractBinder.OnClickListener, InputView.Listener, AdapterView.OnItemSelectedListener {

    protected Button actionButton;

    protected ProgressBar progressBar;

    protected TextView statusMessage;

    protected TextView defaultErrorMessage;

    protected TextView customErrorMessage;

    protected Action action;

    protected boolean bottomSheet;

    private Button closeButton;

    private View horizontalLine;

    public void hideErrorMessages() {
        defaultErrorMessage.setVisibility(View.INVISIBLE);
        customErrorMessage.setVisibility(View.INVISIBLE);
    }

    public void onErrorResponse(ErrorResponse response) {
        //no op
    }

    protected void updateActionEnabled() {
        boolean actionEnabled = isActionEnabled();
        actionButton.setEnabled(actionEnabled);
    }

    /**
     * Must run before any show or hide method; those dereference the fields set here.
     */
    protected void bindViews(View view) {
        actionButton = view.findViewById(R.id.actionButton);
        closeButton = view.findViewById(R.id.closeButton);
        progressBar = view.findViewById(R.id.actionProgressBar);
        defaultErrorMessage = view.findViewById(R.id.defaultActionErrorMessage);
        customErrorMessage = view.findViewById(R.id.customActionErrorMessage);
        statusMessage = view.findViewById(R.id.actionStatusMessage);
        horizontalLine = view.findViewById(R.id.horizontalLine);

        updateActionEnabled();
    }

    /**
     * Leaves the title unchanged when args, the title view, the action or its title is missing.
     * Sets the action field only once args and the title view exist.
     */
    public void setTitle2(int titleResourceId, View view) {
        TextView titleView = view.findViewById(R.id.title);

        Bundle args = getArguments();
        if (args == null || titleView == null) {
            return;
        }

        action = (Action) args.getSerializable("INTENT_EXTRA_ACTION");
        if (action == null || TextUtils.isEmpty(action.getTitle())) {
            return;
        }

        titleView.setText(getString(titleResourceId, action.getTitle()));
    }

    public void showSuccessState() {
        horizontalLine.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null message shows the default error. Neither branch hides the other error view;
     * call hideErrorMessages first to switch between them.
     */
    public void showErrorMessage(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            customErrorMessage.setVisibility(View.VISIBLE);
            customErrorMessage.setText(errorMessage);
        } else {
            defaultErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        actionButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        horizontalLine.setVisibility(View.INVISIBLE);
    }

    public void showStatusMessage() {
        horizontalLine.setVisibility(View.VISIBLE);
        defaultErrorMessage.setVisibility(View.INVISIBLE);
        customErrorMessage.setVisibility(View.INVISIBLE);
        statusMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInputChanged(InputView editText, CharSequence newValue) {

    }

    public void onItemUpdated(T data) {
    }

    @Override
    public void onCheckChanged(InputView view, boolean newValue) {
        updateActionEnabled();
    }

    /**
     * Defaults to enabled; updateActionEnabled applies it to the action button.
     */
    protected boolean isActionEnabled() {
        //no op
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        b_2.p(getContext());
    }

    @Override
    public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
        FragmentActivity parent = getActivity();
        if (parent instanceof AbstractBinder.OnClickListener) {
            ((AbstractBinder.OnClickListener) parent).onClickListener(this, view, binder);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity parent = getActivity();
        // Only a BaseBuildingActivity parent is refreshed on dismiss.
        if (parent instanceof BaseBuildingActivity) {
            ((BaseBuildingActivity) parent).onRefresh();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view == null) {
            return;
        }

        int style = R.style.PrimaryTextMedium;
        // Position 0 holds the hint, so it gets the hint style; every other position gets the
        // primary style.
        if (position == 0 && view instanceof TextView) { //Hint
            style = R.style.HintTextMedium;
        }

        TextViewCompat.o((TextView) view, style);

        updateActionEnabled();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        updateActionEnabled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // bottomSheet must already be set when this runs. BinderFragment sets it from its binder
        // before calling super.
        if (bottomSheet) {
            return new BottomSheetDialog(getContext(), getTheme());
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }
}
