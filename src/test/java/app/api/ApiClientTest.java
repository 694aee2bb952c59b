/*
 * Drives the app's ApiClient through a running AppDriver. It logs in, saves the token and user id,
 * then reads the user, building and home, and finally creates, lists and deletes a visitor. Every
 * request goes through call, which turns Volley's success and error callbacks into a blocking
 * return value by pumping the Robolectric main looper until one of them fires.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BiConsumer;

import android.os.Looper;

import org.junit.Test;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.AuthenticationResponse;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.HomeResponse;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.Visitor;
import com.midanor.building.model.VisitorListResponse;
import com.midanor.building.model.VisitorResponse;

import app.building.ui.PreferencesStore;
import app.support.JsonUtils;
import start.AppDriver;
import start.AppTest;

/** The app's own ApiClient against the backend stand-in. */
public class ApiClientTest extends AppTest {

    /**
     * The cast to T is unchecked because the answer slot holds Object; T comes from the caller's
     * assignment or type witness.
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(BiConsumer<Response.Listener<T>, Response.ErrorListener> request) throws InterruptedException {
        // A one-element array lets the two lambdas store the answer, since a local they capture
        // must stay effectively final.
        Object[] answer = new Object[1];
        request.accept(response -> answer[0] = response, error -> answer[0] = error);
        // Polls for at most 10 seconds and stops as soon as either callback has written the slot.
        for (long end = System.currentTimeMillis() + 10_000; answer[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle(); // Volley answers on the main looper
            Thread.sleep(10);
        }
        // Fails on a timeout (the slot is still null, and the message reads "null") and on any
        // VolleyError. The message is the answer's string form.
        assertFalse(String.valueOf(answer[0]), answer[0] == null || answer[0] instanceof VolleyError);
        return (T) answer[0];
    }

    @Test
    public void logsInReadsUserBuildingAndHomeAndKeepsVisitors() throws Exception {
        try (AppDriver app = new AppDriver()) {
            SmartBuildingApplication application = SmartBuildingApplication.getInstance(app.activity());
            ApiClient client = application.createRequestManager();
            PreferencesStore store = application.getSessionStore();
            AuthenticationResponse auth = call((ok, error) -> client.authenticate("sam@tower.example", "harbour-305", ok, error));
            // getUser and the later calls receive no token or user id as arguments; both are saved
            // here before those calls run.
            store.saveString("token", auth.getToken());
            store.saveString("userId", auth.getUserId());
            UserResponse user = call(client::getUser);
            store.save(user);
            assertEquals("305", user.getUser().getResidences().get(0).getNumber());
            BuildingResponse building = call(client::getBuilding);
            assertEquals("Harbour Tower", building.getBuilding().getName());
            HomeResponse home = call(client::getHome);
            assertEquals("Pool closed for cleaning", home.getHome().getAnnouncements().get(0).getTitle());

            Visitor visitor = new Visitor();
            visitor.setName("Dana Price");
            visitor.setResidenceId("r3");
            String body = JsonUtils.createJsonMapper().toJson(visitor);
            VisitorResponse created = call((ok, error) -> client.createVisitor(body, ok, error));
            // Visitors are read through the generic get, which takes a path relative to the API
            // and the class to parse the response into.
            VisitorListResponse list = call((ok, error) -> client.get("visitor/residence/r3", VisitorListResponse.class, ok, error));
            // The new visitor is expected to be first in the residence's list.
            assertEquals(created.getVisitor().getId(), list.getVisitors().get(0).getId());
            // The type witness fixes T as String. With no assignment target and an implicitly
            // typed lambda, nothing else tells the compiler which listener type deleteVisitor's
            // callback has.
            ApiClientTest.<String>call((ok, error) -> client.deleteVisitor(created.getVisitor().getId(), ok, error));
            list = call((ok, error) -> client.get("visitor/residence/r3", VisitorListResponse.class, ok, error));
            // Absence is checked by id instead of by an empty list, so other visitors of the same
            // residence do not affect the test.
            assertFalse(list.getVisitors().stream().anyMatch(v -> v.getId().equals(created.getVisitor().getId())));
            client.shutdown();
        }
    }
}
