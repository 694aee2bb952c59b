/*
 * Adds 25 work orders elsewhere, scrolls past the first 50 rows, deletes one at the backend, and
 * checks that a swipe refresh drops it while its neighbour stays.
 */
package com.midanor.building;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class ListRefreshTest extends ListTest {

    /** Past the first load of 50 rows, a refresh shows what changed elsewhere. */
    @Test
    public void swipeRefreshAfterScrollingShowsWhatChangedElsewhere() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Work orders");
            addElsewhere(app, "work-order", "{\"residenceId\":\"r1\",\"locationId\":\"loc1\",\"description\":\"Extra\"}");
            // Position 51 lies past the 50 rows of the first load, so a further page must have
            // been loaded.
            scrollTo(app, 51);
            assertTrue(app.screen().contains("Repair 27"));
            // The delete goes straight to the backend, so only the refresh can make it disappear
            // from the list.
            send(app, "DELETE", "work-order/wo27");
            swipeDown(app);
            scrollTo(app, 51);
            assertTrue(app.screen().contains("Repair 26"));
            assertFalse(app.screen().contains("Repair 27"));
        }
    }
}
