package app.data;

/**
 * A screen whose data can be loaded again, e.g. when a notification about it arrives.
 */
public interface DataRefreshHandler {
    void reload();
}
