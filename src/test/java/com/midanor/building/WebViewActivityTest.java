/*
 * Opens a page link from a home item and checks that the web activity takes the link's label as
 * its title, loads the backend's pages/pool address, and returns to the main screen on back.
 */
package com.midanor.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import start.AppDriver;
import start.AppTest;

public class WebViewActivityTest extends AppTest {

    @Test
    public void opensTheUrlUnderItsTitleAndBackClosesIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            app.tap("Pool closed for cleaning");
            app.tap("Schedule");
            assertTrue(app.activity() instanceof WebViewActivity);
            assertEquals("Schedule", app.activity().getTitle().toString());
            // The page address is relative to the backend's base URL.
            assertEquals(app.backend.url() + "pages/pool", shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
            app.back();
            assertTrue(app.activity() instanceof MainActivity);
        }
    }
}
