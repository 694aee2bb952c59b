/*
 * Drives the settings screen reached from the home photo: its rows, the profile photo flow through
 * camera, picker and crop intents, password change, logout, the access key list and the support
 * email. Outside apps are simulated by installing the intents they would handle, writing image
 * bytes where the app asked, and answering the recorded intent. The uploaded photo is then fetched
 * from the stored user's photo URL and compared byte for byte. Some tests edit the stored building
 * and open the screen again to see a row or an address change.
 */
package com.midanor.building;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.align.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.UserResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.building.ui.PreferencesStore;
import app.sollavia.LockManager;
import start.AppDriver;
import start.AppTest;

/** Settings, opened from the profile photo on Home. */
@Config(qualifiers = "h1000dp") // tall enough for every row
public class SettingsActivityTest extends AppTest {

    /**
     * Logs in, then taps the home profile photo, which opens settings.
     */
    private static void openSettings(AppDriver app) {
        app.logIn("alex@tower.example", "harbour-1204");
        app.tap("userImage");
    }

    /**
     * The session store, used both to read what the app saved and to change it before the screen
     * is opened again.
     */
    private static PreferencesStore store(AppDriver app) {
        return SmartBuildingApplication.getInstance(app.activity()).getSessionStore();
    }

    /**
     * The newest intent sent outside the app; on an empty list get throws
     * IndexOutOfBoundsException.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }

    /** An image of that size written where the uri points, as a camera, crop app or gallery does. */
    private static byte[] writeImage(AppDriver app, Uri uri, int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes a PNG of the given size at full quality; the same bytes are written and
        // returned, so a test can compare them with the upload.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try (OutputStream out = app.activity().getContentResolver().openOutputStream(uri)) {
            out.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    private static byte[] userPhoto(AppDriver app) throws Exception {
        // Downloads the bytes at the photo URL of the stored user, so it reflects whichever user
        // the app last saved.
        try (java.io.InputStream in = new URL(store(app).get(UserResponse.class).getUser().getPhotoUrl()).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void listsProfileAndSettingsWithAppVersion() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openSettings(app);
            assertTrue(app.activity() instanceof SettingsActivity);
            String screen = app.screen();
            // Quoted rows must appear in the screen dump as quoted texts, while the others only
            // need to appear as substrings.
            for (String row : new String[] {"\"Alex Moreau\"", "Change password", "Mobile access key", "Log out", "Email support", "\"Align 1.0\""}) {
                assertTrue(row, screen.contains(row));
            }
            assertFalse(screen.contains("Change profile photo")); // no camera or photo library here

            app.back();
            BuildingResponse building = store(app).get(BuildingResponse.class);
            BuildingCapabilities capabilities = building.getBuilding().getCapabilities();
            // With all three key services turned off in the stored building, opening settings
            // again must hide the access key row.
            capabilities.setAssaAbloyMobileAccessKeyService(false);
            capabilities.setSollaviaMobileAccessKeyService(false);
            capabilities.setSaltoMobileAccessKeyService(false);
            store(app).save(building);
            app.tap("userImage");
            assertFalse(app.screen().contains("Mobile access key"));
        }
    }

    @Test
    public void cameraPhotoIsCroppedUploadedAndShown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Registers handlers for image capture and crop, so the Robolectric package manager
            // can resolve these intents.
            app.install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
            app.install(new Intent("com.android.camera.action.CROP").setType("image/*"));
            openSettings(app);
            app.tap("Change profile photo");
            app.tap("Camera");
            Intent camera = last(app.outside);
            Uri profileJpg = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera is told to write into a file named profile.jpg.
            assertEquals("profile.jpg", profileJpg.getLastPathSegment());
            // A 40 by 30 image is written where the camera was told to write, and the camera then
            // answers OK with no data.
            writeImage(app, profileJpg, 40, 30);
            app.answer(camera, RESULT_OK, null);

            Intent crop = last(app.outside);
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop is given the camera's file as its input.
            assertEquals(profileJpg, crop.getData());
            byte[] cropped = writeImage(app, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 20, 20);
            // The bytes checked later are the 20 by 20 image written to the crop's output, even
            // though the result data points at the camera file.
            app.answer(crop, RESULT_OK, new Intent().setData(profileJpg));
            // Advances the driver by 1000 so the upload and the icon update can finish before
            // anything is checked.
            app.pass(1000);

            assertArrayEquals(cropped, userPhoto(app));
            Bitmap shown = ((BitmapDrawable) ((ImageView) app.find("icon")).getDrawable()).getBitmap();
            assertEquals(20, shown.getWidth()); // the seed's photo is 8 wide
        }
    }

    @Test
    public void pickedPhotoIsUploadedAsItIsWithoutACropApp() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.install(new Intent(Intent.ACTION_PICK));
            openSettings(app);
            app.tap("Change profile photo");
            app.tap("Photo library");
            // The picked image is placed in the app's files directory, so the content resolver can
            // write it.
            Uri picked = Uri.fromFile(new File(app.activity().getFilesDir(), "picked.png"));
            byte[] image = writeImage(app, picked, 12, 12);
            app.answer(last(app.outside), RESULT_OK, new Intent().setData(picked));
            // With no crop handler installed, the 12 by 12 picked bytes are uploaded unchanged.
            assertArrayEquals(image, userPhoto(app));
        }
    }

    /** A crop app writes where it was told and often answers without data. */
    @Test
    public void aPickedPhotoIsCroppedIntoTheFileTheCropAppWasGiven() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.install(new Intent(Intent.ACTION_PICK));
            // With a crop handler present, the picked image goes to crop instead of straight to
            // the upload.
            app.install(new Intent("com.android.camera.action.CROP").setType("image/*"));
            openSettings(app);
            app.tap("Change profile photo");
            app.tap("Photo library");
            Uri picked = Uri.fromFile(new File(app.activity().getFilesDir(), "picked.png"));
            writeImage(app, picked, 12, 12);
            app.answer(last(app.outside), RESULT_OK, new Intent().setData(picked));
            Intent crop = last(app.outside);
            byte[] cropped = writeImage(app, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 20, 20);
            // Answering with no data means the app must read the output file it gave the crop.
            app.answer(crop, RESULT_OK, null);
            assertArrayEquals(cropped, userPhoto(app));
        }
    }

    @Test
    public void changedPasswordIsWhatLoginThenTakes() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openSettings(app);
            app.tap("Change password");
            app.type("password", "abc12");
            // With abc12 typed, the action button stays disabled.
            assertFalse(app.find("actionButton").isEnabled());
            // The new value has spaces around it, yet the later login with the same value without
            // spaces must succeed.
            app.type("password", " tide-9876 ");
            app.tap("actionButton");
            app.waitIdle();
            assertTrue(app.screen().contains("Password changed"));
            app.tap("closeButton");

            app.tap("Log out");
            // button1 is the positive button of the logout confirmation dialog.
            app.tap("button1");
            app.logIn("alex@tower.example", "tide-9876");
            assertTrue(app.activity() instanceof MainActivity);
        }
    }

    @Test
    public void logOutResetsLocksClearsSessionAndReturnsToLogin() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openSettings(app);
            // While logged in, the lock manager holds clients; after logout it must hold none.
            assertFalse(LockManager.Companion.getManager().getClients().isEmpty());
            app.tap("Log out");
            app.tap("button1");
            assertTrue(app.activity() instanceof WelcomeActivity);
            // Checks that the welcome screen now holds the login view.
            app.find("login");
            assertTrue(LockManager.Companion.getManager().getClients().isEmpty());
            assertNull(store(app).getToken());
            assertNull(store(app).get(UserResponse.class));
        }
    }

    @Test
    public void mobileAccessKeyListsTheKeysWithTheSetupButton() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openSettings(app);
            app.tap("Mobile access key");
            app.waitIdle();
            String screen = app.screen();
            // Both the key list's id and one key's quoted name must show in the screen dump.
            assertTrue(screen.contains("#keysList") && screen.contains("\"Salto\""));
            assertTrue(app.find("setupButton").isShown());
        }
    }

    @Test
    public void emailSupportWritesToTheBuildingsAddressElseTheDefault() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openSettings(app);
            app.tap("Email support");
            Intent mail = last(app.outside);
            // The selector carries a bare mailto uri so only mail apps answer, while the outer
            // intent carries the recipients and the body.
            assertEquals(Uri.parse("mailto:"), mail.getSelector().getData());
            assertArrayEquals(new String[] {"support@tower.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
            // The HTML body names the building and the app version.
            assertTrue(body, body.contains("Building: Harbour Tower") && body.contains("App: v1.0"));

            Gson gson = new Gson();
            JsonObject json = gson.toJsonTree(store(app).get(BuildingResponse.class)).getAsJsonObject();
            // Drops emailAppSupport from the stored building through a Gson round trip and saves
            // it back, so the next tap must use the default address resource.
            json.getAsJsonObject("building").remove("emailAppSupport");
            store(app).save(gson.fromJson(json, BuildingResponse.class));
            app.tap("Email support");
            assertArrayEquals(new String[] {app.activity().getString(R.string.email_address)},
                    last(app.outside).getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
    }
}
