/*
 * Drives MainActivity and LiveStreamActivity through a series of screens and saves each one as a
 * PNG under target/screens; nothing is asserted. Each test first calls AppTestSupport.start, then
 * builds activities with Robolectric and waits with waitUntil until the screen's key views exist.
 * It then passes the activity to screenshot, which settles pending work and draws the window's
 * decor view into a bitmap. Native graphics mode and the fixed 411×800 dp qualifier give real
 * pixels at the same size every run. Between steps, session values are changed with setSession,
 * and GlobalData.CURRENT_FRAG chooses which screen loadFragment opens.
 */
package com.TelmeRex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.TelmeRex.Activity.LiveStreamActivity;
import com.TelmeRex.Adapter.NotificationMeetingListAdapter;
import com.TelmeRex.Bean.NotificationMeeting;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SessionManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Runs the app under Robolectric against the event server (base_url, or one of its own), with
 * the signed-in session of the server's data file, and saves a screenshot of each screen it opens
 * under target/screens/. Started by the README's run command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class AppRun {

    /**
     * A relative path, resolved against the directory the tests run in.
     */
    private static final Path SCREENS = Paths.get("target", "screens");

    static void screenshot(Activity activity, String name) throws IOException {
        // Settling first lets pending layout and posted work finish so the decor view has a size;
        // a zero width or height would make createBitmap throw.
        AppTestSupport.settle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Files.createDirectories(SCREENS);
        try (FileOutputStream out = new FileOutputStream(SCREENS.resolve(name + ".png").toFile())) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + SCREENS.resolve(name + ".png"));
    }

    @Test
    public void agenda() throws IOException {
        AppTestSupport.start(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil("the agenda", () -> {
            ViewPager pager = activity.findViewById(R.id.Agenda_view_pager);
            return pager != null && pager.getAdapter() != null && pager.getChildCount() > 0;
        });
        screenshot(activity, "agenda");
        activity.findViewById(R.id.view_agenda).performClick();
        AppTestSupport.waitUntil("the user's agenda", () -> {
            ViewPager pager = activity.findViewById(R.id.Agenda_view_pager);
            // A pager holding three pages marks the user's agenda here.
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0;
        });
        screenshot(activity, "my_agenda");

        // A user with no saved sessions, with the floating menu open, then a signed-out one.
        AppTestSupport.setSession(activity, "user_id", "8");
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        empty.findViewById(R.id.view_agenda).performClick();
        AppTestSupport.waitUntil("the floating button", () -> empty.findViewById(R.id.fab).isShown());
        empty.findViewById(R.id.fab).performClick();
        screenshot(empty, "my_agenda_empty");
        AppTestSupport.setSession(activity, "is_login", "0");
        AppTestSupport.setSession(activity, "is_force_login", "1");
        // Built only after both flags are written, so this activity opens as signed out with
        // forced login.
        screenshot(Robolectric.buildActivity(MainActivity.class).setup().get(), "login_required");
    }

    @Test
    public void maps() throws IOException {
        AppTestSupport.start(RuntimeEnvironment.getApplication());
        // The location permission is granted before any map screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair holds the map id stored in the session and the screenshot name; for id 3 the
        // wait also accepts the no-map card.
        String[][] maps = {{"1", "street_map"}, {"2", "floor_plan"}, {"3", "no_map"}};
        for (String[] map : maps) {
            new SessionManager(activity).setMapid(map[0]);
            // The screen number is set again before every loadFragment, together with the map id
            // just stored.
            GlobalData.CURRENT_FRAG = 19;
            activity.loadFragment();
            AppTestSupport.waitUntil("the map title or the no-map card", () -> {
                View title = activity.findViewById(R.id.map_title);
                return title != null && (title.getVisibility() == View.VISIBLE
                        || activity.findViewById(R.id.card_nomap).getVisibility() == View.VISIBLE);
            });
            screenshot(activity, map[1]);
        }
    }

    @Test
    public void liveStream() throws IOException {
        AppTestSupport.start(RuntimeEnvironment.getApplication());
        // The live settings the agenda's session screen stores before it opens the stream.
        String[][] live = {{"agenda_id", "104"}, {"is_green_room", "0"}, {"video_link", "http://127.0.0.1/stream/104"},
                {"hide_ls_discussion", "0"}, {"qa_session_id", "5"}, {"presentation_id", ""}, {"is_next_sessions", "0"},
                {"record_broadcasting", "0"}};
        for (String[] setting : live) {
            // Written into the session before any stream activity is built, so LiveStreamActivity
            // finds them when it is created.
            AppTestSupport.setSession(RuntimeEnvironment.getApplication(), setting[0], setting[1]);
        }
        // Index 0 is unused, so the loop's role number picks its name directly: role 1 saves
        // live_broadcaster and role 2 saves live_audience.
        String[] roles = {"", "broadcaster", "audience"};
        for (int role = 1; role <= 2; role++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamActivity.class).putExtra("key_client_role", role);
            LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class, intent).setup().get();
            screenshot(activity, "live_" + roles[role]);
            // Back is pressed on each stream activity before the next role's activity is built.
            activity.onBackPressed();
        }
    }

    @Test
    public void meetingsAndDocumentFeedback() throws IOException {
        AppTestSupport.start(RuntimeEnvironment.getApplication());
        // Set before the activity is built, so the first screen it loads is the one this number
        // selects.
        GlobalData.CURRENT_FRAG = 110;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The meeting list as the meetings screen of the larger program shows it.
        ArrayList<NotificationMeeting> meetings = AppTestSupport.data("meetings",
                new TypeToken<ArrayList<NotificationMeeting>>() { }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NotificationMeetingListAdapter(meetings, activity));
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(list);
        screenshot(activity, "meetings");

        Bundle document = new Bundle();
        document.putString("doc_id", "41");
        // Rating and review travel as strings in the bundle; the rating "2.5" is text, not a
        // number.
        document.putString("ratingBar", "2.5");
        document.putString("review", "Clear and short");
        GlobalData.CURRENT_FRAG = 47;
        ((ViewGroup) activity.findViewById(R.id.content_frame)).removeView(list);
        activity.loadFragment(document);
        screenshot(activity, "document_feedback");
    }
}
