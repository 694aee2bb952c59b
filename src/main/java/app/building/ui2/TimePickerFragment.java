/*
 * Shows a time picker preset to the current local time and passes the chosen hour and minute to
 * the host activity.
 */
package app.building.ui2;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.align.android.R;

import app.listener.TimeSelectionListener;

import java.util.Calendar;

public class TimePickerFragment extends AppCompatDialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * The choice reaches the activity only if it implements TimeSelectionListener; otherwise it is
     * dropped. hourOfDay is 0 to 23 whatever the display mode.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof TimeSelectionListener) {
            ((TimeSelectionListener) activity).onTimeChanged(hourOfDay, minute);
        }
    }

    /**
     * Registers this fragment as the callback, so confirming calls onTimeSet; 12- or 24-hour
     * display follows the device setting read through DateFormat.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), R.style.TimeDatePickerTheme, this, hour, minute,
                DateFormat.is24HourFormat(this.getActivity()));
    }
}
