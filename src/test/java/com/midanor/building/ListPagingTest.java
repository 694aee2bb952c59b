/*
 * Opens the documents list, scrolls to position 27 so the next page loads, and checks both the
 * last notice and the footer that counts 27 rows shown.
 */
package com.midanor.building;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class ListPagingTest extends ListTest {

    @Test
    public void aListLoadsItsNextPageAsTheUserScrollsToTheEnd() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Documents");
            assertTrue(app.screen(), app.screen().contains("Notice 1"));
            // Position 27 lies past the rows on screen, which makes the list load what follows.
            scrollTo(app, 27);
            assertTrue(app.screen(), app.screen().contains("Notice 27"));
            assertTrue(app.screen(), app.screen().contains("No more documents (27 shown)"));
        }
    }
}
