// Stand-in for an unidentified vendor SDK's bootstrap (sdk.SdkManager, not available): it keeps the
// configuration it is given and the activity last started, and does nothing else.
package sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class SdkManager {

    private static SdkConfig config;
    private static WeakReference<Activity> startedActivity = new WeakReference<>(null);

    public static class SdkConfig {
        final int[] values;

        public SdkConfig(int first, int second, int third, int fourth) {
            values = new int[]{first, second, third, fourth};
        }
    }

    public static synchronized void init(SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static synchronized void onStart(Activity activity) {
        startedActivity = new WeakReference<>(activity);
    }
}
