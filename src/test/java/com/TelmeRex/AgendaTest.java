/*
 * Robolectric tests of the agenda screen that open MainActivity after AppTestSupport.start has
 * prepared the app, then check what each day page lists. The helpers build the activity and poll
 * until the tab count and pager content match. They then fetch a day's fragment view straight from
 * the pager's current adapter and flatten its rows into headings, with " (LIVE)" added when the
 * live mark is visible. Tests change session values with setSession before opening, or set
 * CURRENT_FRAG and reload. They check views, the agenda and welcome_screen tables in SQLite, and
 * the broadcasts the app sent.
 */
package com.TelmeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SQLiteDatabaseHandler;
import com.TelmeRex.Util.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The agenda screen (screen 6), the screen the app opens on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * Application context used for setup, session writes and direct database reads.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each starts from what start prepares; tests then change
        // session values on top of that.
        AppTestSupport.start(app);
    }

    private static MainActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the app and waits until the agenda's day tabs are shown. */
    private static MainActivity openWithAgenda() {
        MainActivity activity = open();
        // The full agenda has three dates, so the wait looks for three tabs; any other count keeps
        // it polling.
        waitForTabs(activity, 3);
        return activity;
    }

    private static void waitForTabs(MainActivity activity, int count) {
        AppTestSupport.waitUntil(count + " day tabs", () -> {
            TabLayout tabs = activity.findViewById(R.id.Agenda_tab_layout);
            ViewPager pager = activity.findViewById(R.id.Agenda_view_pager);
            // All four conditions are needed: the tabs can be visible before the pager has an
            // adapter or any laid-out page, and page() relies on that adapter.
            return tabs != null && tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == count
                    && pager.getAdapter() != null && pager.getChildCount() > 0;
        });
    }

    private static View view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** The view of a day's page, from whichever adapter the pager holds now (or null). */
    private static View page(MainActivity activity, int day) {
        ViewPager pager = activity.findViewById(R.id.Agenda_view_pager);
        // For a fragment pager adapter, instantiateItem returns the fragment already held at that
        // position or adds a new one, and finishUpdate commits that pending transaction so the
        // fragment can create its view.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, day);
        pager.getAdapter().finishUpdate(pager);
        // Null until the fragment has created its view, which is why rows waits for it first.
        return page.getView();
    }

    /** The rows listed on a day's page: heading, and whether the live mark shows. */
    private static List<String> rows(MainActivity activity, int day) {
        // Each poll calls page() again, which reads the pager's adapter afresh, so a new adapter
        // set by a reload or a switch is picked up.
        AppTestSupport.waitUntil("the page", () -> page(activity, day) != null);
        LinearLayout list = page(activity, day).findViewById(R.id.agenda_rows);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String heading = ((TextView) row.findViewById(R.id.agenda_heading)).getText().toString();
            // A row headed "Networking lunch" whose live mark is hidden gives just that heading; a
            // visible live mark appends " (LIVE)" to the heading.
            out.add(row.findViewById(R.id.agenda_live).getVisibility() == View.VISIBLE ? heading + " (LIVE)" : heading);
        }
        return out;
    }

    private static void reload(MainActivity activity) {
        // Sets the screen number before asking the activity to reload, then settles so the new
        // fragment's views exist before any checks run.
        GlobalData.CURRENT_FRAG = 6;
        activity.reloadFragment();
        AppTestSupport.settle();
    }

    @Test
    public void fullAgendaShowsOneTabPerDateInTimeOrderWithTodaySelected() {
        MainActivity activity = openWithAgenda();
        TabLayout tabs = activity.findViewById(R.id.Agenda_tab_layout);
        // Of tabs 0 to 2, tab 1 must be selected, the date the test name calls today.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(Arrays.asList("Workshop: mobile apps", "Live panel: the future of events (LIVE)", "Networking lunch"),
                rows(activity, 1));
        assertEquals(Arrays.asList("Closing talk", "Green room rehearsal"), rows(activity, 2));
    }

    @Test
    public void sortOrderZeroListsSessionsBySortOrder() {
        // With sort order "0", day 1 is listed by the sessions' sort-order value instead of by
        // time, so the live panel moves from second place to first.
        AppTestSupport.setSession(app, "agenda_sort_order", "0");
        MainActivity activity = openWithAgenda();
        assertEquals(Arrays.asList("Live panel: the future of events (LIVE)", "Networking lunch", "Workshop: mobile apps"),
                rows(activity, 1));
    }

    @Test
    public void viewMyAgendaShowsTheUsersSessionsAndMeetingsByDate() {
        MainActivity activity = openWithAgenda();
        // Switches to the user's agenda. The wait keys on day 1 having two rows, because the full
        // agenda shows three there.
        view(activity, R.id.view_agenda).performClick();
        AppTestSupport.waitUntil("the user's agenda", () -> {
            ViewPager pager = activity.findViewById(R.id.Agenda_view_pager);
            return pager.getAdapter() != null && rows(activity, 1).size() == 2;
        });
        assertEquals(Arrays.asList("Opening keynote"), rows(activity, 0));
        assertEquals(Arrays.asList("Live panel: the future of events (LIVE)", "Meeting with Grace Hopper"), rows(activity, 1));
        // After the switch, the session records "1" for the user's-agenda view.
        assertEquals("1", new SessionManager(app).getAgendaorMyagendastatus());
    }

    @Test
    public void userWithoutSavedSessionsSeesTheEmptyMessage() {
        // User 8 has no saved sessions, so the switch must show the empty message and hide the
        // tabs.
        AppTestSupport.setSession(app, "user_id", "8");
        MainActivity activity = openWithAgenda();
        view(activity, R.id.view_agenda).performClick();
        TextView empty = activity.findViewById(R.id.Agenda_empty_view);
        AppTestSupport.waitUntil("the empty message", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You have Not Saved Any Sesssions Yet", empty.getText().toString());
        assertEquals(View.GONE, view(activity, R.id.Agenda_tab_layout).getVisibility());
    }

    @Test
    public void savedAndBlockedIdsReachTheDatabase() {
        openWithAgenda();
        // Waits until exactly 105 is blocked, then expects exactly 102, 104 and 106 to be saved,
        // all for user 7.
        AppTestSupport.waitUntil("the blocked flags", () -> flagged("is_blocked").equals(Arrays.asList("105")));
        assertEquals(Arrays.asList("102", "104", "106"), flagged("is_saved"));
    }

    private List<String> flagged(String column) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = new SQLiteDatabaseHandler(app).getReadableDatabase().rawQuery(
                "SELECT agenda_id FROM agenda WHERE " + column + " = 1 AND user_id = '7' ORDER BY agenda_id", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    @Test
    public void welcomeScreenShowsTheStoredHtmlUntilProceed() {
        MainActivity activity = openWithAgenda();
        // Reloading the agenda after its first load brings up the welcome screen with the stored
        // HTML.
        reload(activity);
        View welcome = view(activity, R.id.relative_welcomeScreen);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        WebView web = activity.findViewById(R.id.agenda_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Welcome to the event</h2>"));
        // A link that no installed app opens is passed over.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/programme.pdf"));
        view(activity, R.id.proceed_button).performClick();
        assertEquals(View.GONE, welcome.getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.empty_state_layout).getVisibility());
    }

    @Test
    public void refreshDropsAWelcomeScreenThatTheServerDropped() {
        SQLiteDatabaseHandler database = new SQLiteDatabaseHandler(app);
        ContentValues stale = new ContentValues();
        stale.put("event_id", "1");
        stale.put("category_id", "9");
        stale.put("screen_content", "<p>Old welcome</p>");
        // Seeds a welcome_screen row for event 1, category 9 before opening; after the refresh,
        // that row's content must be gone.
        database.getWritableDatabase().insert("welcome_screen", null, stale);
        openWithAgenda();
        assertEquals("", database.getAgendaWelcomeScreenData("1", "9"));
    }

    @Test
    public void eventWithoutSessionsSaysSo() {
        // No active network is set before the activity opens; isShown on the message also requires
        // every parent to be visible.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = open();
        TextView empty = activity.findViewById(R.id.Agenda_empty_view);
        AppTestSupport.waitUntil("the empty message", () -> empty.isShown());
        assertEquals("There are no sessions in the agenda yet.", empty.getText().toString());
    }

    @Test
    public void welcomeScreenIsSkippedForUidVersionEvents() {
        MainActivity activity = openWithAgenda();
        // The flag is set only after the first load, so it takes effect on the reload below.
        AppTestSupport.setSession(app, "uid_version", "1");
        reload(activity);
        assertEquals(View.GONE, view(activity, R.id.relative_welcomeScreen).getVisibility());
    }

    @Test
    public void headerAndFooterAdsShowAndOfflineTheCachedOnes() {
        MainActivity activity = openWithAgenda();
        AppTestSupport.waitUntil("the ads", () -> view(activity, R.id.header_ad) != null && view(activity, R.id.footer_ad) != null);
        RelativeLayout adContainer = activity.findViewById(R.id.adContainer);
        // The header ad must be a direct child of adContainer.
        assertEquals(adContainer, view(activity, R.id.header_ad).getParent());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the reload must still show both ads, taken from what the online
        // load kept.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        reload(activity);
        assertNotNull(view(activity, R.id.header_ad));
        assertNotNull(view(activity, R.id.footer_ad));
    }

    @Test
    public void loggedOutUserWithForcedLoginSeesTheLoginRequiredLayout() {
        AppTestSupport.setSession(app, "is_login", "0");
        AppTestSupport.setSession(app, "is_force_login", "1");
        MainActivity activity = open();
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, view(activity, R.id.loginrequiredlayout).getVisibility());
        // The prompt is the layout's first child; isShown confirms that the whole parent chain is
        // visible.
        TextView prompt = (TextView) ((ViewGroup) view(activity, R.id.loginrequiredlayout)).getChildAt(0);
        assertTrue(prompt.isShown());
        assertEquals("Please log in to see the agenda.", prompt.getText().toString());
        assertEquals(View.GONE, view(activity, R.id.frame_mainLayout).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.fab).getVisibility());
    }

    @Test
    public void fabMenuOpensAndCloses() {
        // The floating menu shows with an empty agenda of the user.
        AppTestSupport.setSession(app, "user_id", "8");
        MainActivity activity = openWithAgenda();
        view(activity, R.id.view_agenda).performClick();
        AppTestSupport.waitUntil("the floating button", () -> view(activity, R.id.fab).isShown());
        // The two menu buttons and their two labels: all four must show after the first click and
        // all be GONE after the second.
        int[] menu = {R.id.fab1, R.id.fab4, R.id.txt_addappointment, R.id.txt_markunavailable};
        view(activity, R.id.fab).performClick();
        for (int id : menu) {
            assertTrue(view(activity, id).isShown());
        }
        assertEquals("Mark unavailable", ((TextView) view(activity, R.id.txt_markunavailable)).getText().toString());
        assertNotNull(((ImageView) view(activity, R.id.fab4)).getDrawable());
        view(activity, R.id.fab).performClick();
        // Settling before the GONE checks lets any queued closing work finish.
        AppTestSupport.settle();
        for (int id : menu) {
            assertEquals(View.GONE, view(activity, id).getVisibility());
        }
    }

    @Test
    public void agendaIsFetchedOnceAndTheScreenReloadsOnlyOnAChange() {
        openWithAgenda();
        AppTestSupport.settle();
        // Robolectric records every broadcast sent since start; exactly one agenda-update intent
        // is expected across the whole open and settle.
        long updates = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.TelmeRex.updateAgedaDataBroadCast".equals(intent.getAction())).count();
        assertEquals(1, updates);
    }

    @Test
    public void broadcastsReloadAsTheirReceiversSay() {
        MainActivity activity = openWithAgenda();
        Fragment before = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // A changed agenda reloads the screen and skips the welcome screen once.
        activity.sendBroadcast(new Intent("com.TelmeRex.updateAgedaDataBroadCast"));
        AppTestSupport.settle();
        Fragment reloaded = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Reference inequality shows the fragment in content_frame was replaced, not updated in
        // place.
        assertTrue(reloaded != before);
        assertEquals(View.GONE, view(activity, R.id.relative_welcomeScreen).getVisibility());

        // A changed user agenda refreshes and reloads as a meeting reload.
        activity.sendBroadcast(new Intent("com.TelmeRex.updateMyAgedaDataBroadCast"));
        AppTestSupport.settle();
        Fragment meetingReload = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A meeting reload is recognised by isMeeting being true in the new fragment's arguments.
        assertTrue(meetingReload.getArguments().getBoolean("isMeeting"));
        // Waits for three tabs again, so the next broadcast acts on a fully loaded screen.
        waitForTabs(activity, 3);

        // Saved-session updates switch to the user's agenda.
        activity.sendBroadcast(new Intent("com.TelmeRex.updateMyAgedaDataBroadCastSaved"));
        AppTestSupport.waitUntil("the user's agenda", () -> rows(activity, 1).contains("Meeting with Grace Hopper"));

        // A user-wise refresh reloads the opening view: the full agenda.
        activity.sendBroadcast(new Intent("com.TelmeRex.userwiseAgendaRefresh"));
        AppTestSupport.waitUntil("the full agenda", () -> rows(activity, 1).contains("Workshop: mobile apps"));

        // A removal rewrites the saved flags and reloads the full agenda.
        activity.sendBroadcast(new Intent("com.TelmeRex.updateMyAgendaRemove").setPackage(activity.getPackageName()));
        AppTestSupport.settle();
        // Three rows on day 1 is the full agenda's count, against two in the user's agenda.
        assertEquals(3, rows(activity, 1).size());
    }
}
