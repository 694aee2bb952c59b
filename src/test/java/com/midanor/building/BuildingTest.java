/*
 * Logs in through AppDriver, opens the Building tab and one of its rows, and checks what each
 * screen shows and which page or intent it opens. Most checks read app.screen() as one text:
 * assertInOrder finds each text at or after the previous match, and lastOutside returns the latest
 * intent the app sent outside itself. One test builds HomeMenuAdapter directly from parsed JSON
 * instead of going through the app.
 */
package com.midanor.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.midanor.building.model.BuildingResponseObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import app.adapter.HomeMenuAdapter;
import start.AppDriver;
import start.AppTest;

/** The Building tab and the screens its menu rows open, from the launcher, against the backend stand-in. */
@Config(qualifiers = "h1000dp") // room for every menu row
public class BuildingTest extends AppTest {

    /**
     * With a null row the driver stays on the tab; otherwise it taps the row and waits for its
     * screen. Callers close the returned driver.
     */
    private static AppDriver open(String row) throws Exception {
        AppDriver app = new AppDriver();
        app.logIn("alex@tower.example", "harbour-1204");
        app.tap("Building");
        if (row != null) {
            app.tap(row);
            app.waitIdle();
        }
        return app;
    }

    private static Intent lastOutside(AppDriver app) {
        // Latest intent in outside; throws when the app has sent none.
        return app.outside.get(app.outside.size() - 1);
    }

    /** Whether the screen shows these texts in this order. */
    private static void assertInOrder(AppDriver app, String... texts) {
        String screen = app.screen();
        // The search resumes at the start of the previous match, so the same text listed twice can
        // match one spot. For example, the second "+1 555 0100" in the Contact test is searched
        // from the first one's index and finds it again.
        int at = 0;
        for (String text : texts) {
            at = screen.indexOf(text, at);
            // On failure the message carries the whole screen text.
            assertTrue(text + " missing or out of order in:\n" + screen, at >= 0);
        }
    }

    @Test
    public void tabShowsTheAddressAndTheRowsTheBuildingAllows() throws Exception {
        try (AppDriver app = open(null)) {
            assertInOrder(app, "100 Harbour Street, Springfield", "\"Contact\"", "\"Amenities\"", "\"Services\"",
                    "\"Partners\"", "\"Fitness\"", "\"Team\"", "\"About\"");
        }
    }

    @Test
    public void hiddenContactSectionDropsTheContactRow() {
        BuildingResponseObject building = new Gson().fromJson("{\"contacts\":[{\"title\":\"Desk\",\"phone\":\"1\","
                + "\"phoneType\":\"call\"}],\"capabilities\":{\"hideAppContactSection\":true}}", BuildingResponseObject.class);
        // With hideAppContactSection set, the adapter counts one item, even though the building
        // has a contact.
        assertEquals(1, new HomeMenuAdapter(RuntimeEnvironment.getApplication(), null, building).getItemCount());
    }

    @Test
    public void servicesShowAPagePerGroupAndReserveOpensTheCheckedBookingPage() throws Exception {
        try (AppDriver app = open("Services")) {
            assertInOrder(app, "Laundry and cars", "Pets", "Dry cleaning", "Car wash");
            app.tap("Dry cleaning");
            app.waitIdle();
            // Reserve opens the web page of the booking check for this service, under the
            // backend's URL.
            app.tap("Reserve");
            assertTrue(app.activity() instanceof WebViewActivity);
            assertEquals(app.backend.url() + "pages/booking-sv1", app.activity().getIntent().getDataString());
        }
    }

    @Test
    public void amenitiesOfTheSecondGroupReserveThroughTheirCheck() throws Exception {
        try (AppDriver app = open("Amenities")) {
            app.tap("Events");
            // The pager scrolls to the page as the screen draws, which Robolectric does not do.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // Once the clock has moved on, computeScroll finishes the pager's scroll to the Events
            // page.
            app.find("groups").computeScroll();
            assertInOrder(app, "Party room", "Rooftop terrace");
            app.tap("Party room");
            app.waitIdle();
            app.tap("Reserve");
            assertEquals(app.backend.url() + "pages/booking-am2", app.activity().getIntent().getDataString());
        }
    }

    @Test
    public void aForbiddenBookingCheckDropsTheResidence() throws Exception {
        try (AppDriver app = open("Services")) {
            // The user moves out on the backend first, so the booking check that follows is
            // refused.
            app.backend.moveOut("alex@tower.example");
            synchronized (app.backend) { // the check is answered after the dialog shows, as over a network
                app.tap("Dry cleaning");
                // Idles 100 ms while holding the backend's lock, so the dialog shows before the
                // backend can answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Alex's first residence is dropped and the app reloads for the next from the welcome screen.
            app.waitUntil(() -> app.activity() instanceof WelcomeActivity);
            assertTrue(app.activity() instanceof WelcomeActivity);
        }
    }

    @Test
    public void aFitnessClassGoesToTheCalendarWithItsRecurrence() throws Exception {
        try (AppDriver app = open("Fitness")) {
            assertInOrder(app, "Tuesday", "Morning yoga", "2:53 AM", "Wednesday", "Spin class", "1:53 PM", "Saturday", "Open house");
            app.tap("Morning yoga");
            assertInOrder(app, "Tuesday, 2:53 AM", "Repeats weekly");
            app.tap("Save event");
            Intent insert = lastOutside(app);
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            assertEquals("FREQ=WEEKLY", insert.getStringExtra(CalendarContract.Events.RRULE));
            // The begin time must equal the class's start exactly, in epoch milliseconds.
            assertEquals(1796111600000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        }
    }

    @Test
    public void partnersShowRewardsBySectionTwoARowAndOpenTheirDetail() throws Exception {
        try (AppDriver app = open("Partners")) {
            assertInOrder(app, "\"Fitness\"", "icon1", "\"Food\"", "icon1", "icon2");
            RecyclerView rows = (RecyclerView) app.find("itemsView");
            // Child 3 is a row with two rewards; clicking its second icon opens that reward's
            // detail.
            rows.getChildAt(3).findViewById(android.R.id.icon2).performClick();
            app.waitIdle();
            assertInOrder(app, "Free pastry", "Food", "With any coffee before 9.");
        }
    }

    @Test
    public void aOneRewardRowDropsTheIconOfTheRowItsHolderShowedBefore() throws Exception {
        try (AppDriver app = open("Partners")) {
            RecyclerView rows = (RecyclerView) app.find("itemsView");
            // Position 3 holds two rewards. Rebinding the same holder to the one-reward position
            // must hide the second icon and clear the first icon's image and background.
            RecyclerView.ViewHolder twoRewards = rows.findViewHolderForAdapterPosition(3);
            rows.getAdapter().onBindViewHolder(twoRewards, 5); // the one Shops reward, with no icon or border
            assertTrue(twoRewards.itemView.findViewById(android.R.id.icon2).getVisibility() != View.VISIBLE);
            ImageView icon = twoRewards.itemView.findViewById(android.R.id.icon1);
            assertNull(icon.getDrawable());
            assertNull(icon.getBackground());
        }
    }

    @Test
    public void contactRowsWriteCallOrTextAsThePhoneTypeAllows() throws Exception {
        try (AppDriver app = open("Contact")) {
            assertInOrder(app, "Front desk", "+1 555 0100", "+1 555 0100", "desk@tower.example",
                    "Property manager", "+1 555 0199", "manager@tower.example", "Security", "+1 555 0111");
            app.tap("desk@tower.example");
            // Email goes through EXTRA_EMAIL; the call row gives tel: data and the text-only row
            // gives sms: data.
            assertEquals("desk@tower.example", lastOutside(app).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            app.tap("+1 555 0199");
            assertEquals("tel:+1 555 0199", lastOutside(app).getDataString());
            app.tap("+1 555 0111");
            assertEquals("sms:+1 555 0111", lastOutside(app).getDataString());
        }
    }

    @Test
    public void teamOpensTheStaffPage() throws Exception {
        try (AppDriver app = open("Team")) {
            assertTrue(app.activity() instanceof WebViewActivity);
            assertEquals(app.backend.url() + "pages/staff", app.activity().getIntent().getDataString());
        }
    }

    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        try (AppDriver app = open("About")) {
            assertInOrder(app, "== dialog", "Align 1.0");
        }
    }
}
