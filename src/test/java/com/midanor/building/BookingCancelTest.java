/*
 * Cancels a booking from the Bookings list, then checks that its $20.00 row leaves the list and
 * that the backend's first recorded cancel motive is the resident one.
 */
package com.midanor.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import start.AppDriver;

public class BookingCancelTest extends ListTest {

    @Test
    public void aBookingCanBeCancelled() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Bookings");
            app.tap("$20.00");
            app.tap("Cancel event");
            app.waitFor("actionStatusMessage");
            app.back();
            waitUntilGone(app, "$20.00");
            assertFalse(app.screen().contains("$20.00"));
            assertEquals("Canceled by resident", app.backend.cancelMotives().get(0));
        }
    }
}
