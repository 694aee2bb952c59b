package com.midanor.building;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import start.AppDriver;
import start.AppTest;

/** The list screens' tests: each runs the app from its start once (one AppDriver a JVM, see the report). */
abstract class ListTest extends AppTest {

    static void open(AppDriver app, String email, String password, String tile) {
        app.logIn(email, password).waitFor(tile);
        app.tap(tile);
        app.waitFor("itemsView");
        app.waitIdle();
    }

    static void scrollTo(AppDriver app, int position) {
        ((RecyclerView) app.find("itemsView")).scrollToPosition(position);
        app.waitIdle();
    }

    /** Adds 25 items elsewhere, so the list has more than the 50 of its first load; they come first. */
    static void addElsewhere(AppDriver app, String path, String body) throws Exception {
        for (int i = 0; i < 25; i++) {
            send(app, "POST", path, body);
        }
        swipeDown(app);
    }

    /** The reload a closed dialog starts may still be on its way: looks at the top again until the text shows. */
    static void scrollToTopUntil(AppDriver app, String text) {
        for (int i = 0; i < 20 && !app.screen().contains(text); i++) {
            scrollTo(app, 0);
        }
    }

    /** The reload a closed dialog starts may still be on its way. */
    static void waitUntilGone(AppDriver app, String text) {
        for (int i = 0; i < 20 && app.screen().contains(text); i++) {
            app.waitIdle();
        }
    }

    /** What the swipe gesture starts: the layout's refresh listener. */
    static void swipeDown(AppDriver app) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) app.find("swipeContainer");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        app.waitIdle();
        for (int i = 0; i < 20 && layout.isRefreshing(); i++) {
            app.waitIdle();
        }
    }

    /** A change made elsewhere (another device), straight to the backend with the app's token. */
    static void send(AppDriver app, String method, String path, String... body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.backend.url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("token",
                SmartBuildingApplication.getInstance(app.activity()).getSessionStore().getToken());
        if (body.length > 0) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body[0].getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
