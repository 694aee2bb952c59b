/*
 * Keeps process-wide on/off flags per Feature in a static map, created on the first set or
 * isEnabled call under double-checked locking. A feature that was never set reads as false.
 */
package app.ble.protocol;

import java.util.HashMap;
import java.util.Map;

public class FeatureToggles {

    public enum Feature {
        None, HCE, BLE
    }

    private static volatile FeatureToggles instance;

    private static Map<Feature, Boolean> values = null;

    private FeatureToggles() {
        values = new HashMap<>();
    }

    private static void ensureInitialized() {
        if (instance == null) {
            synchronized (FeatureToggles.class) {
                if (instance == null) {
                    instance = new FeatureToggles();
                    values = new HashMap<>();
                }
            }
        }
    }

    public static void set(Feature feature, boolean enabled) {
        ensureInitialized();
        values.put(feature, enabled);
    }

    public static boolean isEnabled(Feature feature) {
        ensureInitialized();
        // Checking containsKey first keeps an unset feature from unboxing a null Boolean.
        if (!values.containsKey(feature)) {
            return false;
        } else {
            return values.get(feature);
        }
    }
}
