/*
 * Callback through which an adapter reports the item a user selected.
 */
package app.adapter;

public interface ItemSelectionListener<T> {
    void onItemSelected(T item);
}
