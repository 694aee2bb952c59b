/*
 * Through AppDriver, checks that Repair 1's screen offers no Delete while Repair 7's does, and
 * that deleting Repair 7 takes it off the list.
 */
package com.midanor.building;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import start.AppDriver;

public class WorkOrderDeleteTest extends ListTest {

    /** Only an open work order offers Delete. */
    @Test
    public void anOpenWorkOrderCanBeDeleted() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Work orders");
            app.tap("Bathroom - Repair 1");
            // screen() prints all visible text, so this fails if any shown text contains Delete.
            assertFalse(app.screen().contains("Delete"));
            app.back();
            scrollTo(app, 6);
            app.tap("Balcony - Repair 7");
            app.tap("Delete");
            app.waitFor("actionStatusMessage");
            app.back();
            waitUntilGone(app, "Repair 7");
            assertFalse(app.screen().contains("Repair 7"));
        }
    }
}
