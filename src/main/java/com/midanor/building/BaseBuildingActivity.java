/*
 * Base activity for the signed-in screens: every screen gets the shared session store and its own
 * API client in onCreate, and the client is shut down in onDestroy. Clicks from binder dialogs
 * arrive in onClickListener. A view tagged with an Action is turned by runAction into an intent
 * such as web view, file, map, dialer, email, SMS, share or calendar, or into a cancel-booking
 * request. Otherwise the four add and delete binders become API calls whose results go to a
 * BinderActionHandler wrapping the dialog. Date and time picks go only to the fragment tagged
 * "main_dialog".
 */
package com.midanor.building;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.midanor.building.model.Amenity;
import com.midanor.building.model.Announcement;
import com.midanor.building.model.BookingResponseObject;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.Document;
import com.midanor.building.model.FitnessClassResponseObject;
import com.midanor.building.model.RewardResponseObject;
import com.midanor.building.model.Service;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.VisitorResponse;
import com.midanor.building.model.WorkOrderResponse;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.AddVisitorBinder;
import com.midanor.building.model.binder.AddWorkOrderBinder;
import com.midanor.building.model.binder.DeleteVisitorBinder;
import com.midanor.building.model.binder.DeleteWorkOrderBinder;

import java.util.List;

import app.api.ApiClient;
import app.building.ui.PreferencesStore;
import app.building.ui2.ActionDialogFragment;
import app.listener.DateSelectionListener;
import app.listener.TimeSelectionListener;
import app.support.ActivityUtils;
import app.support.JsonUtils;
import request.BinderActionHandler;

/**
 * Base of the signed-in screens. Holds the session store and an ApiClient, sends the user to the
 * welcome screen (and finishes) when the session is gone, runs the actions of the binder dialogs
 * it hosts and passes the picked date and time on to the dialog shown.
 */
public class BaseBuildingActivity extends AppCompatActivity
        implements AbstractBinder.OnClickListener, DateSelectionListener, TimeSelectionListener {

    /**
     * Comes from the application in onCreate, before the session check that reads it; subclasses
     * use it after super.onCreate.
     */
    protected PreferencesStore sessionStore;

    /**
     * Obtained in onCreate and shut down in onDestroy, so it belongs to this screen's lifetime.
     */
    protected ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartBuildingApplication application = SmartBuildingApplication.getInstance(this);
        sessionStore = application.getSessionStore();
        // Assigned before the session check, so apiClient is non-null in onDestroy even when this
        // screen finishes at once.
        apiClient = application.createRequestManager();

        // finish() does not end onCreate of a subclass; the list screens return early on
        // isFinishing right after super.onCreate.
        if (isSessionGone()) {
            // The extras this screen was opened with, possibly null, are passed on to the welcome
            // screen.
            ActivityUtils.openWelcome(this, getIntent().getExtras());
            finish();
        }
    }

    /**
     * Signed out, or the user or building were never stored. Loads the stored user and building
     * into memory when they are there.
     */
    private boolean isSessionGone() {
        // isEmpty is true for both null and ""; the stored user and building are read only when a
        // token is there.
        return TextUtils.isEmpty(sessionStore.getToken())
                || sessionStore.get(UserResponse.class) == null
                || sessionStore.get(BuildingResponse.class) == null;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the screen still holds the client it obtained in
        // onCreate.
        apiClient.shutdown();
        super.onDestroy();
    }

    /** Called when a dialog over this screen closes, so the screen can show fresh data. */
    public void onRefresh() {
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the action whose view was clicked (its tag), or the dialog's main action for the
     * binders whose request is made here (add or delete a visitor or work order).
     */
    @Override
    public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
        // A tagged view takes precedence over the binder's type; view may be null, in which case
        // only the binder decides.
        if (view != null && view.getTag() instanceof AbstractBinder.Action) {
            runAction((AbstractBinder.Action<?>) view.getTag(), fragment);
        } else if (binder instanceof AddVisitorBinder) {
            // The fragment must be an ActionDialogFragment; the handler is given as both callbacks
            // of the request.
            BinderActionHandler<VisitorResponse> handler = createHandler(fragment);
            handler.showProgress();
            // The binder's object is written to JSON with the shared Gson mapper and sent as the
            // request body.
            apiClient.createVisitor(JsonUtils.createJsonMapper().toJson(binder.getObject()), handler, handler);
        } else if (binder instanceof AddWorkOrderBinder) {
            BinderActionHandler<WorkOrderResponse> handler = createHandler(fragment);
            handler.showProgress();
            apiClient.createWorkOrder(JsonUtils.createJsonMapper().toJson(binder.getObject()), handler, handler);
        } else if (binder instanceof DeleteVisitorBinder) {
            BinderActionHandler<String> handler = createHandler(fragment);
            handler.showProgress();
            // Deleting needs only the id of the object the dialog shows.
            apiClient.deleteVisitor(((DeleteVisitorBinder) binder).getObject().getId(), handler, handler);
        } else if (binder instanceof DeleteWorkOrderBinder) {
            BinderActionHandler<String> handler = createHandler(fragment);
            handler.showProgress();
            apiClient.deleteWorkOrder(((DeleteWorkOrderBinder) binder).getObject().getId(), handler, handler);
        }
    }

    /** Reserve opens the booking page whose address the booking check returned. */
    public void handleAmenityAction(AbstractBinder.Action<?> action, String bookingUrl) {
        // bookingUrl is used only for a RESERVE action; other types ignore it.
        handleBookableAction(action, bookingUrl);
    }

    public void handleServiceAction(AbstractBinder.Action<?> action, String bookingUrl) {
        handleBookableAction(action, bookingUrl);
    }

    /**
     * Runs with no fragment, so a CANCEL_RESERVATION from here gets a handler built on null.
     */
    public void handleAnnouncementAction(AbstractBinder.Action<?> action) {
        runAction(action, null);
    }

    private void handleBookableAction(AbstractBinder.Action<?> action, String bookingUrl) {
        // RESERVE opens the booking address in a web view titled with the action's name; any other
        // type runs without a fragment.
        if (action.type == AbstractBinder.Action.Type.RESERVE) {
            ActivityUtils.openWebView(this, action.name, bookingUrl, null);
        } else {
            runAction(action, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> BinderActionHandler<T> createHandler(Fragment fragment) {
        // Unchecked: the type argument is erased, so only the cast to ActionDialogFragment is
        // checked, and a null fragment passes through.
        return new BinderActionHandler<>(this, (ActionDialogFragment<T>) fragment);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // Only the dialog under the tag "main_dialog" is told; when none is shown, or it does not
        // listen for dates, the pick is dropped.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("main_dialog");
        if (dialog instanceof DateSelectionListener) {
            ((DateSelectionListener) dialog).onDateSelected(year, month, day);
        }
    }

    @Override
    public void onTimeChanged(int hourOfDay, int minute) {
        // Same rule as for dates: without a listening "main_dialog" the time is dropped.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("main_dialog");
        if (dialog instanceof TimeSelectionListener) {
            ((TimeSelectionListener) dialog).onTimeChanged(hourOfDay, minute);
        }
    }

    /** The action's own content (an address, number or link) is used first, else its item's. */
    private void runAction(AbstractBinder.Action<?> action, Fragment fragment) {
        // With no item, every instanceof test below fails, so CONTACT, SHARE, EVENT and
        // CANCEL_RESERVATION do nothing and URL and DIRECTIONS use content alone.
        Object item = action.item != null ? action.item.getObject() : null;
        String content = action.content;
        switch (action.type) {
            case URL:
                // A reward's own URL is used only when the action carries no content; when both
                // are missing, null is passed on.
                if (content == null && item instanceof RewardResponseObject) {
                    content = ((RewardResponseObject) item).getUrl();
                }
                ActivityUtils.openWebView(this, action.name, content, null);
                break;
            case ATTACHMENT:
                // An empty or null content opens nothing.
                if (!TextUtils.isEmpty(content)) {
                    ActivityUtils.openFile(this, Uri.parse(content));
                }
                break;
            case DIRECTIONS:
                // A map address in content wins; otherwise a reward is shown at its latitude and
                // longitude, and with neither nothing opens.
                if (content != null) {
                    ActivityUtils.openMapUri(this, content);
                } else if (item instanceof RewardResponseObject) {
                    RewardResponseObject reward = (RewardResponseObject) item;
                    ActivityUtils.openMapAt(this, reward.getLat(), reward.getLng(), reward.getName());
                }
                break;
            case EMAIL:
                // Content is passed as is, even when null; the same holds for CALL and TEXT.
                ActivityUtils.sendEmail(this, content, null, null);
                break;
            case CALL:
                ActivityUtils.dialPhone(this, content);
                break;
            case TEXT:
                ActivityUtils.sendSms(this, content, null);
                break;
            case CONTACT:
                contact(item);
                break;
            case SHARE:
                if (item instanceof Announcement) {
                    ActivityUtils.shareAnnouncement(this, (Announcement) item);
                }
                break;
            case EVENT:
                addEvent(item);
                break;
            case CANCEL_RESERVATION:
                if (item instanceof BookingResponseObject) {
                    // fragment is the one passed to onClickListener, or null when the action came
                    // through a handle...Action method.
                    BinderActionHandler<String> handler = createHandler(fragment);
                    handler.showProgress();
                    apiClient.cancelBooking(((BookingResponseObject) item).getId(), handler, handler);
                }
                break;
            // Any other type ends here and does nothing, including RESERVE when it arrives on a
            // tagged view instead of through handleAmenityAction or handleServiceAction.
            default:
                break;
        }
    }

    /** Calls the first phone number, else writes to the first email address. */
    private void contact(Object item) {
        // Stay null for items other than Amenity or Service, so nothing is done for them.
        List<String> phones = null;
        List<String> emails = null;
        if (item instanceof Amenity) {
            phones = ((Amenity) item).getPhones();
            emails = ((Amenity) item).getEmails();
        } else if (item instanceof Service) {
            phones = ((Service) item).getPhones();
            emails = ((Service) item).getEmails();
        }
        // Example: phones empty and emails ["desk@..."] skips the call and opens an email to that
        // first address.
        if (phones != null && !phones.isEmpty()) {
            ActivityUtils.dialPhone(this, phones.get(0));
        } else if (emails != null && !emails.isEmpty()) {
            ActivityUtils.sendEmail(this, emails.get(0), null, null);
        }
    }

    /** Adds the event to the calendar; a document is opened instead. */
    private void addEvent(Object item) {
        // Checked in this order; an item of none of these kinds, or a Document with an empty URL,
        // does nothing.
        if (item instanceof Announcement) {
            ActivityUtils.addAnnouncementToCalendar(this, (Announcement) item);
        } else if (item instanceof BookingResponseObject) {
            ActivityUtils.addBookingToCalendar(this, (BookingResponseObject) item);
        } else if (item instanceof FitnessClassResponseObject) {
            ActivityUtils.addFitnessClassToCalendar(this, (FitnessClassResponseObject) item);
        } else if (item instanceof Document && !TextUtils.isEmpty(((Document) item).getDocumentUrl())) {
            ActivityUtils.openFile(this, Uri.parse(((Document) item).getDocumentUrl()));
        }
    }
}
