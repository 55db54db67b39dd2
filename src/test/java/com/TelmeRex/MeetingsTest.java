/*
 * Builds the meeting notification adapter over the meetings in the data file, puts it in a very
 * tall RecyclerView inside MainActivity's content frame, and checks each row's texts, buttons and
 * what they send. setUp opens the app on screen 110 with isNotificationMeeting cleared, so a
 * screen change or a set flag can only come from the test's own action. Answers go to the test
 * server; waitForStatus polls its copy of the meetings until a request's status changes, and
 * meeting reads the reply and endpoint from the same copy. Session values set before showList
 * change the time format and which role's endpoint an answer uses.
 */
package com.TelmeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Adapter.NotificationMeetingListAdapter;
import com.TelmeRex.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;
import com.TelmeRex.Bean.NotificationMeeting;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.ArrayList;

import app.ui.meeting.RequestMeetingClickListener;

/**
 * The meeting notification list, run as the meetings screen of the larger program (screen 110)
 * runs it: in MainActivity, on the data file's meetings parsed as the server sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    /**
     * Gson needs a TypeToken to keep the element type of the generic list; otherwise the entries
     * would not be parsed as NotificationMeeting.
     */
    private static final Type MEETINGS = new TypeToken<ArrayList<NotificationMeeting>>() { }.getType();

    private Context app;
    private MainActivity activity;
    private ArrayList<NotificationMeeting> meetings;
    private NotificationMeetingListAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.start(app);
        // Set before the activity is built, so it opens on the meetings screen.
        GlobalData.CURRENT_FRAG = 110;
        // Cleared so that a true value later can only come from an answer sent in this test.
        GlobalData.isNotificationMeeting = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        meetings = AppTestSupport.data("meetings", MEETINGS);
    }

    private void showList(String filter) {
        // A new adapter on every call, so session values changed since the last call take effect
        // when rows bind.
        adapter = new NotificationMeetingListAdapter(meetings, activity);
        // The filter is set before the adapter is attached, so the first binding already uses it.
        adapter.statusFilter = filter;
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ViewGroup frame = activity.findViewById(R.id.content_frame);
        // Drops the previous list, so only the newest one is found by row.
        frame.removeAllViews();
        // 20000 pixels tall, so every row is laid out and findViewHolderForAdapterPosition never
        // returns null for one off screen.
        frame.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, 20000);
        AppTestSupport.settle();
    }

    /** The row of a request (the list is tall enough for all): 501 accepted ... 506 a blocked time. */
    private View row(String requestId) {
        // Adapter positions match indexes in meetings, since the adapter was built on that same
        // list.
        for (int i = 0; i < meetings.size(); i++) {
            if (meetings.get(i).getRequestId().equals(requestId)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // An unknown id fails with the id as the message.
        throw new AssertionError(requestId);
    }

    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's copy, not the app's list, so it shows what was actually sent.
     */
    private static JsonObject meeting(String requestId) {
        for (JsonElement meeting : AppTestSupport.serverState().getAsJsonArray("meetings")) {
            if (meeting.getAsJsonObject().get("requestId").getAsString().equals(requestId)) {
                return meeting.getAsJsonObject();
            }
        }
        throw new AssertionError(requestId);
    }

    private static void waitForStatus(String requestId, String status) {
        // The description names both the status and the request, so a timeout says which one never
        // arrived.
        AppTestSupport.waitUntil("status " + status + " of " + requestId,
                () -> meeting(requestId).get("status").getAsString().equals(status));
    }

    @Test
    public void rowsShowTheMeetingInTheSessionsTimeFormat() {
        AppTestSupport.setSession(app, "profile_time_zone", "Europe/London");
        AppTestSupport.setSession(app, "profile_time_zone_region", "Europe");
        // With a time zone and its abbreviation set, the row also shows the sender's time line.
        AppTestSupport.setSession(app, "profile_time_zone_abbreviation", "GMT");
        showList("all");
        String today = LocalDate.now().toString();
        View accepted = row("501");
        // The default format is 24-hour and still adds the PM suffix, giving 14:30 PM.
        assertEquals(today + " - 14:30 PM (event time)", text(accepted, R.id.txt_time));
        assertTrue(shown(accepted, R.id.ll_sender_time));
        assertEquals(" - 14:30 PM GMT", text(accepted, R.id.txt_time_sender));
        assertEquals("Meeting with Grace Hopper", text(accepted, R.id.txt_mettingwith));
        assertEquals("CTO at Compilers Inc", text(accepted, R.id.txt_title));
        assertEquals("Shall we meet at the stand?", text(accepted, R.id.txt_message));
        assertEquals("Stand A1", text(accepted, R.id.txt_viewLocation));
        assertEquals("H", text(accepted, R.id.txt_inittials));

        // Time format "0" switches to 12-hour, so the same meeting shows 02:30 PM.
        AppTestSupport.setSession(app, "time_format", "0");
        showList("all");
        assertEquals(today + " - 02:30 PM (event time)", text(row("501"), R.id.txt_time));
        // The sender line must be hidden or no longer show the old 24-hour text.
        assertFalse(shown(row("501"), R.id.ll_sender_time) && text(row("501"), R.id.txt_time_sender).contains("PM GMT"));
        // The blocked time of 506 shows its start in the 12-hour format.
        assertEquals("12:00 PM - ", text(row("506"), R.id.txt_timeblock));
    }

    @Test
    public void aSenderWithoutALastNameShowsTheFirstInitialInTheRowAndTheRejectDialog() throws Exception {
        // The third entry's last name is emptied; that entry is request 503.
        meetings = AppTestSupport.data("meetings", MEETINGS, list -> list.get(2).getAsJsonObject().addProperty("lastname", ""));
        showList("all");
        View ada = row("503");
        assertEquals("A", text(ada, R.id.txt_inittials));
        // The header keeps the space after the first name even with no last name.
        assertEquals("Meeting with Ada ", text(ada, R.id.txt_mettingwith));
        ada.findViewById(R.id.img_reject).performClick();
        assertEquals("A", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_inittials)).getText().toString());
    }

    @Test
    public void eachStatusShowsItsButtonsAndLabelsUnderEachFilter() {
        showList("all");
        assertTrue(shown(row("501"), R.id.img_accpeted) && shown(row("501"), R.id.tvCancel));
        assertFalse(shown(row("501"), R.id.img_accpet) || shown(row("501"), R.id.img_reject));
        assertTrue(shown(row("502"), R.id.img_accpet) && shown(row("502"), R.id.img_reject) && shown(row("502"), R.id.img_pending));
        assertEquals("Pending", text(row("503"), R.id.img_pending));
        assertTrue(shown(row("504"), R.id.img_rejected));
        assertEquals("Cancelled", text(row("505"), R.id.img_pending));
        assertTrue(shown(row("506"), R.id.linear_Block));
        assertFalse(shown(row("506"), R.id.linear_meetingboking));

        // Each filter paired with the space-separated ids whose booking layout stays visible; rows
        // outside the filter stay in the adapter with that layout hidden, which is why row still
        // finds them. The blocked time 506 counts as pending.
        String[][] listed = {{"Accepted", "501"}, {"Pending", "502 503 506"}, {"Rejected", "504"}, {"Cancelled", "505"}};
        for (String[] filter : listed) {
            showList(filter[0]);
            for (NotificationMeeting meeting : meetings) {
                assertEquals(filter[0] + " " + meeting.getRequestId(), filter[1].contains(meeting.getRequestId()),
                        shown(row(meeting.getRequestId()), R.id.linear_meetingboking));
            }
        }
    }

    @Test
    public void acceptSendsStatusOneAndReloadsTheMeetingsScreen() {
        showList("all");
        // Set away from 110, so waiting for 110 shows that the accept reloaded the meetings
        // screen.
        GlobalData.CURRENT_FRAG = 6;
        row("502").findViewById(R.id.img_accpet).performClick();
        waitForStatus("502", "1");
        AppTestSupport.waitUntil("the reload", () -> GlobalData.CURRENT_FRAG == 110);
        assertTrue(GlobalData.isNotificationMeeting);
    }

    @Test
    public void rejectDialogAsksForACommentAndSendsStatusTwoThenOffersAnotherTime() {
        showList("all");
        row("503").findViewById(R.id.img_reject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Meeting with Ada Lovelace", ((TextView) dialog.findViewById(R.id.txt_meetingwith)).getText().toString());

        // With an empty comment the send only toasts and the dialog stays open.
        dialog.findViewById(R.id.btn_sendMessage).performClick();
        assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.message)).setText("Not this time");
        dialog.findViewById(R.id.btn_sendMessage).performClick();
        waitForStatus("503", "2");
        assertEquals("Not this time", meeting("503").get("reply").getAsString());
        // The endpoint named by the server shows which role's path the answer took.
        assertEquals("attendeeRequestResponse", meeting("503").get("answered_through").getAsString());
        AppTestSupport.waitUntil("the answer in the app", () -> GlobalData.isNotificationMeeting);

        // The offer is a new AlertDialog, so it is told apart from the still-referenced reject
        // dialog.
        AppTestSupport.waitUntil("the offer of another time", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != dialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals(106, GlobalData.CURRENT_FRAG);
        // Accepting moves to screen 106 with 110 pushed, so back returns to the meetings.
        assertEquals(Integer.valueOf(110), GlobalData.Fragment_Stack.peek());
    }

    @Test
    public void unavailableAndSkipGoThroughTheEndpointOfTheUsersRole() {
        // With role 6 the unavailable answer goes through the exhibitor endpoint.
        AppTestSupport.setSession(app, "role_id", "6");
        showList("all");
        row("502").findViewById(R.id.img_reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Unavailable).performClick();
        waitForStatus("502", "2");
        assertEquals("exhibitorRequestResponse", meeting("502").get("answered_through").getAsString());

        AppTestSupport.setSession(app, "role_id", "7");
        AppTestSupport.setSession(app, "role_type", "3");
        // With these three values the skip answer goes through the moderator endpoint.
        AppTestSupport.setSession(app, "is_moderator", "1");
        showList("all");
        row("503").findViewById(R.id.img_reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_skipRejected).performClick();
        waitForStatus("503", "2");
        assertEquals("moderatorRequestResponse", meeting("503").get("answered_through").getAsString());
    }

    @Test
    public void cancelAsksForConfirmationAndSendsTheCancel() {
        showList("all");
        row("501").findViewById(R.id.tvCancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends status 5, and the confirmation closes after the answer.
        waitForStatus("501", "5");
        AppTestSupport.waitUntil("the closed confirmation", () -> !confirm.isShowing());
    }

    @Test
    public void viewLocationStoresTheMapAndOpensIt() throws Exception {
        // The second entry's map location gets an empty map id, making it a meeting without a map.
        meetings = AppTestSupport.data("meetings", MEETINGS,
                list -> list.get(1).getAsJsonObject().getAsJsonObject("mapLocation").addProperty("mapId", ""));
        showList("all");
        row("501").findViewById(R.id.txt_viewLocation).performClick();
        // The row's map id and area coords are stored for the map screen, which opens as 19 with
        // 110 to return to.
        assertEquals("2", new SessionManager(app).getMapid());
        assertEquals("400,80,560,200", SessionManager.Map_coords);
        assertEquals(19, GlobalData.CURRENT_FRAG);
        assertEquals(Integer.valueOf(110), GlobalData.Fragment_Stack.peek());

        // The row, recycled for a meeting without a map, opens none.
        GlobalData.CURRENT_FRAG = 110;
        NotificationMeetingListAdapter.ViewHolder recycled = (NotificationMeetingListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder of row 0 checks that the click handler follows the
        // new data and not the first meeting's map.
        adapter.bindViewHolder(recycled, 1);
        recycled.itemView.findViewById(R.id.txt_viewLocation).performClick();
        assertEquals(110, GlobalData.CURRENT_FRAG);
    }

    @Test
    public void requestClickAnswersThroughTheUidEndpointWithTheMessage() {
        EditText message = new EditText(activity);
        message.setText("See you at three");
        Button reject = new Button(activity);
        // Given the reject button's id, the click sends status 2 for request 502 with the field's
        // text as the reply.
        reject.setId(R.id.btn_reject);
        reject.setOnClickListener(new RequestMeetingClickListener(new Adapter_RequestMeetingCommon_Uid(activity),
                message, "7", "31", "502"));
        reject.performClick();
        waitForStatus("502", "2");
        assertEquals("See you at three", meeting("502").get("reply").getAsString());
        assertEquals("attendeeRequestResponseUid", meeting("502").get("answered_through").getAsString());
        // The server's answer text comes back to the user as a toast.
        AppTestSupport.waitUntil("the server's message", () -> "Meeting request rejected".equals(ShadowToast.getTextOfLatestToast()));
    }
}
