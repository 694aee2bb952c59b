/*
 * UI tests of an announcement's comments screen, run through AppDriver against the test backend.
 * They cover listing, adding with and without a photo, a failed send, deletion and report limits,
 * rotation and reactions. openComments logs in, opens the first announcement and taps the comments
 * entry whose label must carry the expected count; send types into the input, taps send and waits.
 * The FileImageDecoder shadow lets a picked photo file be decoded.
 */
package app.building.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import com.midanor.building.model.Reaction;

import start.AppDriver;
import start.AppTest;

/**
 * Registers the decoder shadow for every test in this class.
 */
@Config(shadows = CommentsFragmentTest.FileImageDecoder.class)
public class CommentsFragmentTest extends AppTest {

    /** Robolectric's decoder lacks the file-descriptor form that ImageView.setImageURI takes for a picked photo. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
            // Reads the descriptor as a stream through a 16 KB buffer; length and animated are not
            // used.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16384], source);
        }
    }

    /** Logs in, opens the first announcement and its comments. */
    private static void openComments(AppDriver app) {
        // The default user's announcement starts with 2 comments.
        openComments(app, "alex@tower.example", "harbour-1204", 2);
    }

    private static void openComments(AppDriver app, String email, String password, int count) {
        app.logIn(email, password);
        // Waiting lets the dashboard load before its announcement is tapped.
        app.waitIdle();
        app.tap("Pool closed for cleaning");
        // The label must match exactly, so callers pass the current count, for example 3 once
        // another user has added a comment.
        app.tap("Comments (" + count + ")");
        app.waitIdle();
    }

    private static void send(AppDriver app, String text) {
        app.type("comments_add_comment_content_edit_text", text);
        app.tap("comments_add_comment_send_button");
        app.waitIdle();
    }

    @Test
    public void listsTheItemsComments() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            assertTrue(app.screen().contains("Thanks for the notice!"));
            assertTrue(app.screen().contains("When does it open again?"));
        }
    }

    @Test
    public void addsACommentAndTheDialogCountFollows() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            // With the input empty, the send button is expected to be hidden.
            app.type("comments_add_comment_content_edit_text", "");
            assertFalse(app.screen().contains("comments_add_comment_send_button"));
            send(app, "See you at the pool");
            assertTrue(app.screen().contains("See you at the pool"));
            app.back();
            // Back on the announcement, the label moves from 2 to 3 comments.
            assertTrue(app.screen().contains("Comments (3)"));
        }
    }

    @Test
    public void aFailedSendShowsTheErrorAndKeepsTheText() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            // Stopping the backend makes the send fail; the screen should show the error and keep
            // the typed text.
            app.backend.stop();
            send(app, "Lost words");
            TextView error = (TextView) app.find("comments_error_text");
            // The error text is compared with the app's string resource.
            assertEquals(app.activity().getString(com.align.android.R.string.there_was_an_error_adding_this_item), error.getText().toString());
            assertEquals("Lost words", ((TextView) app.find("comments_add_comment_content_edit_text")).getText().toString());
        }
    }

    @Test
    public void addsACommentWithAPhoto() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            app.tap("comments_add_comment_image_button");
            app.tap("Gallery");
            File photo = File.createTempFile("photo", ".png");
            // Writes a tiny 4 by 4 PNG to serve as the picked photo.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", photo);
            // Answers the gallery pick with the file's Uri, which then shows as a preview.
            app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            assertTrue(app.screen().contains("comments_add_comment_image_view"));
            send(app, "Look at this");
            assertTrue(app.screen().contains("comment_item_image_view"));
        }
    }

    @Test
    public void deletesOwnNewCommentOnly() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            app.tap("When does it open again?"); // own, but older than 15 minutes: no sheet
            assertFalse(app.screen().contains("comments_remove_comment_button"));
            // A fresh comment is inside the deletion window, so its sheet offers removal.
            send(app, "Typo");
            app.tap("Typo");
            app.tap("comments_remove_comment_button");
            app.waitIdle();
            assertFalse(app.screen().contains("Typo"));
        }
    }

    @Test
    public void closingTheDialogBeforeTheSendIsAnsweredStillCountsTheComment() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            app.type("comments_add_comment_content_edit_text", "Quick one");
            // Tapping send and closing the dialog both happen inside the block, so the close comes
            // before the answer.
            synchronized (app.backend) { // the backend answers once the dialog is closed
                app.tap("comments_add_comment_send_button");
                app.back();
            }
            app.waitIdle();
            // The count still rises to 3, even though the dialog had closed before the answer.
            assertTrue(app.screen().contains("Comments (3)"));
        }
    }

    @Test
    public void anotherUsersNewCommentCanBeReportedButNotRemoved() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The second user also starts with 2 comments.
            openComments(app, "sam@tower.example", "harbour-305", 2);
            send(app, "Hello from 305");
            app.back();
            app.back();
            app.tap("Settings");
            app.tap("Log out");
            // button1 is the platform's id for a dialog's positive button, here confirming the
            // log-out.
            app.tap("button1");
            // The first user now sees 3 comments, counting the one just added.
            openComments(app, "alex@tower.example", "harbour-1204", 3);
            app.tap("Hello from 305");
            assertTrue(app.screen().contains("comments_report_comment_button"));
            // Another user's new comment offers reporting but no removal.
            assertFalse(app.screen().contains("comments_remove_comment_button"));
        }
    }

    @Test
    public void theCommentsStayThroughARotationWithTheirSheetOpen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            app.tap("Thanks for the notice!");
            // Rotating recreates the activity; the comments must stay while the sheet opened
            // before is gone.
            app.rotate();
            app.waitIdle();
            assertTrue(app.screen().contains("When does it open again?"));
            assertFalse(app.screen().contains("comments_report_comment_button"));
        }
    }

    @Test
    public void reportsAnotherUsersComment() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            app.tap("Thanks for the notice!");
            assertFalse(app.screen().contains("comments_remove_comment_button"));
            app.tap("comments_report_comment_button");
            // Picks the first report cause from the app's resources, so the test follows whatever
            // the list holds.
            String cause = app.activity().getResources().getStringArray(com.align.android.R.array.report_comment_causes)[0];
            app.tap(cause);
            app.waitIdle();
            // The backend records the chosen cause as the report's reason.
            assertEquals(cause, app.backend.reports().get(0).getReason());
            assertFalse(app.screen().contains("comments_report_causes_recycler_view"));
        }
    }

    @Test
    public void removesAReactionAndReactsWithAnother() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openComments(app);
            app.tap("\uD83D\uDC4D"); // Alex's own like on Sam's comment: taken back
            app.waitIdle();
            assertFalse(app.screen().contains("\uD83D\uDC4D"));
            // Opens the list of reactions to pick from.
            app.tap("Like");
            TextView reactions = (TextView) app.find("comments_reactions_list_text_view");
            Layout layout = reactions.getLayout();
            // Touches the middle of the reactions text.
            float x = reactions.getWidth() / 2f;
            // Each reaction takes 3 characters of the text, so the character offset under the
            // touch, divided by 3, indexes Reaction.Type; for example offset 7 gives index 2.
            String picked = Reaction.Type.values()[layout.getOffsetForHorizontal(0, x) / 3].toString();
            // y is 1, inside the text's first line, which is the line the offset was read from.
            reactions.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
            app.waitIdle();
            // The comment's reaction should now be the type under the touch.
            assertEquals(picked, ((TextView) app.find("comment_item_reaction_text_view")).getText().toString());
        }
    }
}
