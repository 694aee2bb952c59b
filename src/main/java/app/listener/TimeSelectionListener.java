package app.listener;

/**
 * Host of a time picker.
 */
public interface TimeSelectionListener {
    void onTimeChanged(int hourOfDay, int minute);
}
