package app.ble.protocol;

import android.app.Application;

/**
 * Activity lifecycle callbacks as LifecycleDispatcher fans them out.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
