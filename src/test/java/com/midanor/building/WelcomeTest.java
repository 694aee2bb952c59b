/*
 * Runs the app from the launcher to check what comes before the main screen: the first fragment
 * shown, the login button's rules, server errors, the stored session and what a restart does with
 * it. mainFragment reads the fragment tagged main_fragment in the welcome activity. store reads
 * the session store, so tests can inspect or change the saved token, version code and data before
 * calling restart.
 */
package com.midanor.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.align.android.R;

import app.building.ui.PreLoginFragment;
import app.building.ui.PreferencesStore;
import app.building.ui2.LoginFragment;
import graphics.AnimatedBackgroundDrawable;
import start.AppDriver;
import start.AppTest;

/** The start, login, forgotten password, pre-login page and restarts, from the launcher. */
public class WelcomeTest extends AppTest {

    private static PreferencesStore store(AppDriver app) {
        return SmartBuildingApplication.getInstance(app.activity()).getSessionStore();
    }

    private static Object mainFragment(AppDriver app) {
        // Only usable while the welcome activity is in front; on another activity the cast throws
        // ClassCastException.
        return ((WelcomeActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("main_fragment");
    }

    @Test
    public void newInstallOpensLoginOverItsBackgroundAndAboutShowsNameAndVersion() throws Exception {
        try (AppDriver app = new AppDriver()) {
            assertTrue(mainFragment(app) instanceof LoginFragment);
            // The animated background sits on the window's decor view, behind the login fragment.
            assertTrue(app.activity().getWindow().getDecorView().getBackground() instanceof AnimatedBackgroundDrawable);
            app.tap("about");
            assertTrue(app.screen(), app.screen().contains("#appName \"Align 1.0\""));
        }
    }

    @Test
    public void loginButtonNeedsAValidEmailAndAPassword() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.type("password", "harbour-1204");
            // Both fields must be valid: the partial address keeps the button off, the full one
            // turns it on, and clearing the password turns it off again.
            app.type("email", "alex@tower");
            assertFalse(app.find("login").isEnabled());
            app.type("email", "alex@tower.example");
            assertTrue(app.find("login").isEnabled());
            app.type("password", "");
            assertFalse(app.find("login").isEnabled());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.type("email", "alex@tower.example");
            app.type("password", "harbour-9999");
            app.tap("login");
            app.waitFor("incorrect");
            assertTrue(app.screen(), app.screen().contains("\"The email or password is incorrect.\""));
            // No token is stored after a refused login.
            assertNull(store(app).getToken());
        }
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensHomeAndBuildingTabs() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            assertTrue(app.activity() instanceof MainActivity);
            // The user id from the login answer is saved along with the token.
            assertEquals("u1", store(app).getUserId());
            assertTrue(store(app).getToken() != null);
            String screen = app.screen();
            assertTrue(screen, screen.contains("\"Alex Moreau\"") && screen.contains("\"1204\""));
            assertTrue(screen, screen.contains("\"Home\"") && screen.contains("\"Building\""));
        }
    }

    @Test
    public void userWithoutResidenceIsAskedToContactSupport() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.type("email", "kim@tower.example");
            app.type("password", "harbour-000");
            app.tap("login");
            // This user has no residence, so login stops on the welcome activity with a message.
            app.waitFor("residence");
            assertTrue(app.activity() instanceof WelcomeActivity);
            assertTrue(app.screen(), app.screen().contains("You are not linked to any residence"));
        }
    }

    @Test
    public void aRefusedTokenLogsInAgainWithTheStoredCredentialsAndResends() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            // Overwriting the token with a value the backend refuses makes the next request go
            // through a new login with the stored credentials.
            store(app).saveString("token", "expired");
            app.restart();
            app.waitIdle();
            assertNotEquals("expired", store(app).getToken());
            // the home answer is in no memory after the restart: it came from the resent request
            assertTrue(app.screen(), app.screen().contains("\"Pool closed for cleaning\""));
        }
    }

    @Test
    public void forgotPasswordShowsTheErrorThenTheSuccess() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.tap("forgot");
            app.type("email", "nobody@tower.example");
            app.tap("Request");
            app.waitFor("No account");
            assertTrue(app.screen(), app.screen().contains("\"No account uses this email address.\""));
            app.back();
            app.tap("forgot");
            app.type("email", "alex@tower.example");
            app.tap("Request");
            app.waitFor("Instructions");
            assertTrue(app.screen(), app.screen().contains("\"Instructions sent\""));
        }
    }

    /** MCC 001 sets R.string.preLoginUrl (values-mcc001); the page itself doesn't render here. */
    @Test
    @Config(qualifiers = "mcc001")
    public void preLoginPageComesFirstOnceThenLogin() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // With the mcc001 pre-login URL set, the first start shows the pre-login page.
            assertTrue(mainFragment(app) instanceof PreLoginFragment);
            app.activity().findViewById(R.id.goNextButton).performClick();
            app.waitFor("#login");
            assertTrue(mainFragment(app) instanceof LoginFragment);
            // After a restart the pre-login page is skipped, so passing it once is remembered.
            app.restart();
            assertTrue(mainFragment(app) instanceof LoginFragment);
        }
    }

    @Test
    public void restartWithAStoredSessionOpensTheMainScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            app.restart();
            app.waitIdle();
            assertTrue(app.activity() instanceof MainActivity);
            assertTrue(app.screen(), app.screen().contains("\"Alex Moreau\""));
        }
    }

    @Test
    public void versionChangeClearsTheStoredSession() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            // A stored version code of 0 makes the restart see a version change; the Feed saved
            // next must be gone afterwards, while the app still reaches the main screen.
            store(app).setLastVersionCode(0);
            store(app).save(new com.midanor.building.model.Feed()); // stored data that the app never fetches again
            app.restart();
            app.waitIdle();
            assertNull(store(app).get(com.midanor.building.model.Feed.class));
            assertTrue(app.activity() instanceof MainActivity);
        }
    }
}
