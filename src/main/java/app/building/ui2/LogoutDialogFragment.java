package app.building.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;

import app.sollavia.LockManager;
import app.support.ActivityUtils;

/**
 * Logout confirmation. Both buttons are tinted with the theme accent once the dialog is shown.
 */
public class LogoutDialogFragment extends ActionDialogFragment implements DialogInterface.OnShowListener {
    private AlertDialog logoutDialog;

    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        TypedValue colorAccent = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, colorAccent, true);
        // data holds the resolved accent color as an int.
        int buttonColor = colorAccent.data;
        logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
        logoutDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        logoutDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Light_Dialog))
                .setTitle(R.string.logout)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The lock and session state are reset before the welcome screen opens.
                        // finishAffinity then closes the task's other activities so none can
                        // resume with the old session.
                        LockManager.Companion.getInstance().reset();
                        SmartBuildingApplication.getInstance(getContext()).getSessionStore().clear();
                        Activity activity = getActivity();
                        ActivityUtils.openWelcome(activity, null);
                        activity.finishAffinity();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismiss();
                    }
                }).setMessage(R.string.are_you_sure_you_want_to_logout).create();

        logoutDialog.setOnShowListener(this);
        return logoutDialog;
    }
}
