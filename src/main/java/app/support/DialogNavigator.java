/*
 * Shows the app's dialog fragments using two fixed tags. Most methods build a fragment, some with
 * a light dialog theme, and pass it to showDialog. showDialog removes any fragment tagged
 * "main_dialog" and shows the new one under that tag in the same transaction, so only one main
 * dialog exists at a time. The comments, date picker and time picker dialogs are shown directly
 * under "sub_dialog" without removing anything, so they open over the main dialog.
 */
package app.support;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.building.ui2.VisitorFormFragment;
import app.building.ui2.ActionFormFragment;
import app.building.ui2.AboutFragment;
import app.building.ui2.AlertDialogFragment;
import app.building.ui2.BinderFragment;
import app.building.ui2.ChangePasswordFragment;
import app.building.ui2.CommentsFragment;
import app.building.ui2.DatePickerFragment;
import app.building.ui2.ForgotPasswordFragment;
import app.building.ui2.KeyListFragment;
import app.building.ui2.LogoutDialogFragment;
import app.building.ui2.SwitchUnitFragment;
import app.building.ui2.TimePickerFragment;
import app.building.ui2.VehicleListFragment;

import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.VehicleResponseObject;
import com.midanor.building.model.binder.AbstractBinder;

import java.util.ArrayList;

public class DialogNavigator {

    /**
     * Shows AboutFragment as the main dialog.
     */
    public static void showThemedDialog(final FragmentManager fragmentManager) {
        DialogFragment fragment = new AboutFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Light_Dialog);
        showDialog(fragmentManager, fragment);
    }

    /**
     * Shows VisitorFormFragment for the action as the main dialog. showActionFormDialog below uses
     * ActionFormFragment instead.
     */
    public static void showActionDialog(final FragmentManager fragmentManager, final Action action) {
        showDialog(fragmentManager, VisitorFormFragment.newInstance(action));
    }

    public static void showActionFormDialog(final FragmentManager fragmentManager, final Action action) {
        showDialog(fragmentManager, ActionFormFragment.newInstance(action));
    }

    /**
     * The vehicles, the clickable flag and the action go to VehicleListFragment.newInstance
     * unchanged.
     */
    public static void showVehicleListDialog(final FragmentManager fragmentManager, ArrayList<VehicleResponseObject> vehicles, boolean clickable, final Action action) {
        showDialog(fragmentManager, VehicleListFragment.newInstance(vehicles, clickable, action));
    }

    /**
     * Shows ChangePasswordFragment as the main dialog.
     */
    public static void showEmptyDialog(final FragmentManager fragmentManager) {
        DialogFragment fragment = ChangePasswordFragment.newInstance();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Light_Dialog);
        showDialog(fragmentManager, fragment);
    }

    public static void showSubDialog(final Fragment fragment, final String requestKey, final String name, final String email) {
        // The comments dialog uses fragment's parent manager, so it becomes a sibling of fragment
        // rather than a child.
        final FragmentManager fragmentManager = fragment.getParentFragmentManager();
        final DialogFragment commentsFragment =
                CommentsFragment.Companion.newInstance(requestKey, name, email, fragment instanceof BinderFragment ? ((BinderFragment) fragment).commentsListener : null);
        // A theme of 0 keeps the default theme for the chosen style.
        commentsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        commentsFragment.show(fragmentManager, "sub_dialog");
    }

    /**
     * Shows DatePickerFragment under "sub_dialog" and leaves any main dialog open.
     */
    public static void showPlainSubDialog(final FragmentManager fragmentManager) {
        final DialogFragment commentsFragment = new DatePickerFragment();
        commentsFragment.show(fragmentManager, "sub_dialog");
    }

    /**
     * resId and message go to AlertDialogFragment.newInstance unchanged.
     */
    public static void showKeyedDialog(final FragmentManager fragmentManager, final int resId, final String message) {
        showDialog(fragmentManager, AlertDialogFragment.newInstance(resId, message));
    }

    /**
     * Shows ForgotPasswordFragment built from str.
     */
    public static void showStringDialog(final FragmentManager fragmentManager, final String str) {
        DialogFragment fragment = ForgotPasswordFragment.newInstance(str);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Light_Dialog);
        showDialog(fragmentManager, fragment);
    }

    /**
     * Shows LogoutDialogFragment as the main dialog.
     */
    public static void showMenuDialog(final FragmentManager fragmentManager) {
        showDialog(fragmentManager, LogoutDialogFragment.newInstance());
    }

    /**
     * Every main dialog goes through here. Removing the old dialog and showing the new one share
     * one transaction, which DialogFragment.show commits, so both changes land in a single commit.
     */
    public static void showDialog(final FragmentManager fragmentManager, final DialogFragment fragment) {
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        removeMainDialog(fragmentManager, fragmentTransaction);
        fragment.show(fragmentTransaction, "main_dialog");
    }

    /**
     * Shows KeyListFragment as the main dialog.
     */
    public static void showProfileDialog(final FragmentManager fragmentManager) {
        showDialog(fragmentManager, KeyListFragment.newInstance());
    }

    /**
     * Shows SwitchUnitFragment for user as the main dialog.
     */
    public static void showUserDialog(final FragmentManager fragmentManager, final UserResponse user) {
        DialogFragment fragment = SwitchUnitFragment.newInstance(user);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Light_Dialog);
        showDialog(fragmentManager, fragment);
    }


    /**
     * Same sub-dialog path, with TimePickerFragment.
     */
    public static void showSupportDialog(final FragmentManager fragmentManager) {
        final DialogFragment commentsFragment = new TimePickerFragment();
        commentsFragment.show(fragmentManager, "sub_dialog");
    }

    /**
     * Queues removal of the current "main_dialog" fragment in the caller's transaction and does
     * nothing when none exists. Nothing is committed here.
     */
    private static void removeMainDialog(final FragmentManager fragmentManager, final FragmentTransaction fragmentTransaction) {
        final Fragment prevFragment = fragmentManager.findFragmentByTag("main_dialog");
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }
    }

    /**
     * Same as showBinderDetailWithTitle with a null title.
     */
    public static void showBinderDetail(FragmentManager fragmentManager, AbstractBinder<?> binder, long timeoutMillis) {
        showBinderDetailWithTitle(fragmentManager, binder, timeoutMillis, null);
    }

    /**
     * binder, timeoutMillis and title pass unchanged to BinderFragment.newInstance.
     */
    public static void showBinderDetailWithTitle(FragmentManager fragmentManager, AbstractBinder<?> binder, long timeoutMillis, String title) {
        DialogFragment fragment = BinderFragment.newInstance(binder, timeoutMillis, title);
        showDialog(fragmentManager, fragment);
    }
}
