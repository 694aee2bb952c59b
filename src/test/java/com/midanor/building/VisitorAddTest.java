/*
 * Adds a visitor through the form. With an action chosen and an arrival set but no name, the
 * action button stays off. Once a name is typed, the visitor is sent and shows at the top of the
 * reloaded list.
 */
package com.midanor.building;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import start.AppDriver;

public class VisitorAddTest extends ListTest {

    @Test
    public void aVisitorIsAddedOnlyWithAllRequiredFields() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Visitors");
            app.tap("Add");
            ((Spinner) app.find("actionSpinner")).setSelection(1);
            app.tap("arrival_date");
            app.tap("OK"); // the date
            app.tap("OK"); // the time
            // The name is still empty here, which keeps the button off.
            assertFalse(app.find("actionButton").isEnabled());
            app.type("name", "Dana Flores");
            app.tap("Send");
            app.waitFor("actionStatusMessage");
            assertTrue(app.screen().contains("Visitor added"));
            app.back();
            // The list reloads after the form closes and new visitors come first, so the top is
            // checked again until the name shows.
            scrollToTopUntil(app, "Dana Flores");
            assertTrue(app.screen().contains("Dana Flores"));
        }
    }
}
