/*
 * Starts the deliveries screen the way a notification would, with an action, a delivery id and a
 * comment id as extras, and checks that the comment's text shows.
 */
package com.midanor.building;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.midanor.building.model.Action;

import org.junit.Test;

import start.AppDriver;

public class ListNotificationTest extends ListTest {

    @Test
    public void aNotificationOpensItsItemAndItsComments() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            Action action = new Action();
            app.activity().startActivity(new Intent(app.activity(), DeliveriesActivity.class)
                    .putExtra("INTENT_EXTRA_ACTION", action).putExtra("INTENT_EXTRA_ID", "d1")
                    .putExtra("INTENT_EXTRA_COMMENT_ID", "c3"));
            // Waits for the comment text first, since the item and its comments load after the
            // screen starts.
            app.waitFor("Please keep it at the desk.");
            assertTrue(app.screen(), app.screen().contains("Please keep it at the desk."));
        }
    }
}
