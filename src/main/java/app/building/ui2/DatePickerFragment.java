/*
 * Date picker dialog that opens on today's date and forwards the chosen year, month and day to the
 * host activity.
 */
package app.building.ui2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.align.android.R;

import app.listener.DateSelectionListener;

import java.util.Calendar;

/**
 * Reports the picked date to getActivity() only if it implements DateSelectionListener.
 */
public class DatePickerFragment extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is zero-based as DatePicker reports it, for example 0 for January, and is passed
        // on unchanged.
        FragmentActivity activity = getActivity();

        if (activity instanceof DateSelectionListener) {
            ((DateSelectionListener) activity).onDateSelected(year, month, day);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is also zero-based, matching what DatePickerDialog expects, so no
        // adjustment is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), R.style.TimeDatePickerTheme, this, year, month, day);
    }
}
