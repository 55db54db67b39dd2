/*
 * Runs LiveStreamActivity as an audience member (role 2) or a broadcaster (role 1) against the
 * local server, which keeps uids, recordings, resources, watch times and tracking in its live
 * state. The RtcEngine comes from the AppController application, and the tests check its channel,
 * role, uid, camera and mute flags. They also make it report remote users joining and leaving,
 * then read what the server stored through live(). setUp writes the live settings the activity
 * reads when it starts, and individual tests override some of them before calling start. The
 * socket tests start WebSocketsService and open a second socket to the same URL, whose messages
 * the app must act on.
 */
package com.TelmeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.TelmeRex.Activity.LiveStreamActivity;
import com.TelmeRex.Socket.WebSocketsService;
import com.TelmeRex.Util.AppController;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.agora.rtc.RtcEngine;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The live-stream screen, started from an agenda session with its live settings in the session. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    private Context app;
    private ActivityController<LiveStreamActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.start(app);
        // userUid is static and would keep the previous test's value, so it is reset before every
        // start.
        LiveStreamActivity.userUid = 0;
        // Robolectric's WebView only records the URL it is asked to load, so this link never has
        // to answer.
        String[][] live = {{"agenda_id", "104"}, {"is_green_room", "0"}, {"video_link", "http://127.0.0.1/stream/104"},
                {"hide_ls_discussion", "0"}, {"qa_session_id", "5"}, {"presentation_id", ""}, {"is_next_sessions", "0"},
                {"record_broadcasting", "1"}, {"aws_access_key", "key"}, {"aws_secret_key", "secret"},
                {"education_multiple_session", "0"}};
        for (String[] setting : live) {
            AppTestSupport.setSession(app, setting[0], setting[1]);
        }
    }

    private LiveStreamActivity start(int role) {
        Intent intent = new Intent(app, LiveStreamActivity.class).putExtra("key_client_role", role);
        // setup takes the activity through create, start and resume before returning.
        controller = Robolectric.buildActivity(LiveStreamActivity.class, intent).setup();
        LiveStreamActivity activity = controller.get();
        AppTestSupport.settle();
        return activity;
    }

    private RtcEngine engine() {
        // The engine comes from the application object, so it can still be read after the activity
        // finishes, as the leave checks need.
        return ((AppController) app).rtcEngineLive();
    }

    private static JsonObject live() {
        return AppTestSupport.serverState().getAsJsonObject("live");
    }

    private static int surfaces(LiveStreamActivity activity) {
        // Every rendered video, local or remote, is one child of the grid container.
        return activity.mVideoGridContainer.getChildCount();
    }

    @Test
    public void audienceWatchesTheVideoLinkAndReportsTheTimesOnLeaving() {
        LiveStreamActivity activity = start(2);
        WebView video = activity.findViewById(R.id.live_video_webview);
        assertEquals("http://127.0.0.1/stream/104", shadowOf(video).getLastLoadedUrl());
        ViewPager tabs = activity.findViewById(R.id.live_stream_view_pager);
        // There are two tabs, and the second is Q&A because qa_session_id is set; the
        // hidden-discussion test shows none when it is cleared.
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("Q&A", tabs.getAdapter().getPageTitle(1));

        // Robolectric's WebView never finishes a page by itself, so the callback is called by
        // hand, and the watch timer starts counting after it.
        shadowOf(video).getWebViewClient().onPageFinished(video, "http://127.0.0.1/stream/104");
        AppTestSupport.waitUntil("the watch timer", () -> activity.timerSeconds >= 2);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // pause, stop and destroy complete the lifecycle that finish() began, so onStop runs after
        // the back press as it would on a device.
        controller.pause().stop().destroy();
        AppTestSupport.waitUntil("the reported times", () -> live().getAsJsonArray("watch_times").size() > 0
                && live().getAsJsonArray("tracking").size() > 0);
        AppTestSupport.settle();
        // Leaving reports once, though onStop follows finish(), and the watch timer ends with the screen.
        assertEquals(1, live().getAsJsonArray("watch_times").size());
        assertEquals(1, live().getAsJsonArray("tracking").size());
        // ZERO as the next scheduled time means no task is left on the main looper, so no timer
        // keeps running after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals("104", live().getAsJsonArray("watch_times").get(0).getAsJsonObject().get("channel_name").getAsString());
        assertEquals("104", live().getAsJsonArray("tracking").get(0).getAsJsonObject().get("agenda_id").getAsString());
    }

    @Test
    public void hiddenDiscussionCentresTheVideoOnBlackAndTheNextSessionCountdownShows() {
        AppTestSupport.setSession(app, "hide_ls_discussion", "1");
        AppTestSupport.setSession(app, "qa_session_id", "");
        AppTestSupport.setSession(app, "is_next_sessions", "1");
        // 3,725,000 ms is 1 h 2 min 5 s, so the countdown starts at 01h : 02. Only the prefix is
        // checked because the minutes and seconds move while the test waits.
        GlobalData.difference_In_Time = 3_725_000;
        LiveStreamActivity activity = start(2);
        // With the discussion hidden and no Q&A session, the pager has no pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.live_stream_view_pager)).getAdapter().getCount());
        shadowOf((WebView) activity.findViewById(R.id.live_video_webview)).getWebViewClient()
                .onPageFinished(activity.findViewById(R.id.live_video_webview), "");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_discussion).getVisibility());
        assertEquals(app.getResources().getColor(R.color.black),
                ((ColorDrawable) activity.findViewById(R.id.ll_main).getBackground()).getColor());
        TextView countdown = activity.findViewById(R.id.txt_timer);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().startsWith("Session will start in 01h : 0"));
    }

    @Test
    public void broadcasterJoinsShowsThePreviewReportsItsUidAndRecords() {
        LiveStreamActivity activity = start(1);
        assertEquals("104", engine().getChannel());
        assertEquals(1, engine().getClientRole());
        assertEquals(1, surfaces(activity));
        // The engine's uid is a signed int, and masking with 0xFFFFFFFFL reads it as unsigned,
        // which is the form of the server's keys; for example, -1 becomes 4294967295.
        String uid = String.valueOf(engine().getUid() & 0xFFFFFFFFL);
        AppTestSupport.waitUntil("the reported uid", () -> live().getAsJsonObject("uids").has(uid));
        AppTestSupport.waitUntil("the recording", () -> activity.is_recording);
        // The activity sets sid when the recording starts, and the server keeps each recording
        // under its sid.
        JsonObject recording = live().getAsJsonObject("recordings").getAsJsonObject(activity.sid);
        assertEquals("104", recording.get("cname").getAsString());

        activity.findViewById(R.id.btn_leave).performClick();
        assertTrue(activity.isFinishing());
        // Leaving clears the engine's channel at once, but the recording stop reaches the server
        // later, hence the wait.
        assertEquals(null, engine().getChannel());
        AppTestSupport.waitUntil("the stopped recording", () -> !live().getAsJsonObject("recordings")
                .getAsJsonObject(activity.sid).get("running").getAsBoolean());
    }

    @Test
    public void broadcasterMutesSwitchesCameraTogglesBeautyAndEntersPictureInPicture() {
        LiveStreamActivity activity = start(1);
        String uid = String.valueOf(engine().getUid() & 0xFFFFFFFFL);
        AppTestSupport.waitUntil("the reported uid", () -> live().getAsJsonObject("uids").has(uid));

        activity.findViewById(R.id.live_btn_mute_audio).performClick();
        // Muting changes the engine at once and reaches the server later over HTTP, which is why
        // the server state is waited for.
        assertTrue(engine().isLocalAudioMuted());
        AppTestSupport.waitUntil("the reported mute", () -> "1".equals(muted(uid)));
        activity.findViewById(R.id.live_btn_mute_audio).performClick();
        assertFalse(engine().isLocalAudioMuted());
        AppTestSupport.waitUntil("the reported unmute", () -> "0".equals(muted(uid)));

        activity.findViewById(R.id.live_btn_mute_video).performClick();
        assertTrue(engine().isLocalVideoMuted());
        // Muting the video takes the local preview out of the grid, and unmuting puts it back.
        assertEquals(0, surfaces(activity));
        activity.findViewById(R.id.live_btn_mute_video).performClick();
        assertEquals(1, surfaces(activity));

        activity.findViewById(R.id.live_btn_switch_camera).performClick();
        assertFalse(engine().isFrontCamera());
        // Beauty is on from the start, so the first press turns it off.
        assertTrue(engine().isBeautyEnabled());
        activity.findViewById(R.id.live_btn_beautification).performClick();
        assertFalse(engine().isBeautyEnabled());

        activity.findViewById(R.id.btn_pip).performClick();
        assertTrue(activity.isInPictureInPictureMode());
    }

    private static String muted(String uid) {
        JsonObject user = live().getAsJsonObject("uids").getAsJsonObject(uid);
        // Returns null until the app has reported a mute state for that uid.
        return user.has("muted") ? user.get("muted").getAsString() : null;
    }

    @Test
    public void greenRoomCheckMovesTheBroadcasterToTheLiveOrThePreviewChannel() {
        AppTestSupport.setSession(app, "is_green_room", "1");
        AppTestSupport.setSession(app, "agenda_id", "107");
        LiveStreamActivity live = start(1);
        // For agenda 107 the green-room check answers live, and the channel becomes the agenda id
        // with _live appended.
        AppTestSupport.waitUntil("the live channel", () -> live.is_live);
        assertEquals("107_live", engine().getChannel());
        assertEquals("LIVE", ((TextView) live.findViewById(R.id.txt_label_liveStream)).getText().toString());
        // Pressing back finishes this activity before the second one starts on the same engine.
        live.onBackPressed();

        AppTestSupport.setSession(app, "agenda_id", "108");
        LiveStreamActivity preview = start(1);
        AppTestSupport.waitUntil("the preview channel", () -> "108_preview".equals(engine().getChannel()));
        // Settling before and after reading the uid gives any later rejoin time to happen; a
        // rejoin would change the channel or the uid checked below.
        AppTestSupport.settle();
        int uid = engine().getUid();
        AppTestSupport.settle();
        assertEquals("Greenroom", ((TextView) preview.findViewById(R.id.txt_label_liveStream)).getText().toString());
        // Nobody is live: the broadcaster stays in the preview channel, with one uid registered.
        assertEquals("108_preview", engine().getChannel());
        assertEquals(uid, engine().getUid());
        // This counts across all registered uids, so the broadcaster must not have registered
        // twice for agenda 108.
        assertEquals(1, live().getAsJsonObject("uids").entrySet().stream()
                .filter(entry -> entry.getValue().getAsJsonObject().get("agenda_id").getAsString().equals("108")).count());
    }

    @Test
    public void remoteUserIsRenderedAndLeavingRemovesIt() {
        LiveStreamActivity activity = start(1);
        // The engine reports a remote user, and the activity renders it after work on the looper,
        // so the surface count is waited for.
        engine().remoteUserJoined(5001);
        AppTestSupport.waitUntil("the remote video", () -> surfaces(activity) == 2);
        engine().remoteUserLeft(5001);
        AppTestSupport.waitUntil("the remote video gone", () -> surfaces(activity) == 1);
    }

    /** Another user's app reports its uid to the server, as a broadcaster does on joining. */
    private static void reportUid(String agenda, String user, int uid) throws IOException {
        // The POST has a form-encoded body, and the 200 answer means the server accepted the uid
        // for that agenda.
        HttpURLConnection post = (HttpURLConnection) new URL(MyUrls.updateUId).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("event_id=1&agenda_id=" + agenda + "&user_id=" + user + "&uid=" + uid).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        post.disconnect();
    }

    @Test
    public void greenRoomAudienceHearsTheLiveRemoteAndNotThePreview() throws IOException {
        AppTestSupport.setSession(app, "is_green_room", "1");
        AppTestSupport.setSession(app, "agenda_id", "107");
        // Two uids are registered for agenda 107. The checks below expect 5001 to be heard, while
        // 5002 and the unregistered 5009 are muted.
        reportUid("107", "21", 5001);
        reportUid("107", "22", 5002);
        LiveStreamActivity activity = start(2);
        engine().remoteUserJoined(5001);
        // The audience shows the remote user in the grid and hides the WebView.
        AppTestSupport.waitUntil("the live remote", () -> activity.mVideoGridContainer.getVisibility() == View.VISIBLE
                && surfaces(activity) == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.live_video_webview).getVisibility());
        assertFalse(engine().isRemoteAudioMuted(5001));
        engine().remoteUserJoined(5002);
        AppTestSupport.waitUntil("the muted preview", () -> engine().isRemoteAudioMuted(5002));
        engine().remoteUserJoined(5009);
        AppTestSupport.waitUntil("the muted unknown uid", () -> engine().isRemoteAudioMuted(5009));
    }

    @Test
    public void viewerFallsBackToTheVideoLinkWhenTheLastRemoteLeaves() throws IOException {
        reportUid("104", "21", 5001);
        LiveStreamActivity activity = start(2);
        WebView video = activity.findViewById(R.id.live_video_webview);
        engine().remoteUserJoined(5001);
        AppTestSupport.waitUntil("the remote video", () -> activity.mVideoGridContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, video.getVisibility());
        engine().remoteUserLeft(5001);
        // When the last remote user leaves, the grid is hidden and the WebView comes back with the
        // session's video link.
        AppTestSupport.waitUntil("the video link", () -> video.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mVideoGridContainer.getVisibility());
        assertEquals("http://127.0.0.1/stream/104", shadowOf(video).getLastLoadedUrl());
    }

    @Test
    public void screenShareTakesTheGridAndTheRecordingLayout() throws IOException {
        // Uid 5003 is registered before the broadcaster starts, and the app treats that uid
        // joining as a screen share.
        reportUid("104", "23", 5003);
        LiveStreamActivity activity = start(1);
        AppTestSupport.waitUntil("the recording", () -> activity.is_recording);
        engine().remoteUserJoined(5003);
        AppTestSupport.waitUntil("the screen share", () -> activity.isScreenShare && surfaces(activity) == 1);
        assertEquals(5003, activity.uidScreenShare);
        AppTestSupport.waitUntil("the shared layout", () -> live().getAsJsonObject("recordings")
                .getAsJsonObject(activity.sid).has("layout"));
        JsonObject layout = live().getAsJsonObject("recordings").getAsJsonObject(activity.sid).getAsJsonObject("layout");
        // The layout sent for the running recording names the shared uid in maxResolutionUid.
        assertEquals(2, layout.get("mixedVideoLayout").getAsInt());
        assertEquals("5003", layout.get("maxResolutionUid").getAsString());
    }

    /** The channel names of the recordings that run. */
    private static List<String> runningRecordings() {
        // The server state is read on every call, so each use inside waitUntil sees fresh data.
        List<String> running = new ArrayList<>();
        for (Map.Entry<String, JsonElement> recording : live().getAsJsonObject("recordings").entrySet()) {
            if (recording.getValue().getAsJsonObject().get("running").getAsBoolean()) {
                running.add(recording.getValue().getAsJsonObject().get("cname").getAsString());
            }
        }
        return running;
    }

    @Test
    public void socketMessagesMuteAndSwitchBetweenLiveAndPreview() {
        LiveStreamActivity activity = start(1);
        Robolectric.buildService(WebSocketsService.class).create().startCommand(0, 1);
        // A second client on the app's socket URL sends the messages, and the app acts on them as
        // the assertions show.
        WebSocket moderator = new OkHttpClient().newWebSocket(new Request.Builder().url(MyUrls.socket_url).build(),
                new WebSocketListener() { });
        // Settling gives both sockets time to connect before any message is sent.
        AppTestSupport.settle();

        moderator.send("{\"event\":\"mute\",\"status\":\"mute\",\"agenda_id\":\"104\"}");
        AppTestSupport.waitUntil("the mute", () -> engine().isLocalAudioMuted());
        assertFalse(activity.findViewById(R.id.live_btn_mute_audio).isActivated());
        moderator.send("{\"event\":\"mute\",\"status\":\"unmute\",\"agenda_id\":\"104\"}");
        AppTestSupport.waitUntil("the unmute", () -> !engine().isLocalAudioMuted());

        // The first recording is awaited first, so a count of two below means going live started
        // exactly one more.
        AppTestSupport.waitUntil("the recording", () -> activity.is_recording);
        moderator.send("{\"event\":\"live\",\"is_live\":true,\"agenda_id\":\"104\"}");
        AppTestSupport.waitUntil("the live channel", () -> "104_live".equals(engine().getChannel()));
        // Going live acquires and starts another recording of the session's channel.
        AppTestSupport.waitUntil("the second recording", () -> runningRecordings().size() == 2);
        assertEquals(List.of("104", "104"), runningRecordings());
        moderator.send("{\"event\":\"live\",\"is_live\":false,\"agenda_id\":\"104\"}");
        AppTestSupport.waitUntil("the preview channel", () -> "104_preview".equals(engine().getChannel()));
        // Going back to preview stops the extra recording and leaves the first one running.
        AppTestSupport.waitUntil("the stopped recording", () -> runningRecordings().size() == 1);
        // Close code 1000 is the normal WebSocket closure.
        moderator.close(1000, null);
    }

    @Test
    public void socketLinkMessageChangesTheAudiencesVideo() {
        AppTestSupport.setSession(app, "is_green_room", "1");
        LiveStreamActivity activity = start(2);
        WebView video = activity.findViewById(R.id.live_video_webview);
        // In the green room the audience loads the stage link instead of the plain video link.
        AppTestSupport.waitUntil("the stage link", () -> "http://127.0.0.1/stream/104-stage".equals(shadowOf(video).getLastLoadedUrl()));
        Robolectric.buildService(WebSocketsService.class).create().startCommand(0, 1);
        WebSocket moderator = new OkHttpClient().newWebSocket(new Request.Builder().url(MyUrls.socket_url).build(),
                new WebSocketListener() { });
        AppTestSupport.settle();
        // A broadcaster's messages go to every app of the session; a viewer acts on the link alone.
        moderator.send("{\"event\":\"mute\",\"status\":\"mute\",\"agenda_id\":\"104\"}");
        moderator.send("{\"event\":\"live\",\"is_live\":true,\"agenda_id\":\"104\"}");
        moderator.send("{\"event\":\"link\",\"id\":\"72\",\"tv_live\":\"0\",\"agenda_id\":\"104\"}");
        AppTestSupport.waitUntil("the hall link", () -> "http://127.0.0.1/stream/104-hall".equals(shadowOf(video).getLastLoadedUrl()));
        AppTestSupport.settle();
        assertFalse(engine().isLocalAudioMuted());
        assertFalse(activity.is_live);
        assertEquals(0, surfaces(activity));
        // The server's resources map stays empty, so the viewer asked the server for nothing.
        assertEquals(0, live().getAsJsonObject("resources").size());
        moderator.close(1000, null);
    }
}
