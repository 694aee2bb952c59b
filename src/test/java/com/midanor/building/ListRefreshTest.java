package com.midanor.building;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class ListRefreshTest extends ListTest {

    /** After scrolling to the last page the refresh asks from that page's offset; the rows stay in place. */
    @Test
    public void swipeRefreshAfterScrollingShowsWhatChangedElsewhere() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Work orders");
            scrollTo(app, 26);
            assertTrue(app.screen().contains("Repair 27"));
            send(app, "DELETE", "work-order/wo27");
            swipeDown(app);
            scrollTo(app, 25);
            assertTrue(app.screen().contains("Repair 26"));
            assertFalse(app.screen().contains("Repair 27"));
        }
    }
}
