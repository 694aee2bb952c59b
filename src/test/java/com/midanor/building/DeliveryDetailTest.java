/*
 * Checks that tapping a delivery row opens its detail with a comment field and its shop, that a
 * comment can be sent from there, and that reopening the row after the list reloads shows one
 * comment.
 */
package com.midanor.building;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class DeliveryDetailTest extends ListTest {

    @Test
    public void aDeliveryOpensItsDetailWithItsCommentCount() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Deliveries");
            app.tap("DHL");
            assertTrue(app.screen().contains("Add a comment"));
            assertTrue(app.screen().contains("Shop 2"));
            app.tap("Add a comment");
            // Lets the add-comment screen settle before typing into its field and sending.
            app.waitIdle();
            app.type("comments_add_comment_content_edit_text", "Left at the desk?");
            app.tap("comments_add_comment_send_button");
            app.waitIdle();
            // The first back leaves the comment screen and the second leaves the detail, so the
            // count is only read after the list reloads.
            app.back();
            app.back(); // the list loads again
            app.waitIdle();
            app.tap("DHL");
            assertTrue(app.screen().contains("Comments (1)"));
        }
    }
}
