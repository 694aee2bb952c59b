/*
 * Static helpers that turn app data into Android intents and permission requests. They open maps,
 * the dialer, email, SMS, calendar inserts, share sheets and the in-app web view; check whether
 * image crop, pick or capture handlers exist; and read the app name and version. No state is kept
 * between calls: each method builds an intent, sometimes pins it to a package or wraps it in a
 * chooser, and starts it on the given activity or context. The permission methods only check and
 * request. Grants come back to the activity's onRequestPermissionsResult, keyed by a request code
 * equal to the absolute hashCode of the first permission asked for, so that handler must derive
 * the same code.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.align.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.midanor.building.WebViewActivity;
import com.midanor.building.WelcomeActivity;
import com.midanor.building.model.Announcement;
import com.midanor.building.model.BookingResponseObject;
import com.midanor.building.model.FitnessClassResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ActivityUtils {

    public static void openMapAt(Activity activity, Double lat, Double lon, String geoLabel) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. %f
        // prints six decimals, so lat 1.5, lon 2.25 and label "Lobby" give
        // geo:1.500000,2.250000?q=1.500000,2.250000 (Lobby), with the label in parentheses inside
        // the query.
        Uri uri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f (%s)", lat, lon, lat, lon, geoLabel));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the Maps package makes resolveActivity return null when that app is absent,
        // which selects the toast instead of letting startActivity throw
        // ActivityNotFoundException.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.google_maps_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same Maps-only launch as openMapAt, but the caller's URI string is passed through unchanged.
     */
    public static void openMapUri(Activity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.google_maps_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_VIEW on a tel: URI opens the dialer prefilled and does not place the call, so no
     * CALL_PHONE grant is involved. No handler check is made, so a device without a dialer raises
     * ActivityNotFoundException to the caller.
     */
    public static void dialPhone(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber)));
    }


    /**
     * Starts WebViewActivity with url as intent data, textData as EXTRA_HTML_TEXT and title as
     * EXTRA_TITLE. At least one of url and textData must be non-empty; otherwise only an error is
     * logged.
     */
    public static void openWebView(Activity activity, final String title, final String url, final String textData) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(textData)) {
            Logger.e(ActivityUtils.class, null,
                    "No URL and data, one must be set, doing nothing...");
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        // An empty url leaves the data unset, so the activity receives only the HTML extra.
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        // The analytics event records title and url even when url is empty or null, and it is sent
        // before the activity starts.
        AnalyticsTracker.getInstance(activity).trackEventWithTitle(AnalyticsTracker.TrackingEvent.WEBVIEW, new HashMap<String, String>() {{
            put("itemTitle", title);
            put("url", url);
        }});
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, textData);
        activity.startActivity(intent);
    }

    public static void openWelcome(Context context, Bundle extras) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // With null extras, WelcomeActivity starts with a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Shows a chooser of viewers for fileUri and adds a MIME type guessed from the file extension
     * when one is known.
     */
    public static void openFile(Activity activity, Uri fileUri) {
        final String fileUrl = fileUri.toString();
        Uri uri;
        String type = null;
        // If the Uri's string form is empty, the original Uri is used as it is and no type is
        // guessed.
        if (!TextUtils.isEmpty(fileUrl)) {
            uri = Uri.parse(fileUrl);
            // For .../report.pdf this yields "pdf", which maps to application/pdf. A missing or
            // unknown extension gives an empty string or a null type, and the intent then carries
            // data only.
            final String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } else {
            uri = fileUri;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(type)) {
            intent.setDataAndType(uri, type);
        } else {
            intent.setData(uri);
        }
        // A null title lets the system use its default chooser heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static boolean canCropImage(Context context) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        return size > 0;
    }

    public static boolean canPickImage(Context context) {
        // The intent carries no data or MIME type, and flags of 0 do not limit results to
        // CATEGORY_DEFAULT. The method returns true whenever the match list is non-empty.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        return size > 0;
    }

    public static boolean canCaptureImage(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, which are the ones
        // startActivity can launch for this implicit intent.
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = list.size();
        return size > 0;
    }

    public static String getAppName(Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the manifest label is a literal string rather than a resource, so
        // nonLocalizedLabel is read instead. Otherwise the resource is resolved in the context's
        // current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Returns -1 after logging when the app's own package cannot be looked up.
     */
    public static int getVersionCode(Context context) {
        try {
            final PackageManager manager = context.getPackageManager();
            final PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e(ActivityUtils.class, e, "Failed to get package version");
            return -1;
        }
    }

    /**
     * Returns an empty string after logging when the package lookup fails, rather than the -1 used
     * by getVersionCode.
     */
    public static String getVersionName(Context context) {
        try {
            final PackageManager manager = context.getPackageManager();
            final PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e(ActivityUtils.class, e, "Failed to get package version");
            return "";
        }
    }

    /**
     * Lists the Bluetooth runtime permissions not yet granted, SCAN before CONNECT, and requests
     * nothing. An empty list means both are held.
     */
    public static List<String> getMissingBluetoothPermissions(Context context) {
        final List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        if (ContextCompat.
                checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return permissions;
    }

    /**
     * Fine and background location are checked independently here, unlike in
     * requestLocationPermissions, so both can appear in the result, with fine first.
     */
    public static List<String> getMissingLocationPermissions(Context context) {
        final List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.
                checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return permissions;
    }


    /**
     * True when the user has denied the permission before and the system suggests explaining why.
     * The result decides between showing a Snackbar and requesting directly.
     */
    private static boolean shouldShowRationale(final Activity activity, final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Runs as the Snackbar Allow action in requestLocationPermissions and reuses the request code
     * computed there, so the result is matched the same way.
     */
    private static void requestPermission(final Activity activity, final String permission, final int reqCode, View view) {
        activity.requestPermissions(new String[]{permission}, reqCode);
    }

    /**
     * Plays the same role for requestNotificationPermissions and always asks for
     * POST_NOTIFICATIONS.
     */
    private static void requestNotificationPermission(final Activity activity, final int reqCode, View view) {
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, reqCode);
    }

    /**
     * Requests Bluetooth to be enabled by showing the BluetoothAdapter.ACTION_REQUEST_ENABLE intent.
     *
     * @param activity    the Activity to be used to send the intent.
     * @param requestCode the request code for the intent.
     * @return true if the intent has been sent, otherwise false.
     */
    public static boolean enableBluetooth(final Activity activity, int requestCode) {
        // On a device without Bluetooth, getDefaultAdapter returns null, and the method falls
        // through to false. An adapter that is already on also returns false.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // Request to enable Bluetooth
                final Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives in onActivityResult under requestCode. A return of
                // true means only that the prompt was shown.
                activity.startActivityForResult(enableBluetoothIntent, requestCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Request Bluetooth Permission(s) if not granted.
     */
    public static boolean requestBluetoothPermissions(final Activity activity, View view) {
        // CONNECT is added before SCAN here, the reverse of getMissingBluetoothPermissions, and
        // this order decides which permission the request code is built from.
        final List<String> permissions = new ArrayList<>();
        if (ContextCompat.
                checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (ContextCompat.
                checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        if (!permissions.isEmpty()) {
            // When both are missing, the code derives from BLUETOOTH_CONNECT. When only scan is
            // missing, it derives from BLUETOOTH_SCAN.
            final int reqCode = Math.abs(permissions.get(0).hashCode());
            activity.requestPermissions(permissions.toArray(new String[0]), reqCode);
            // True means a system dialog was requested. Grants arrive asynchronously, and no
            // rationale Snackbar is offered on this path.
            return true;
        }
        return false;
    }

    /**
     * Request location permission(s) if not granted.
     */
    public static boolean requestLocationPermissions(final Activity activity, View view) {
        final List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Background location is only requested once fine location is granted
        if (permissions.isEmpty() &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            // Because of this gate, the list never holds more than one permission: fine location
            // while it is missing, then background location afterwards.
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        if (!permissions.isEmpty()) {
            final String permission = permissions.get(0);
            // reqCode hashes that single permission, so the result code tells which step of the
            // two-step flow is being answered.
            final int reqCode = Math.abs(permission.hashCode());
            // On a list of at most one element, the stream only checks whether a rationale should
            // be shown for that permission.
            final List<String> shouldShowRequestPermissions =
                    permissions.stream().filter(perm -> shouldShowRationale(activity, perm)).collect(Collectors.toList());
            // The indefinite Snackbar stays until the user taps Allow, which requests the same
            // permission with the same code. The method returns true even though no system dialog
            // has appeared yet.
            if (!shouldShowRequestPermissions.isEmpty()) {
                // Request the permission with rationale
                Snackbar.make(view, R.string.location_services_request, Snackbar.LENGTH_INDEFINITE).
                        setAction(R.string.allow, vw -> requestPermission(activity, permission, reqCode, vw)).show();
            } else {
                // Without a rationale, the system dialog is requested at once.
                activity.requestPermissions(permissions.toArray(new String[0]), reqCode);
            }
            return true;
        }
        // False means fine and background location are both already granted.
        return false;
    }

    /**
     * Request notification permission(s) if not granted for Android 13 and up.
     */
    public static void requestNotificationPermissions(final Activity activity, View view) {
        // check if android version is Tiramisu or higher
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // The method returns nothing, so callers cannot tell whether a request or a Snackbar
            // was shown. An already granted permission ends the method silently.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The literal is the value of Manifest.permission.POST_NOTIFICATIONS, so the code
                // equals the one derived by hashing the constant, as the other request methods do.
                final int reqCode = Math.abs("android.permission.POST_NOTIFICATIONS".hashCode());
                if (shouldShowRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    Snackbar.make(view, R.string.notifications_request, Snackbar.LENGTH_INDEFINITE).
                            setAction(R.string.allow, vw -> requestNotificationPermission(activity, reqCode, vw)).show();
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, reqCode);
                }
            }
        }
    }

    public static void sendEmail(Activity activity, String recipient, String subject, String textData) {
        // The selector with an empty mailto: URI limits the resolved apps to email clients. The
        // ACTION_SEND intent that is actually launched carries the subject, recipient and body.
        final Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
        emailSelectorIntent.setData(Uri.parse("mailto:"));

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // EXTRA_EMAIL expects a String array, even for a single recipient.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        if (!TextUtils.isEmpty(textData)) {
            emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, textData);
            // Both an HTML body and a plain-text rendering made by Html.fromHtml in compact mode
            // are attached, so clients can read either extra. An empty textData sends no body at
            // all.
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    Html.fromHtml(textData, Html.FROM_HTML_MODE_COMPACT));
        }
        emailIntent.setSelector(emailSelectorIntent);

        try {
            // With no email client installed, the ActivityNotFoundException becomes a toast.
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.email_client_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when a messaging activity started, and false after logging when none handles
     * the intent.
     */
    public static boolean sendSms(Context context, String phoneNumber, String message) {
        Uri sms = Uri.parse("sms:" + phoneNumber);
        Intent sendIntent = new Intent();
        sendIntent.setData(sms);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The message and number are repeated under the sms_body and address keys in addition to
        // EXTRA_TEXT and the URI, since messaging apps read different keys.
        sendIntent.putExtra("sms_body", message);
        sendIntent.putExtra("address", phoneNumber);
        sendIntent.setAction(Intent.ACTION_SENDTO);

        // Pinning the default SMS app skips a chooser. A null default leaves the intent open to
        // any app handling ACTION_SENDTO for sms:.
        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
        if (defaultApplication != null) {
            sendIntent.setPackage(defaultApplication);
        }

        try {
            context.startActivity(sendIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(ActivityUtils.class, e, "Failed to start SMS activity");
        }
        return false;
    }

    /**
     * Other flag bits are left untouched. For example, flags 0x1 with bits 0x4 and on gives 0x5,
     * and off then clears that bit back to 0x1.
     */
    public static void setWindowFlag(final Activity activity, final int bits, final boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited params take effect only when they are passed back through setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * Opens a text/plain share chooser with the announcement's title as subject and its
     * description as text.
     */
    public static void shareAnnouncement(Activity activity, Announcement announcement) {
        ShareCompat.IntentBuilder
                .from(activity)
                .setType("text/plain")
                .setSubject(announcement.getTitle())
                .setText(announcement.getDescription())
                .startChooser();
    }

    /**
     * Launch failures are only logged, so the web view stays in place when no app handles the
     * intent.
     */
    public static void startWebActivity(WebViewActivity webViewActivity, Intent intent) {
        try {
            webViewActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.e(ActivityUtils.class, ex, "Failed to start activity");
        }
    }

    public static void addAnnouncementToCalendar(Activity activity, Announcement announcement) {
        // ACTION_INSERT on the Events URI opens the calendar app's new-event editor prefilled, and
        // the user confirms there before anything is saved. CalendarContract reads the begin and
        // end extras as epoch milliseconds. No handler check is made.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, announcement.getEventStartTimestamp())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, announcement.getEventEndTimestamp())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, announcement.getTitle())
                .putExtra(CalendarContract.Events.DESCRIPTION, announcement.getDescription());
        activity.startActivity(intent);
    }

    public static void addBookingToCalendar(Activity activity, BookingResponseObject booking) {
        // Same prefilled calendar insert for a booking, using the booking name as the title.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, booking.getStartTimestamp())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, booking.getEndTimestamp())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, booking.getName())
                .putExtra(CalendarContract.Events.DESCRIPTION, booking.getDescription());
        activity.startActivity(intent);
    }

    public static void addFitnessClassToCalendar(Activity activity, FitnessClassResponseObject fitnessClass) {
        // Also fills the amenity name as the event location.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, fitnessClass.getStartTimestamp())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, fitnessClass.getEndTimestamp())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, fitnessClass.getName())
                .putExtra(CalendarContract.Events.DESCRIPTION, fitnessClass.getDescription())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, fitnessClass.getAmenityName());

        // Each of the four recurrence cases adds an open-ended RRULE, such as FREQ=WEEKLY. Any
        // other recurrence value leaves a single event.
        switch (fitnessClass.getRecurring()) {
            case DAILY:
                intent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
                break;
            case WEEKLY:
                intent.putExtra(CalendarContract.Events.RRULE, "FREQ=WEEKLY");
                break;
            case MONTHLY:
                intent.putExtra(CalendarContract.Events.RRULE, "FREQ=MONTHLY");
                break;
            case YEARLY:
                intent.putExtra(CalendarContract.Events.RRULE, "FREQ=YEARLY");
                break;
        }

        activity.startActivity(intent);
    }
}
