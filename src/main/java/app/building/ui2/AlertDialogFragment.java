package app.building.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Title resource id and message travel in the arguments bundle under "TITLE" and "MESSAGE".
 */
public class AlertDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    public static AlertDialogFragment newInstance(int titleResId, String message) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("TITLE", titleResId);
        args.putString("MESSAGE", message);
        alertDialogFragment.setArguments(args);

        return alertDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog.OnClickListener is the same type as DialogInterface.OnClickListener. getActivity() handles
        // the click when it implements it; otherwise k2 is called.
        if (getActivity() instanceof Dialog.OnClickListener) {
            ((Dialog.OnClickListener) getActivity()).onClick(dialog, which);
        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing "TITLE" reads as 0.
        int titleResId = args.getInt("TITLE");
        String message = args.getString("MESSAGE");

        return new AlertDialog.Builder(getActivity())
                .r(titleResId)
                .j(message)
                .p(android.R.string.ok, this)
                .a();
    }
}
