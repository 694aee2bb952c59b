/*
 * Reports whether the app holds a location permission.
 */
package app.ble.protocol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class LocationPermissions {

    static boolean isGranted(Context context) {
        // Fine or coarse permission is enough; coarse alone still gives true.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
