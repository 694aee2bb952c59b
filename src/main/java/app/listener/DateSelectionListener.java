package app.listener;

/**
 * Host of a date picker; month is 0-based.
 */
public interface DateSelectionListener {
    void onDateSelected(int year, int month, int day);
}
