package app.ble.protocol;

import android.app.Application;

/**
 * Hooks LifecycleDispatcher into the application once and adds callbacks to it.
 */
class LifecycleRegistry {
    private static Application registered;

    static synchronized void register(Application app, ActivityLifecycleCallback callback) {
        if (registered != app) {
            app.registerActivityLifecycleCallbacks(LifecycleDispatcher.getInstance());
            registered = app;
        }
        LifecycleDispatcher.getInstance().addCallback(callback);
    }
}
