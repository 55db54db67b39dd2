/*
 * Drives the document feedback fragment inside MainActivity against the local server and checks
 * what the form shows, how it validates input, what it stores, and how it handles a failure answer
 * or a logged-out user. Each test resets the server and session in setUp. open then builds a fresh
 * activity, lets the agenda finish loading, and replaces the agenda with the feedback screen,
 * passing a document id and a preset rating and review. Session flags such as
 * enable_rating_document and is_login are changed before open or between clicks, and the expected
 * messages show that the fragment honours each change.
 */
package com.TelmeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.TelmeRex.Fragment.Agenda_Fragment;
import com.TelmeRex.Fragment.DocumentModule.DocumentFeedbackFragment;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback form of a document (screen 47), opened from the agenda as the document screen of
 * the larger program opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentFeedbackTest {

    private Context app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.start(app);
    }

    /**
     * The server's data knows document 41 and not 99, as the success and failure tests below rely
     * on.
     */
    private void open(String document) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The agenda opens first; its refresh (and the reload it asks for) ends before leaving it.
        AppTestSupport.settle();
        // The rating and review arrive as strings; the form must show them already filled in, with
        // 2.5 half-filling the bar.
        Bundle arguments = new Bundle();
        arguments.putString("doc_id", document);
        arguments.putString("ratingBar", "2.5");
        arguments.putString("review", "Useful");
        // The current screen is pushed before the switch, so going back after a successful send
        // pops it and lands on the agenda again.
        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
        GlobalData.CURRENT_FRAG = 47;
        // The fragment that loads follows CURRENT_FRAG, which is why CURRENT_FRAG is set just
        // before this call.
        activity.loadFragment(arguments);
        AppTestSupport.settle();
    }

    /**
     * content_frame holds whichever screen is current, so the type of this fragment tells which
     * screen is shown.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void send() {
        activity.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void formShowsTheEnabledFieldsWithTheGivenRatingAndReview() {
        // The rating is turned off before the form is built. The rating layout is then hidden, yet
        // the bar still holds the given 2.5.
        AppTestSupport.setSession(app, "enable_rating_document", "0");
        open("41");
        assertTrue(shown() instanceof DocumentFeedbackFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_RatingBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_commentBox).getVisibility());
        assertEquals("Useful", ((EditText) activity.findViewById(R.id.edtMessage)).getText().toString());
        assertEquals(2.5f, ((RatingBar) activity.findViewById(R.id.rating)).getRating(), 0);
        assertEquals("Submit", ((TextView) activity.findViewById(R.id.btnSend)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starsPastTheGivenRatingAreDrawnEmpty() {
        open("41");
        RatingBar rating = activity.findViewById(R.id.rating);
        // Native graphics mode makes draw produce real pixels, so filled and empty stars can be
        // told apart by colour.
        Bitmap drawn = Bitmap.createBitmap(rating.getWidth(), rating.getHeight(), Bitmap.Config.ARGB_8888);
        rating.draw(new Canvas(drawn));
        // For example, a bar 250 px wide with no padding gives stars 50 px wide. The first star's
        // centre is at x=25 and the fifth's at x=225; with a rating of 2.5 the first is filled and
        // the fifth is empty, so the two centre pixels must differ.
        int star = (rating.getWidth() - rating.getPaddingLeft() - rating.getPaddingRight()) / 5;
        int y = rating.getHeight() / 2;
        assertNotEquals(drawn.getPixel(rating.getPaddingLeft() + star / 2, y),
                drawn.getPixel(rating.getPaddingLeft() + star * 9 / 2, y));
    }

    @Test
    public void sendingNothingPromptsForTheEnabledFields() {
        open("41");
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("");
        ((RatingBar) activity.findViewById(R.id.rating)).setRating(0);
        // Both fields are empty, so every enabled field counts as missing.
        send();
        assertEquals("Please enter Comment or rating", ShadowToast.getTextOfLatestToast());

        // The flags change in the preferences between clicks without reopening the form, and each
        // message follows the current flags.
        AppTestSupport.setSession(app, "enable_rating_document", "0");
        send();
        assertEquals("Please enter Comment", ShadowToast.getTextOfLatestToast());

        AppTestSupport.setSession(app, "enable_rating_document", "1");
        AppTestSupport.setSession(app, "enable_comment_document", "0");
        send();
        assertEquals("Please enter Rating", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendStoresTheFeedbackAndGoesBack() {
        open("41");
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("Clear and short");
        // The rating stays at the prefilled 2.5, and only the comment is new.
        send();
        AppTestSupport.waitUntil("the way back", () -> shown() instanceof Agenda_Fragment);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The server state is read over HTTP, which proves the request reached the server; the
        // ratings are nested under the document id and then under key 7.
        JsonObject stored = AppTestSupport.serverState().getAsJsonObject("document_ratings").getAsJsonObject("41").getAsJsonObject("7");
        assertEquals("2.5", stored.get("rating").getAsString());
        assertEquals("Clear and short", stored.get("comment").getAsString());
        // The app also keeps the last sent rating and comment in its session preferences.
        assertEquals("2.5", app.getSharedPreferences(SessionManager.PREFERENCES, Context.MODE_PRIVATE).getString("document_rating", ""));
        assertEquals("Clear and short", app.getSharedPreferences(SessionManager.PREFERENCES, Context.MODE_PRIVATE).getString("document_comment", ""));
    }

    @Test
    public void unsuccessfulAnswerShowsItsMessageAndStays() {
        // For document 99 the server answers with a failure and a message. The fragment shows that
        // message and stays open.
        open("99");
        send();
        // The answer comes back on another thread, so the test waits for the toast instead of
        // checking at once.
        AppTestSupport.waitUntil("the server's message", () -> "Document not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof DocumentFeedbackFragment);
    }

    @Test
    public void loggedOutUserGetsTheLoginPrompt() {
        // The form still opens for a logged-out user; only pressing send brings up the login
        // prompt.
        AppTestSupport.setSession(app, "is_login", "0");
        open("41");
        send();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Please log in to use this feature.", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }
}
