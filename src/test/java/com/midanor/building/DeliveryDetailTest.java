package com.midanor.building;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.AppDriver;

public class DeliveryDetailTest extends ListTest {

    @Test
    public void aDeliveryOpensItsDetailWithComments() throws Exception {
        try (AppDriver app = new AppDriver()) {
            open(app, "alex@tower.example", "harbour-1204", "Deliveries");
            app.tap("DHL");
            assertTrue(app.screen().contains("Add a comment"));
            assertTrue(app.screen().contains("Shop 2"));
        }
    }
}
