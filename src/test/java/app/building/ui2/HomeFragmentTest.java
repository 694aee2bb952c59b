/*
 * Tests the dashboard through AppDriver and the test backend. They cover the user header and
 * images, announcements, tile badges, the no-data view, announcement detail, routing from a
 * notification, tile navigation, custom action tiles that start outside intents, switching units
 * and the car request countdown. Tests change backend homes or users, either before logging in so
 * the dashboard is built from them, or after it so later requests see the change. text reads a
 * view's text, badge finds a tile's badge, and countDown runs the car countdown out.
 */
package app.building.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.align.android.R;
import com.google.gson.Gson;
import com.midanor.building.BookingsActivity;
import com.midanor.building.DeliveriesActivity;
import com.midanor.building.DocumentsActivity;
import com.midanor.building.SettingsActivity;
import com.midanor.building.SmartBuildingMessagingService;
import com.midanor.building.VisitorsActivity;
import com.midanor.building.WebViewActivity;
import com.midanor.building.WorkOrdersActivity;
import com.midanor.building.model.Action;
import com.midanor.building.model.Home;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import start.AppDriver;
import start.AppTest;

public class HomeFragmentTest extends AppTest {

    private static final String EMAIL = "alex@tower.example";
    private static final String PASSWORD = "harbour-1204";

    @Test
    public void dashboardShowsUserBuildingAnnouncementsAndTilesWithBadgesRefreshedOnReturn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            assertEquals("Alex Moreau", text(app, "userFullName"));
            assertEquals("1204", text(app, "residenceNumber"));
            Thread.sleep(300); // Picasso hands its images over in batches 200 ms apart by the (shadow) clock
            // Advancing the main looper's clock by 300 ms runs the image batch posted for
            // delivery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            app.waitIdle();
            assertTrue(((ImageView) app.find("backgroundImage")).getDrawable() instanceof BitmapDrawable);
            assertTrue(((ImageView) app.find("userImage")).getDrawable() instanceof BitmapDrawable);
            assertEquals("Pool closed for cleaning", text(app, "announcementTitle"));
            // badge returns null when the badge is hidden, as expected for work orders.
            assertEquals("2", badge(app, "Deliveries"));
            assertEquals("1", badge(app, "Visitors"));
            assertNull(badge(app, "Work orders"));
            assertEquals("3", badge(app, "Bookings"));

            Gson gson = new Gson();
            // Edits the home's delivery count by rewriting its JSON and parsing it back. This
            // relies on Gson's compact output containing the exact text replaced; if that text is
            // absent, nothing changes and the final assertion fails.
            String home = gson.toJson(app.backend.homes().get("b1")).replace("\"deliveryUpdates\":2", "\"deliveryUpdates\":12");
            app.backend.homes().put("b1", gson.fromJson(home, Home.class));
            // Opening a screen and coming back makes the dashboard reload its counts.
            app.tap("Deliveries");
            app.waitIdle();
            app.back();
            app.waitIdle();
            // A count above 9 is capped in the badge, so 12 shows as 9+.
            assertEquals("9+", badge(app, "Deliveries"));
        }
    }

    @Test
    public void noHomeDataShowsTheNoDataView() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // With no home data for the building, the dashboard shows its empty view and no tiles.
            app.backend.homes().clear();
            app.logIn(EMAIL, PASSWORD);
            assertTrue(app.find("noDataContainer").isShown());
            assertFalse(app.screen().contains("Deliveries"));
        }
    }

    @Test
    public void announcementPageOpensItsDetail() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            app.tap("Pool closed for cleaning");
            assertTrue(app.find("The pool is closed on Friday.").isShown());
            assertTrue(app.find("Schedule").isShown());
            assertTrue(app.find("Share").isShown());
        }
    }

    @Test
    public void notificationOpensItsAnnouncement() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            // The action extra names an announcement by reference id, and the residence id picks
            // the unit; the second announcement's detail should open.
            SmartBuildingMessagingService.handleIntent(app.activity(), new Intent()
                    .putExtra("action", "{\"type\":\"announcement\",\"referenceId\":\"an2\"}").putExtra("residenceId", "r1"));
            app.waitIdle();
            assertTrue(app.find("Join us in the party room.").isShown());
        }
    }

    @Test
    public void tilesOpenTheScreensTheirTypesName() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            // Each row pairs a tile title with the activity it must open.
            Object[][] tiles = {{"Deliveries", DeliveriesActivity.class}, {"Visitors", VisitorsActivity.class},
                    {"Work orders", WorkOrdersActivity.class}, {"Bookings", BookingsActivity.class},
                    {"Documents", DocumentsActivity.class}, {"Settings", SettingsActivity.class}, {"Pay rent", WebViewActivity.class}};
            for (Object[] tile : tiles) {
                app.tap((String) tile[0]);
                app.waitIdle();
                assertEquals(tile[1], app.activity().getClass());
                if (tile[1] == WebViewActivity.class) {
                    // The rent tile opens the web view on the backend's rent page URL.
                    assertEquals(app.backend.url() + "pages/rent", app.activity().getIntent().getDataString());
                }
                // Going back returns to the dashboard before the next tile is tapped.
                app.back();
                app.waitIdle();
            }
        }
    }

    @Test
    public void customTilesStartTheirIntents() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Registers a map activity for VIEW intents with a geo scheme so the directions intent
            // finds a handler.
            ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
            IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
            geo.addCategory(Intent.CATEGORY_DEFAULT);
            geo.addDataScheme("geo");
            shadowOf(app.activity().getPackageManager()).addActivityIfNotPresent(maps);
            shadowOf(app.activity().getPackageManager()).addIntentFilterForActivity(maps, geo);
            String rules = app.backend.url() + "pages/rules";
            // Each row is a tile type, its content, and the text expected in the intent that
            // leaves the app.
            String[][] tiles = {{"email", "desk@tower.example", "[desk@tower.example]"}, {"call", "+15550100", "tel:+15550100"},
                    {"text", "+15550111", "sms:+15550111"}, {"directions", "geo:0,0?q=Harbour", "geo:0,0?q=Harbour"},
                    {"attachment", rules, rules}};
            // The actions are replaced before login so the dashboard is built from them; each
            // title equals its type, so tapping the type finds the tile.
            List<Action> actions = app.backend.homes().get("b1").getActions();
            actions.clear();
            for (String[] tile : tiles) {
                actions.add(new Gson().fromJson("{\"type\":\"" + tile[0] + "\",\"title\":\"" + tile[0] + "\",\"content\":\"" + tile[1] + "\"}", Action.class));
            }
            app.logIn(EMAIL, PASSWORD);
            for (String[] tile : tiles) {
                app.tap(tile[0]);
                // The most recent intent sent out of the app.
                Intent intent = app.outside.get(app.outside.size() - 1);
                // A chooser wraps the real intent in EXTRA_INTENT, so the wrapped one is
                // inspected.
                Intent shown = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                // Joins the data string with the email extras. For the email tile the data is null
                // and the array text carries the address in brackets, which is what the expected
                // text matches.
                String seen = shown.getDataString() + " " + Arrays.toString(shown.getStringArrayExtra(Intent.EXTRA_EMAIL));
                assertTrue(tile[0] + ": " + seen, seen.contains(tile[2]));
            }
        }
    }

    @Test
    public void switchUnitReloadsTheAppForThePickedUnit() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            app.tap("Switch unit");
            // A visible Cancel shows that the unit picker is open.
            assertTrue(app.find("Cancel").isShown());
            app.tap("803");
            app.waitIdle();
            assertEquals("803", text(app, "residenceNumber"));
        }
    }

    @Test
    public void pickedCarIsRequestedAfterTheCountdown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            app.tap("Request car");
            app.tap("Honda Civic");
            countDown(app);
            // Only the picked car's id is sent, once.
            assertEquals(List.of("car2"), app.backend.carRequests());
            assertTrue(app.screen().contains("Your Honda Civic should be ready"));
        }
    }

    @Test
    public void closingDuringTheCountdownSendsNothing() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn(EMAIL, PASSWORD);
            app.tap("Request car");
            ShadowChoreographer.setPaused(true); // frames now wait for the clock: the countdown runs on
            app.tap("Toyota Corolla");
            // Closing before the countdown ends should send no request.
            app.back();
            app.waitIdle();
            assertTrue(app.backend.carRequests().isEmpty());
        }
    }

    @Test
    public void onlyCarIsRequestedUnpickedAndARefusalShowsTheServersText() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Removing the second vehicle before login leaves a single car, so the request goes
            // out without a picker.
            app.backend.user(EMAIL).getVehicles().remove(1);
            app.logIn(EMAIL, PASSWORD);
            // Clearing the vehicles after login makes the server refuse the request; its text is
            // expected on screen.
            app.backend.user(EMAIL).getVehicles().clear();
            app.tap("Request car");
            countDown(app);
            assertTrue(app.screen().contains("Not found."));
        }
    }

    /** Lets the 2 s countdown run out, then waits for the request. */
    private static void countDown(AppDriver app) {
        // 3 seconds is past the 2 second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.waitIdle();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The badge of the tile with this title, or null when it is hidden. */
    private static String badge(AppDriver app, String title) {
        View tile = app.find(title);
        // Climbs from the title's view to the nearest ancestor that holds a badge, which is the
        // tile.
        while (tile.findViewById(R.id.badge) == null) {
            tile = (View) tile.getParent();
        }
        TextView badge = tile.findViewById(R.id.badge);
        // A badge that is gone or invisible yields null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }
}
