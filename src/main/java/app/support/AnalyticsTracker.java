/*
 * A single instance per process, over FlurryAgent, holding the application context. All begin and
 * end entry points end in begin, which logs the class's simple name as a timed event, and end,
 * which closes that event with properties when it is given some. Properties from
 * setScreenProperties wait in a map until onScreenHidden removes and sends them; onScreenPaused
 * and endActivityTracking end the event without any. Other events are named after the
 * TrackingEvent, or "HOME_ACTION_" followed by the action type.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.flurry.android.FlurryAgent;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.Action;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports screens, dialogs and user events to Flurry. A screen, fragment or binder is one timed
 * event named after its class: it begins when shown and ends, with its properties, when hidden.
 */
public class AnalyticsTracker {

    public enum TrackingEvent {
        ADDED_COMMENT,
        ADDED_REPORT,
        ADDED_REACTION,
        WEBVIEW
    }

    /**
     * Created on first use under the class lock in getInstance, then reused for the life of the
     * process.
     */
    private static AnalyticsTracker instance;

    private final Context context;
    private final Map<Class<?>, Map<String, String>> screenProperties = new HashMap<>();

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller, so the long-lived instance
            // holds no activity in memory.
            instance = new AnalyticsTracker(context.getApplicationContext());
        }
        return instance;
    }

    public static AnalyticsTracker getInstance2(FragmentActivity activity) {
        return getInstance(activity);
    }

    /** Ties the reports that follow to the signed-in user. */
    public void register(Activity activity) {
        String userId = SmartBuildingApplication.getInstance(activity).getSessionStore().getUserId();
        // When no user id is stored, nothing is set and any user id Flurry already has stays in
        // place.
        if (userId != null) {
            FlurryAgent.setUserId(userId);
        }
    }

    public void onScreenShown(Class<?> screen) {
        begin(screen);
    }

    /** Properties sent when the screen is next reported hidden. */
    public void setScreenProperties(Class<?> screen, HashMap<String, String> properties) {
        // Replaces earlier properties for the same class; they are sent only when the screen is
        // reported hidden, not when it is paused.
        screenProperties.put(screen, properties);
    }

    public void onScreenHidden(Class<?> screen) {
        // remove both fetches and drops the properties, so each set is sent once; when none were
        // set, it gets null and the event ends without properties.
        end(screen, screenProperties.remove(screen));
    }

    public void onScreenResumed(Class<?> screen) {
        begin(screen);
    }

    public void onScreenPaused(Class<?> screen) {
        end(screen, null);
    }

    public void beginActivityTiming(Class<?> activity) {
        begin(activity);
    }

    public void endActivityTracking(Class<?> activity) {
        end(activity, null);
    }

    public void beginFragmentTiming(Class<?> fragment) {
        begin(fragment);
    }

    public void endFragmentTracking(Class<?> fragment, Map<String, String> properties) {
        end(fragment, properties);
    }

    public void beginBinderTiming(Class<?> binder) {
        begin(binder);
    }

    public void endBinderTracking(Class<?> binder, Map<String, String> properties) {
        end(binder, properties);
    }

    public void trackHomeAction(Action.Type type, Map<String, String> properties) {
        FlurryAgent.logEvent("HOME_ACTION_" + type, properties);
    }

    public void trackTrackingEvent(TrackingEvent event, Map<String, String> properties) {
        FlurryAgent.logEvent(event.name(), properties);
    }

    public void trackEventWithTitle(TrackingEvent event, Map<String, String> properties) {
        trackTrackingEvent(event, properties);
    }

    private void begin(Class<?> type) {
        // true makes the event timed, so a later endTimedEvent with the same simple name closes
        // it; two classes with the same simple name share one event.
        FlurryAgent.logEvent(type.getSimpleName(), true);
    }

    private void end(Class<?> type, Map<String, String> properties) {
        // null picks the endTimedEvent overload without parameters.
        if (properties == null) {
            FlurryAgent.endTimedEvent(type.getSimpleName());
        } else {
            FlurryAgent.endTimedEvent(type.getSimpleName(), properties);
        }
    }
}
