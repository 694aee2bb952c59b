/*
 * Drives the app through AppDriver to add a work order: with location, priority and access set but
 * no description, the action button stays disabled; once a description is typed and sent, the
 * entry, shown as location then description, is found in the list.
 */
package com.midanor.building;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;

import start.AppDriver;

public class WorkOrderAddTest extends ListTest {

    @Test
    public void aWorkOrderIsAddedOnlyWithAllRequiredFields() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Work orders");
            app.tap("Add");
            ((Spinner) app.find("location")).setSelection(2);
            ((Spinner) app.find("priority")).setSelection(3);
            ((CheckBox) app.find("allowAccess")).setChecked(true);
            app.waitIdle();
            assertFalse(app.find("actionButton").isEnabled());
            app.type("description", "The tap drips");
            app.tap("Send");
            // waitFor stops after 20 s without failing, so a send that never finishes is caught by
            // the list assertion below.
            app.waitFor("actionStatusMessage");
            app.back();
            scrollToTopUntil(app, "Bathroom - The tap drips");
            assertTrue(app.screen().contains("Bathroom - The tap drips"));
        }
    }
}
