/*
 * Singleton that forwards each activity lifecycle callback to every listener added through
 * addCallback, in the order they were added. Each event takes a snapshot of the list under the
 * list's lock, then calls listeners outside it. A listener may therefore call addCallback during
 * dispatch without blocking; the new listener only sees later events. Adding the same listener
 * twice makes it receive each event twice.
 */
package app.ble.protocol;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class LifecycleDispatcher implements ActivityLifecycleListener {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this one object.
     */
    private static final LifecycleDispatcher instance = new LifecycleDispatcher();
    private ArrayList<ActivityLifecycleListener> callbacks = new ArrayList<>();

    private LifecycleDispatcher() {
    }

    public static LifecycleDispatcher getInstance() {
        return instance;
    }

    private Object[] copyCallbacks() {
        synchronized(this.callbacks) {
            // Returns null rather than an empty array, which is why each dispatch checks for null
            // first.
            Object[] snapshot = this.callbacks.size() > 0 ? this.callbacks.toArray() : null;
            return snapshot;
        }
    }

    /**
     * Package-private; the list lock pairs with copyCallbacks, so additions and snapshots never
     * interleave.
     */
    void addCallback(ActivityLifecycleListener listener) {
        synchronized(this.callbacks) {
            this.callbacks.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The snapshot is an Object array, so each entry is cast back to
        // ActivityLifecycleListener. A listener that throws stops the remaining ones for this
        // event.
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivityCreated(activity, bundle);
            }
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Same snapshot-then-call pattern as onActivityCreated.
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivityDestroyed(activity);
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivityPaused(activity);
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Listeners added during this loop are not in the snapshot and wait for the next event.
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivityResumed(activity);
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivitySaveInstanceState(activity, bundle);
            }
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivityStarted(activity);
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Same pattern; an empty list makes this a no-op.
        Object[] listeners = this.copyCallbacks();
        if (listeners != null) {
            Object[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Object listener = array[i];
                ((ActivityLifecycleListener)listener).onActivityStopped(activity);
            }
        }

    }
}
