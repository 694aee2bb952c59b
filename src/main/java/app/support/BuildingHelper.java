/*
 * Static helpers built around the signed-in session: each call reads the cached user and building
 * responses from the application's session store. From these it resolves the current residence,
 * answers feature checks, finds building items by id, converts times, and starts email, SMS, call
 * and dialog actions. The current residence is the shared state. A stored residence id picks one
 * of the cached user's residences, and an empty id picks the first one. getCurrentResidence is
 * reused by the messaging, vehicle and building-name helpers. The lookup, time, map and capability
 * helpers dereference the cached building response without a null check, so it must be loaded
 * first. Device registration sends an asynchronous request, and whichever callback runs shuts down
 * the client it was created with.
 */
package app.support;

import app.building.ui.PreferencesStore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.AmenityResponseObject;
import com.midanor.building.model.Building;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.Device;
import com.midanor.building.model.DeviceResponse;
import com.midanor.building.model.FitnessClassResponseObject;
import com.midanor.building.model.Residence;
import com.midanor.building.model.ResidenceResponseObject;
import com.midanor.building.model.RewardResponseObject;
import com.midanor.building.model.ServiceResponseObject;
import com.midanor.building.model.UserBaseObject;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.UserResponseObject;
import com.midanor.building.model.VehicleResponseObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.api.ApiClient;
import app.sollavia.LockManager;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Stateless utility. Every member is static and fetches the session store from the application
 * instance on each call, so results reflect the store's contents at call time.
 */
@SuppressWarnings("WeakerAccess")
public class BuildingHelper {

    /**
     * Millisecond counts on the same scale as System.currentTimeMillis; MINUTE is 60,000.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = 1000 * 60;

    /**
     * Drops the current residence from the cached user and selects the first listed residence.
     * Returns true only when a residence matched and the residences list is non-empty when checked
     * at the end. Selection runs as a side effect before returning.
     */
    public static boolean removeCurrentResidence(Context context) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        UserResponse user = sessionStore.getCached(UserResponse.class);
        List<ResidenceResponseObject> residences = user.getUser().getResidences();

        String currentResidenceId = sessionStore.getResidenceId();
        // An unset id stands for the first residence, as in getCurrentResidence.
        if (TextUtils.isEmpty(currentResidenceId) && !residences.isEmpty()) {
            currentResidenceId = residences.get(0).getId();
        }
        // The loop keeps the last match, so if ids repeat, the last duplicate is the one removed.
        ResidenceResponseObject currentResidence = null;
        for (ResidenceResponseObject residence : residences) {
            if (currentResidenceId.equals(residence.getId())) {
                currentResidence = residence;
            }
        }

        // The user response is saved back to the session store only when something was actually
        // removed.
        if (currentResidence != null) {
            user.getUser().getResidences().remove(currentResidence);
            sessionStore.save(user);
        }

        // Selecting goes through selectResidence, which also opens the welcome screen. With an
        // empty list nothing is selected and the stored id stays as it was.
        if (!residences.isEmpty()) {
            selectResidence(context, residences.get(0).getId());
        }
        return currentResidence != null && !residences.isEmpty();
    }

    /**
     * Stores the chosen id, calls removeAll on the session store, then opens the welcome screen
     * with null as its second argument. removeCurrentResidence uses this to restart on the newly
     * selected residence.
     */
    public static void selectResidence(Context context, String residenceId) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        sessionStore.setResidenceId(residenceId);
        sessionStore.removeAll();

        ActivityUtils.openWelcome(context, null);
    }

    /**
     * Whole elapsed minutes are compared strictly. With a threshold of 5, an age of 5 min 59 s
     * truncates to 5 and returns false; only 6 full minutes returns true. A timestamp in the
     * future gives a negative age and false.
     */
    public static boolean isOlderThanMinutes(long serverTimestamp, int olderThanMinutes) {
        long timeSinceLastSync = System.currentTimeMillis() - serverTimestamp;
        long minutesSinceLastSync = timeSinceLastSync / MINUTE;
        return minutesSinceLastSync > olderThanMinutes;
    }

    /**
     * True when the building has either standalone services or service groups. hasAmenities uses
     * the same either-or rule with amenity groups.
     */
    public static boolean hasServices(BuildingResponseObject building) {
        List<ServiceResponseObject> services = building.getServices();

        return !services.isEmpty() || !building.getServiceGroups().isEmpty();
    }

    /**
     * A null building yields false. Each capability flag is a nullable Boolean where null counts
     * as off, and any one enabled flag is enough for true.
     */
    public static boolean hasMobileAccessKey(BuildingResponseObject building) {
        boolean result = false;

        if (building != null) {
            BuildingCapabilities capabilities = building.getCapabilities();
            Boolean isAssaAbloy = capabilities.getAssaAbloyMobileAccessKeyService();
            Boolean isSollavia = capabilities.getSollaviaMobileAccessKeyService();
            Boolean isSalto = capabilities.getSaltoMobileAccessKeyService();
            result = (isAssaAbloy != null && isAssaAbloy) || (isSollavia != null && isSollavia) || (isSalto != null && isSalto);
        }

        return result;
    }

    public static boolean hasRewards(BuildingResponseObject building) {
        List<RewardResponseObject> rewards = building.getRewards();
        return !rewards.isEmpty();
    }

    public static boolean hasFitnessClasses(BuildingResponseObject building) {
        List<FitnessClassResponseObject> classes = building.getFitnessClasses();
        return !classes.isEmpty();
    }

    public static boolean hasAmenities(BuildingResponseObject building) {
        List<AmenityResponseObject> mAmenities = building.getAmenities();
        return !mAmenities.isEmpty() || !building.getAmenityGroups().isEmpty();
    }

    public static boolean hasContacts(BuildingResponseObject building) {
        return !building.getContacts().isEmpty();
    }

    /**
     * The staff list is keyed only on the presence of a URL; null and "" both count as absent.
     */
    public static boolean hasStaffList(BuildingResponseObject building) {
        return !TextUtils.isEmpty(building.getStaffListUrl());
    }

    /**
     * Guards for code with thread requirements. The check compares thread identity with the main
     * looper's thread, so it works whether or not the calling thread has its own looper.
     */
    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("This method must be called in main thread.");
        }
    }

    public static void assertNotMainThread() {
        if (isMainThread()) {
            throw new IllegalStateException("This method must not be called in main thread.");
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Opens an SMS composer to the given number. The prefilled text is the user's first and last
     * name, a dash and the unit number, then a line holding only "- " and a newline. Without a
     * current residence the unit part is empty. The cached user is read without a null check, so a
     * user must be cached.
     */
    public static void sendTextToResident(Activity context, String residentPhoneNumber) {

        UserResponse userResponse = SmartBuildingApplication.getInstance(context).getSessionStore().getCached(UserResponse.class);
        UserBaseObject user = userResponse.getUser();
        Residence currentResidence = getCurrentResidence(context);
        String residenceNumber = "";
        if (currentResidence != null) {
            residenceNumber = currentResidence.getNumber();
        }
        String message = String.format("%s %s - %s \n- \n", user.getFirstName(), user.getLastName(), residenceNumber);

        ActivityUtils.sendSms(context, residentPhoneNumber, message);
    }

    /**
     * Chooses the token to send. An empty argument falls back to the stored token, and a non-empty
     * one replaces the stored token only when it differs. Registration stops when there is no
     * token, or when the session lacks a user id or auth token. Before sign-in this call therefore
     * only records the token.
     */
    public static void registerDeviceToken(Context context, String externalDeviceToken) {
        final PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();

        String registrationToken = "";
        if (TextUtils.isEmpty(externalDeviceToken)) {
            registrationToken = sessionStore.getRegistrationToken();
        } else {
            if (!externalDeviceToken.equals(sessionStore.getRegistrationToken())) {
                sessionStore.setRegistrationToken(externalDeviceToken);
            }
            registrationToken = externalDeviceToken;
        }

        if (TextUtils.isEmpty(registrationToken)) {
            return;
        }

        String currentUserId = sessionStore.getUserId();
        String currentUserToken = sessionStore.getToken();

        if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(currentUserToken)) {
            return;
        }

        // A new client is created per call and passed into both callbacks, so whichever callback
        // runs shuts down this same instance.
        final ApiClient requestManager = SmartBuildingApplication.getInstance(context).createRequestManager();

        Device device = new Device();
        device.setExternalDeviceToken(registrationToken);
        // Both token fields carry the same value.
        device.setDeviceToken(registrationToken);

        // The device is serialized to JSON as the request body. The call returns at once, and the
        // outcome arrives through one of the two callbacks.
        String postBody = JsonUtils.createJsonMapper().toJson(device);
        requestManager.addUserDevice(postBody,
                response -> onDeviceRegistered(requestManager, context, response),
                error -> onDeviceRegisterError(requestManager, error));
    }

    /**
     * The stored device id is the server-assigned one taken from the response, not anything from
     * the request. The lock manager is then notified with that same device object.
     */
    private static void onDeviceRegistered(ApiClient requestManager, Context context, DeviceResponse response) {
        String responseLog = String.valueOf(response);
        Logger.d(BuildingHelper.class, "registration token sent: " + responseLog);

        //Task complete. No more use of networking.
        requestManager.shutdown();

        Device device = response.getDevice();
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        sessionStore.setDeviceId(device.getId());
        LockManager.Companion.getManager().onDeviceChanged(device);
    }

    /**
     * Only errors that carry an HTTP response have a body to log. Errors without one skip logging
     * but still shut the client down. The body bytes are decoded with the platform default
     * charset.
     */
    private static void onDeviceRegisterError(ApiClient requestManager, VolleyError error) {
        final NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            String responseString = new String(networkResponse.data);
            Logger.e(BuildingHelper.class, error, responseString);
        }

        //Task complete. No more use of networking.
        requestManager.shutdown();
    }

    /**
     * Builds an HTML diagnostics body and opens an email composer. The building, unit and resident
     * lines appear only when that data is cached. The subject always has values, using "unknown"
     * for a missing building or unit. For example, with unit 12 and no cached building, the
     * subject starts "App Support for unknown - Unit 12".
     */
    public static void emailSupport(Activity context) {
        String versionName = ActivityUtils.getVersionName(context);
        StringBuilder bodyText = new StringBuilder();

        // The leading breaks leave room for the user's own text above the diagnostics block.
        bodyText.append("<br/><br/><br/><div style=\"color:#333333;\">For better support, please keep the following information in your email</div></br><div style=\"color:#666666;\"><br/>");
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();

        // Default recipient from resources, possibly replaced below.
        String email = context.getString(R.string.email_address);
        String buildingName = "unknown";

        BuildingResponse buildingResponse = sessionStore.getCached(BuildingResponse.class);
        if (buildingResponse != null) {
            Building building = buildingResponse.getBuilding();

            if (building != null) {
                buildingName = building.getName();
                bodyText.append(String.format("Building: %s<br/>", buildingName));

                // When a building is cached, its own support address (if any) replaces the default address
                // from resources.
                if (!TextUtils.isEmpty(building.getEmailAppSupport())) {
                    email = building.getEmailAppSupport();
                }
            }
        }
        String residenceNumber = "unknown";
        Residence residence = getCurrentResidence(context);
        if (residence != null) {
            residenceNumber = residence.getNumber();
            bodyText.append(String.format("Unit: %s<br/>", residenceNumber));
        }
        UserResponse userResponse = sessionStore.getCached(UserResponse.class);
        if (userResponse != null && userResponse.getUser() != null) {
            bodyText.append(String.format("Resident: %s %s<br/>", userResponse.getUser().getFirstName(), userResponse.getUser().getLastName()));
        }
        // Device model, OS release and app version are added unconditionally.
        bodyText.append(String.format("<br/>Device: %s<br/>", Build.MODEL));
        bodyText.append(String.format("OS: Android %s<br/>", Build.VERSION.RELEASE));
        bodyText.append(String.format("App: v%s<br/>", versionName));

        // The subject is non-empty here, so composeEmail passes it through instead of deriving
        // one.
        composeEmail(context, email, String.format("App Support for %s - Unit %s (%s v%s)", buildingName, residenceNumber, ActivityUtils.getAppName(context), versionName), bodyText.toString());

    }

    /**
     * An empty subject, null or "", is replaced with "First Last - unit" built from the cached
     * user and current residence. With no cached user, the email opens with an empty subject. A
     * non-empty subject and the body pass through unchanged.
     */
    public static void composeEmail(Activity context, String email, String subject, String body) {
        if (TextUtils.isEmpty(subject)) {
            PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
            UserResponse userResponse = sessionStore.getCached(UserResponse.class);

            if (userResponse == null) {
                ActivityUtils.sendEmail(context, email, "", body);
                return;
            } else {
                UserBaseObject user = userResponse.getUser();
                String residenceNumber = "";

                Residence currentResidence = BuildingHelper.getCurrentResidence(context);
                if (currentResidence != null) {
                    residenceNumber = currentResidence.getNumber();
                }

                // Without a current residence the subject ends in "- " with no unit.
                subject = String.format("%s %s - %s", user.getFirstName(), user.getLastName(), residenceNumber);
            }

        }
        ActivityUtils.sendEmail(context, email, subject, body);
    }

    /**
     * Appends to the caller's list without clearing it, so the result is true whenever the list is
     * non-empty afterwards, even if every entry was already there. Only vehicles whose building id
     * equals the current residence's building id are added. The cached user is used only after a
     * current residence was found, which already implies it is cached.
     */
    public static boolean collectBuildingVehicles(Context context, List<VehicleResponseObject> buildingVehicles) {
        final UserResponse user = SmartBuildingApplication.getInstance(context).getSessionStore().getCached(UserResponse.class);
        final Residence currentResidence = getCurrentResidence(context);

        if (currentResidence != null && !TextUtils.isEmpty(currentResidence.getBuildingId())) {
            final List<VehicleResponseObject> userVehicles = user.getUser().getVehicles();

            for (VehicleResponseObject vehicle : userVehicles) {
                String buildingId = vehicle.getBuildingId();
                // equals is called on the residence's id, so vehicles with a null building id
                // never match.
                if (currentResidence.getBuildingId().equals(buildingId)) {
                    buildingVehicles.add(vehicle);
                }
            }
        }

        return !buildingVehicles.isEmpty();
    }

    /**
     * Linear scan of the cached building's flat services list, returning the first entry with a
     * matching id, or null. Services reachable only through service groups are not searched.
     * findReward, findAmenity and findFitnessClass follow the same pattern, and each needs a
     * non-null id because equals is called on it.
     */
    public static ServiceResponseObject findService(Context context, String serviceId) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        BuildingResponse buildingResponse = sessionStore.getCached(BuildingResponse.class);
        Building building = buildingResponse.getBuilding();

        List<ServiceResponseObject> services = building.getServices();

        for (ServiceResponseObject service : services) {
            if (serviceId.equals(service.getId())) {
                return service;
            }
        }
        return null;
    }

    public static RewardResponseObject findReward(Context context, String rewardId) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        BuildingResponse buildingResponse = sessionStore.getCached(BuildingResponse.class);
        Building building = buildingResponse.getBuilding();

        List<RewardResponseObject> rewards = building.getRewards();

        for (RewardResponseObject reward : rewards) {
            if (rewardId.equals(reward.getId())) {
                return reward;
            }
        }
        return null;
    }

    public static AmenityResponseObject findAmenity(Context context, String amenityId) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        BuildingResponse buildingResponse = sessionStore.getCached(BuildingResponse.class);
        Building building = buildingResponse.getBuilding();

        List<AmenityResponseObject> amenities = building.getAmenities();
        for (AmenityResponseObject amenity : amenities) {
            if (amenityId.equals(amenity.getId())) {
                return amenity;
            }
        }
        return null;
    }

    public static FitnessClassResponseObject findFitnessClass(Context context, String classId) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        BuildingResponse buildingResponse = sessionStore.getCached(BuildingResponse.class);

        Building building = buildingResponse.getBuilding();
        List<FitnessClassResponseObject> fitnessClasses = building.getFitnessClasses();

        for (FitnessClassResponseObject fitnessClass : fitnessClasses) {
            if (classId.equals(fitnessClass.getId())) {
                return fitnessClass;
            }
        }
        return null;
    }

    /**
     * Returns a Date shifted so that formatting it in the device's zone shows the building's
     * wall-clock time. Offsets are taken at the instant itself, so daylight saving is applied.
     * Example: a building at UTC-5 (-18,000,000 ms) and a device at UTC+1 (+3,600,000 ms) give a
     * shift of -21,600,000 ms. So 12:00 UTC, shown on the device as 13:00, becomes 07:00, the
     * building's local time. The result is not the same instant, and an unrecognised zone id makes
     * getTimeZone return GMT.
     */
    public static Date convertToLocalTime(Context context, long timeStamp) {
        PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        BuildingResponse cached = sessionStore.getCached(BuildingResponse.class);

        Building building = cached.getBuilding();
        TimeZone buildingTimeZone = TimeZone.getTimeZone(building.getTimeZone());

        TimeZone localTimeZone = TimeZone.getDefault();

        return new Date(timeStamp + buildingTimeZone.getOffset(timeStamp) - localTimeZone.getOffset(timeStamp));
    }

    /**
     * Picks the largest whole unit, truncating. 90,000,000 ms is 1,500 minutes, 25 hours and 1
     * day, giving "1d". 59,999 ms gives 0 minutes and falls through to "59s". Future timestamps
     * are clamped to zero and show "0s".
     */
    public static String formatTimeAgo(long timestamp) {
        long ago = System.currentTimeMillis() - timestamp;
        long orZero = ago < 0 ? 0l : ago;
        long minutes = orZero / MINUTE;
        long hours = minutes / 60;
        long days = hours / 24;
        String agoString;
        if (days > 0) {
            agoString = String.format("%dd", days);
        } else if (hours > 0) {
            agoString = String.format("%dh", hours);
        } else if (minutes > 0) {
            agoString = String.format("%dm", minutes);
        } else {
            agoString = String.format("%ds", orZero / SECOND);
        }

        return agoString;
    }

    /**
     * Returns null when no user is cached, the list is empty, or a stored id matches no residence.
     * A stale id does not fall back to the first residence.
     */
    public static ResidenceResponseObject getCurrentResidence(Context context) {
        final PreferencesStore sessionStore = SmartBuildingApplication.getInstance(context).getSessionStore();
        final String residenceId = sessionStore.getResidenceId();
        final UserResponse userResponse = sessionStore.getCached(UserResponse.class);

        if (userResponse != null) {
            final List<ResidenceResponseObject> residences = userResponse.getUser().getResidences();

            if (TextUtils.isEmpty(residenceId)) {
                if (!residences.isEmpty()) {
                    return residences.get(0);
                }
            } else {
                for (ResidenceResponseObject residence : residences) {
                    if (residenceId.equals(residence.getId())) {
                        return residence;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Null without a current residence. The name comes from the residence record, so it does not
     * need a cached building response.
     */
    public static String getCurrentBuildingName(Context context) {
        final ResidenceResponseObject residence = getCurrentResidence(context);
        if (residence != null) {
            return residence.getBuildingName();
        }
        return null;
    }

    /**
     * Same rule as the name: null without a current residence, read from the residence record.
     */
    public static String getCurrentBuildingId(Context context) {
        final Residence residence = getCurrentResidence(context);
        if (residence != null) {
            return residence.getBuildingId();
        }
        return null;
    }

    /**
     * Wraps the cached building's address in an HTML anchor. The anchor's query is the URL-encoded
     * address and its text is the raw address. URLEncoder turns spaces into '+', so "1 Main St"
     * becomes "1+Main+St" in the query. A null address is returned as null.
     */
    public static String getBuildingMapLink(Context context) {
        BuildingResponse buildingResponse = SmartBuildingApplication.
                getInstance(context).getSessionStore().
                getCached(BuildingResponse.class);

        String address = buildingResponse.getBuilding().getAddress();
        if (address != null) {
            try {
                address = String.format("<a href=\"http://maps.google.com/maps?q=%s\">%s</a>", URLEncoder.encode(address, "utf-8"), address);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return address;
    }

    /**
     * Null when the cached response has no building; the response itself must be cached.
     */
    public static BuildingCapabilities getBuildingCapabilities(Context context) {
        BuildingResponse buildingResponse = SmartBuildingApplication.getInstance(context).getSessionStore().getCached(BuildingResponse.class);
        Building building = buildingResponse.getBuilding();
        BuildingCapabilities capabilities = null;
        if (building != null) {
            capabilities = building.getCapabilities();
        }
        return capabilities;
    }

    /**
     * Same accumulation rule as collectBuildingVehicles: matches are appended and the result
     * reflects the whole list. buildingId must be non-null, and the user response must be cached,
     * though a response without a user adds nothing.
     */
    public static boolean collectBuildingResidences(Context context, String buildingId, List<ResidenceResponseObject> buildingResidences) {
        final UserResponseObject currentUser = SmartBuildingApplication.getInstance(context).getSessionStore().getCached(UserResponse.class).getUser();

        if (currentUser != null) {
            final List<ResidenceResponseObject> residencesFromUserProfile = currentUser.getResidences();
            for (ResidenceResponseObject residenceResponseObject : residencesFromUserProfile) {
                if (buildingId.equals(residenceResponseObject.getBuildingId())) {
                    buildingResidences.add(residenceResponseObject);
                }
            }
        }

        return !buildingResidences.isEmpty();
    }

    /**
     * With exactly one phone and no email, or one email and no phone, the action starts directly.
     * Otherwise a chooser offers the first phone number and the first email, phone first, and
     * ignores any further entries. Two empty lists still show a dialog with no items and only
     * Cancel.
     */
    public static void showContactDialog(Activity context, String residentName, List<String> residentEmails, List<String> residentPhoneNumbers) {
        if (residentEmails.isEmpty() && residentPhoneNumbers.size() == 1) {
            //Just make the call
            ActivityUtils.dialPhone(context, residentPhoneNumbers.get(0));
            return;
        }

        if (residentEmails.size() == 1 && residentPhoneNumbers.isEmpty()) {
            //Just send the email
            composeEmail(context, residentEmails.get(0), "", "");
            return;
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_item_contact_dialog);
        if (!residentPhoneNumbers.isEmpty()) {
            adapter.add(residentPhoneNumbers.get(0));
        }
        if (!residentEmails.isEmpty()) {
            adapter.add(residentEmails.get(0));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Resources resources = context.getResources();

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, since the builder hosts the title view.
        TextView dialogTitle = (TextView) layoutInflater.inflate(R.layout.title_contact_dialog, null);
        dialogTitle.setText(String.format(resources.getString(R.string.contact_template), residentName));

        builder.setCustomTitle(dialogTitle);

        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dismissDialog(dialog, which));
        builder.setAdapter(adapter,
                (dialog, which) -> onContactItemClicked(adapter, context, dialog, which));

        builder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The tapped row is classified by pattern: anything matching the platform phone pattern is
     * dialled, and everything else is treated as an email address. AlertDialog dismisses itself
     * after an adapter item is tapped, so no dismiss is needed here.
     */
    private static void onContactItemClicked(ArrayAdapter<String> adapter, Activity context, DialogInterface dialog, int which) {
        String contactString = adapter.getItem(which);
        if (TextUtils.isEmpty(contactString)) {
            return;
        }

        if (Patterns.PHONE.matcher(contactString).matches()) {
            ActivityUtils.dialPhone(context, contactString);
        } else {
            composeEmail(context, contactString, "", "");
        }
    }

    /**
     * The hosting activity can take part by implementing DialogInterface.OnClickListener.
     * Cancelling and both buttons are then forwarded to it; otherwise the dialog is only
     * dismissed. Contact also opens email with the given address, subject and body.
     */
    public static void showNoResidencesDialog(Activity context, String email, String subject, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        TextView dialogTitle = (TextView) layoutInflater.inflate(R.layout.title_contact_dialog, null);
        dialogTitle.setText(R.string.no_residences);

        builder.setCustomTitle(dialogTitle);

        builder.setMessage(R.string.you_are_not_linked_to_any_residence_please_contact_us);
        // Cancelling by back press or an outside tap is reported as a negative click, so the
        // activity handles it like the Cancel button.
        builder.setOnCancelListener(dialog -> dispatchNegativeClick(context, dialog));
        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dispatchDialogClick(context, dialog, which));
        builder.setPositiveButton(R.string.contact,
                (dialog, which) -> dispatchContactClick(context, email, subject, body, dialog, which));

        builder.show();
    }

    private static void dispatchNegativeClick(Activity context, DialogInterface dialog) {
        if (context instanceof DialogInterface.OnClickListener) {
            DialogInterface.OnClickListener dialogInterfaceOnClick = (DialogInterface.OnClickListener) context;
            dialogInterfaceOnClick.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dialog.dismiss();
        }
    }

    private static void dispatchDialogClick(Activity context, DialogInterface dialog, int which) {
        if (context instanceof DialogInterface.OnClickListener) {
            DialogInterface.OnClickListener dialogInterfaceOnClick = (DialogInterface.OnClickListener) context;
            dialogInterfaceOnClick.onClick(dialog, which);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * The activity receives the positive button id before the composer opens. The dialog closes on
     * its own, as AlertDialog does after a button press.
     */
    private static void dispatchContactClick(Activity context, String email, String subject, String body, DialogInterface dialog, int which) {
        if (context instanceof DialogInterface.OnClickListener) {
            DialogInterface.OnClickListener dialogInterfaceOnClick = (DialogInterface.OnClickListener) context;
            dialogInterfaceOnClick.onClick(dialog, which);
        }

        //open the email composer whether or not the activity handled the click
        ActivityUtils.sendEmail(context, email, subject, body);
    }

}
