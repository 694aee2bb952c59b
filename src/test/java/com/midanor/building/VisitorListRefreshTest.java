/*
 * Checks that a refresh after scrolling past 50 rows reloads the whole unpaged visitor list. The
 * 25 visitors added elsewhere come first, the deleted one disappears, and the original rows shift
 * down.
 */
package com.midanor.building;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class VisitorListRefreshTest extends ListTest {

    /** The visitor list has no pages: whatever the offset asked, it comes whole from position 0. */
    @Test
    public void swipeRefreshOfTheUnpagedVisitorListAfterScrolling() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Visitors");
            addElsewhere(app, "visitor", "{\"residenceId\":\"r1\",\"name\":\"Extra\",\"action\":\"sendUp\"}");
            // Position 51 lies past the 50 rows of the first load.
            scrollTo(app, 51);
            send(app, "DELETE", "visitor/v27");
            swipeDown(app);
            scrollTo(app, 51);
            assertTrue(app.screen().contains("Guest 26"));
            assertFalse(app.screen().contains("Guest 27"));
            // With the 25 new visitors at positions 0 to 24, the first original guest sits at
            // position 25.
            scrollTo(app, 25);
            assertTrue(app.screen().contains("Guest 1"));
        }
    }
}
