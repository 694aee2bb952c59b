/*
 * Gives every ActivityLifecycleCallbacks method an empty body, so a subclass overrides only the
 * lifecycle events it needs.
 */
package app.ble.protocol;

import android.app.Activity;
import android.os.Bundle;

/**
 * An ActivityLifecycleListener that ignores every callback it doesn't override.
 */
public abstract class ActivityLifecycleCallback implements ActivityLifecycleListener {
    /**
     * None of these read their arguments, so a subclass that skips a method gets no behaviour for
     * that event.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {}
    public void onActivityStarted(Activity activity) {}
    public void onActivityResumed(Activity activity) {}
    public void onActivityPaused(Activity activity) {}
    public void onActivityStopped(Activity activity) {}
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    public void onActivityDestroyed(Activity activity) {}
}
