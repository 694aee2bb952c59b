/*
 * Deletes a visitor from its detail and checks that, once the list reloads, that row is gone while
 * the next one remains.
 */
package com.midanor.building;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class VisitorDeleteTest extends ListTest {

    @Test
    public void aVisitorCanBeDeleted() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Visitors");
            app.tap("Guest 2");
            app.tap("Delete");
            app.waitFor("actionStatusMessage");
            app.back();
            // Waits for up to 20 idle passes for the reload to drop the row.
            waitUntilGone(app, "Guest 2");
            assertFalse(app.screen().contains("Guest 2"));
            assertTrue(app.screen().contains("Guest 3"));
        }
    }
}
