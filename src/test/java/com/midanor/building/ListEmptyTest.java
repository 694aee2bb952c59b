/*
 * Opens the work orders of a user who has none and checks that the list shows its empty-state
 * text.
 */
package com.midanor.building;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class ListEmptyTest extends ListTest {

    @Test
    public void anEmptyListShowsItsText() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "sam@tower.example", "harbour-305", "Work orders");
            assertTrue(app.screen().contains("Your work orders will appear here"));
        }
    }
}
