/*
 * Tests list adapters, image-load listeners, a match-making pager and a dialog callback by hosting
 * them in a real MainActivity's content frame, fed from the data file's lists through
 * AppTestSupport.data. Images come from the local server as solid-colour placeholders. assertShows
 * waits until an ImageView's drawable, painted into a bitmap, has the expected colour at its
 * centre, which proves which URL a row loaded. dataPlus adds a changed copy of an entry to reach
 * cases the data file lacks, and several tests rebind a recycled holder to a later position to
 * check that old content is cleared. Session colours and time formats are changed with setSession
 * and show up once an adapter is built again or rebound.
 */
package com.TelmeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.TelmeRex.Adapter.AdapterActivity.PostImageRequestListener;
import com.TelmeRex.Adapter.AdapterActivity.ProfileImageRequestListener;
import com.TelmeRex.Adapter.Document.SpeakerListAdapter;
import com.TelmeRex.Adapter.Gamification.GamificationLeaderBord_Adapter;
import com.TelmeRex.Adapter.Gamification.GamificationSurveyAdapter;
import com.TelmeRex.Adapter.MapListAdapter;
import com.TelmeRex.Adapter.MapListAdapterNew;
import com.TelmeRex.Adapter.MatchMaking.MatchMakingPagerAdapter;
import com.TelmeRex.Bean.DocumentModule.Linked_Speaker;
import com.TelmeRex.Bean.Gamification.GamificationLeaderBoardList;
import com.TelmeRex.Bean.Gamification.GamificationSurvey;
import com.TelmeRex.Bean.Map.MapListData;
import com.TelmeRex.Bean.MatchMaking.MatchMakingModuleNameData;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.SessionManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.function.Consumer;

import app.ui.dialog.DismissDialogCallback;

/**
 * The list components made for screens of the larger program, run as those screens would: in
 * MainActivity, on the data file's lists parsed as the server sends them, with the server's
 * placeholder images (each a solid colour, which tells them apart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListComponentsTest {

    /**
     * These are the colours the server's placeholders are expected to have, one for each kind of
     * image, so a row that loads the wrong URL fails the colour check.
     */
    private static final int MAP_ICON = Color.rgb(67, 160, 71);
    private static final int FLOOR_PLAN_ICON = Color.rgb(142, 36, 170);
    private static final int STATIC_MAP = Color.rgb(165, 214, 167);
    private static final int FLOOR_PLAN = Color.rgb(224, 224, 224);
    private static final int PHOTO = Color.rgb(30, 136, 229);
    private static final int LOGO = Color.rgb(239, 108, 0);

    private Context app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.start(app);
        // This is set before the activity is built. The match-making test later expects this value
        // at the top of the fragment stack after a tap.
        GlobalData.CURRENT_FRAG = 40;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A list in MainActivity's content frame, as a screen of the larger program shows it. */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // A fresh RecyclerView replaces whatever the frame held, so the list is laid out at the
        // frame's size and its visible rows are bound.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        show(list);
        AppTestSupport.settle();
        return list;
    }

    private void show(View view) {
        ViewGroup frame = activity.findViewById(R.id.content_frame);
        // Removing the activity's own screen leaves only the view under test in the frame.
        frame.removeAllViews();
        frame.addView(view);
        AppTestSupport.settle();
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that are laid out have a holder; asking for any other position makes this
        // throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits until an ImageView shows the image of the given colour (Glide decodes to RGB 565, so
     * the channels match to 8 levels).
     */
    private static void assertShows(int colour, ImageView view) {
        AppTestSupport.waitUntil(String.format("#%06X in the image", colour & 0xFFFFFF), () -> {
            Drawable drawable = view.getDrawable();
            // A view with no drawable yet, or one not yet measured, is not a match, so the wait
            // goes on.
            if (drawable == null || view.getWidth() == 0) {
                return false;
            }
            // The drawable is drawn at the view's size into a new ARGB bitmap, and the pixel at
            // its centre is read.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            drawable.draw(new Canvas(bitmap));
            int shown = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            // For example, MAP_ICON has blue 71; RGB 565 keeps only the top five bits of blue,
            // which can leave 64, a gap of 7 that is still under 8. Requiring alpha 255 means the
            // image must cover the centre completely.
            return Math.abs(Color.red(shown) - Color.red(colour)) < 8 && Math.abs(Color.green(shown) - Color.green(colour)) < 8
                    && Math.abs(Color.blue(shown) - Color.blue(colour)) < 8 && Color.alpha(shown) == 255;
        });
    }

    /** The data file's list, with a changed copy of one of its entries added at the end. */
    private static <T> ArrayList<T> dataPlus(String name, Type type, int index, Consumer<JsonObject> change) throws Exception {
        // The copy is added after the original entries, so it takes the next position in the list.
        return AppTestSupport.data(name, type, list -> {
            // deepCopy leaves the original entry as it was while the change edits the copy.
            JsonObject copy = list.get(index).deepCopy().getAsJsonObject();
            change.accept(copy);
            list.add(copy);
        });
    }

    private static int colour(Drawable background) {
        // The cast expects a GradientDrawable with a single colour; any other background makes it
        // throw.
        return ((GradientDrawable) background).getColor().getDefaultColor();
    }

    @Test
    public void mapListLoadsTheStaticMapOrTheFloorPlan() throws Exception {
        // Each test reads fresh data, so edits made to a list in one test never reach another.
        ArrayList<MapListData.MapNewData> maps = AppTestSupport.data("maps", new TypeToken<ArrayList<MapListData.MapNewData>>() { }.getType());
        MapListAdapter adapter = new MapListAdapter(activity, maps);
        RecyclerView list = list(adapter);

        assertEquals("Street map", text(row(list, 0), R.id.place_name));
        assertShows(MAP_ICON, row(list, 0).findViewById(R.id.map_icon));
        assertShows(STATIC_MAP, row(list, 0).findViewById(R.id.map_image));
        // The server records the marker parameter of every static map request it receives, and the
        // first one recorded belongs to the first row.
        assertEquals("color:red|label:|51.5007, -0.1246",
                AppTestSupport.serverState().getAsJsonArray("static_map_markers").get(0).getAsString());

        assertShows(FLOOR_PLAN_ICON, row(list, 1).findViewById(R.id.map_icon));
        assertShows(FLOOR_PLAN, row(list, 1).findViewById(R.id.map_image));

        // Settling before the null check gives any stray load time to arrive, so a null drawable
        // means the third row never loaded an image.
        AppTestSupport.settle();
        assertNull(((ImageView) row(list, 2).findViewById(R.id.map_image)).getDrawable());

        // The floor plan's row, recycled for a map without an image, is cleared.
        MapListAdapter.ViewHolder recycled = (MapListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        // Calling bindViewHolder directly rebinds the holder the way recycling would, without any
        // scrolling.
        adapter.bindViewHolder(recycled, 2);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.map_image)).getDrawable());
    }

    @Test
    public void newMapListShowsTheIconByPriorityAndTheBadgeInTheSessionColours() throws Exception {
        ArrayList<MapListData.MapNewData> maps = dataPlus("maps", new TypeToken<ArrayList<MapListData.MapNewData>>() { }.getType(),
                2, parking -> parking.addProperty("Map_title", ""));
        RecyclerView list = list(new MapListAdapterNew(activity, maps));
        assertEquals("Street map", text(row(list, 0), R.id.user_name));
        assertEquals("How to reach the venue", text(row(list, 0), R.id.user_desc));
        assertShows(MAP_ICON, row(list, 0).findViewById(R.id.user_sqrimage));
        assertShows(FLOOR_PLAN_ICON, row(list, 1).findViewById(R.id.user_sqrimage));

        // The third map has no icon, so the square image is hidden and a lettered badge takes its
        // place.
        View parking = row(list, 2);
        assertEquals(View.GONE, parking.findViewById(R.id.user_sqrimage).getVisibility());
        TextView badge = parking.findViewById(R.id.txt_profileName);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("P", badge.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), colour(badge.getBackground()));
        assertEquals("", text(row(list, 3), R.id.txt_profileName));

        // With fundrising_status set to 1 the badge colour changes, and a newly built adapter
        // picks up the new colour.
        AppTestSupport.setSession(app, "fundrising_status", "1");
        list = list(new MapListAdapterNew(activity, maps));
        assertEquals(Color.parseColor("#00897B"), colour(row(list, 2).findViewById(R.id.txt_profileName).getBackground()));
    }

    @Test
    public void surveyListTicksFilledSurveysInTheSessionColour() throws Exception {
        ArrayList<GamificationSurvey> surveys = AppTestSupport.data("surveys", new TypeToken<ArrayList<GamificationSurvey>>() { }.getType());
        RecyclerView list = list(new GamificationSurveyAdapter(surveys, activity));
        View filled = row(list, 0);
        assertEquals("Session feedback", text(filled, R.id.txt_name));
        assertEquals("10", text(filled, R.id.txt_point));
        assertEquals("Points", text(filled, R.id.txt_point_title));
        ImageView tick = filled.findViewById(R.id.img_greenTick);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // The tick carries the session colour through its tint, not through its drawable.
        assertEquals(Color.parseColor("#1565C0"), tick.getImageTintList().getDefaultColor());
        // INVISIBLE rather than GONE keeps the tick's space, so rows keep the same layout whether
        // or not their survey is filled.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.img_greenTick).getVisibility());

        AppTestSupport.setSession(app, "fundrising_status", "1");
        list = list(new GamificationSurveyAdapter(surveys, activity));
        assertEquals(Color.parseColor("#6A1B9A"),
                ((ImageView) row(list, 0).findViewById(R.id.img_greenTick)).getImageTintList().getDefaultColor());
    }

    @Test
    public void leaderBoardShowsOnlyTheCardOfEachRank() throws Exception {
        // A copy of the first entry with no logo is added at position 5 and is used below for the
        // recycled row.
        ArrayList<GamificationLeaderBoardList> entries = dataPlus("leaderboard", new TypeToken<ArrayList<GamificationLeaderBoardList>>() { }.getType(),
                0, grace -> grace.addProperty("logo", ""));
        GamificationLeaderBord_Adapter adapter = new GamificationLeaderBord_Adapter(entries, activity);
        RecyclerView list = list(adapter);
        // Every row has one card for each rank, and a row must show only the card for its own
        // position.
        int[] cards = {R.id.cardView_firstRank, R.id.cardView_secondRank, R.id.cardView_thirdRank,
                R.id.cardView_fourthdRank, R.id.cardView_fifthdRank};
        for (int rank = 0; rank < 5; rank++) {
            for (int card = 0; card < 5; card++) {
                // For example, at index 2 only cardView_thirdRank is visible and the other four
                // cards are gone.
                assertEquals("rank " + (rank + 1) + ", card " + (card + 1), card == rank ? View.VISIBLE : View.GONE,
                        row(list, rank).findViewById(cards[card]).getVisibility());
            }
        }
        View first = row(list, 0);
        assertEquals("Grace Hopper", text(first, R.id.txt_name));
        assertEquals("Compilers Inc", text(first, R.id.txt_companyName));
        assertEquals("120", text(first, R.id.txt_points));
        assertEquals("Points", text(first, R.id.txt_firstPoints));
        assertEquals(Color.parseColor("#FFD54F"), colour(first.findViewById(R.id.cardView_firstRank).getBackground()));
        assertShows(PHOTO, first.findViewById(R.id.user_image));

        View second = row(list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.txt_secondcompanyName).getVisibility());
        assertEquals("A", text(second, R.id.txt_secondprofileName));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.txt_thirdtitle).getVisibility());

        // The first row, recycled for an entry without a logo, shows the initial and no photo.
        adapter.bindViewHolder((GamificationLeaderBord_Adapter.ViewHolder) list.findViewHolderForAdapterPosition(0), 5);
        // The photo must be cleared; otherwise the recycled row would still show the first entry's
        // image.
        assertNull(((ImageView) first.findViewById(R.id.user_image)).getDrawable());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_profileName).getVisibility());
        assertEquals("G", text(first, R.id.txt_profileName));
    }

    @Test
    public void speakerListShowsTheNameOnTwoLinesAndThePhotoOrTheInitials() throws Exception {
        ArrayList<Linked_Speaker> speakers = dataPlus("speakers", new TypeToken<ArrayList<Linked_Speaker>>() { }.getType(),
                0, ada -> ada.addProperty("logo", "missing.png"));
        SpeakerListAdapter adapter = new SpeakerListAdapter(speakers, activity);
        RecyclerView list = list(adapter);
        View ada = row(list, 0);
        // The name is split onto two lines at the space.
        assertEquals("Ada\nLovelace", text(ada, R.id.name));
        assertEquals("Keynote", text(ada, R.id.txt_category));
        assertShows(PHOTO, ada.findViewById(R.id.speaker_image));

        View alan = row(list, 1);
        assertEquals(View.GONE, alan.findViewById(R.id.speaker_image).getVisibility());
        TextView initials = alan.findViewById(R.id.txt_profileName);
        assertEquals("AT", initials.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), colour(initials.getBackground()));

        // Ada's row, recycled for a speaker whose photo fails to load, shows that speaker's initials.
        adapter.bindViewHolder((SpeakerListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0), 2);
        TextView fallback = ada.findViewById(R.id.txt_profileName);
        // The failed load is reported asynchronously, so the test waits for the initials to
        // appear.
        AppTestSupport.waitUntil("the failed photo", () -> fallback.getVisibility() == View.VISIBLE);
        // The initials are AL, the same as the first speaker's, since this entry is a copy of it.
        assertEquals("AL", fallback.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), colour(fallback.getBackground()));
    }

    @Test
    public void imageListenersShowAndHideTheRowsViewsWhenALoadEnds() {
        // This hand-built row carries only the ids the listeners look up, so the test does not
        // depend on any row layout.
        LinearLayout row = new LinearLayout(activity);
        ImageView profile = new ImageView(activity);
        profile.setId(R.id.img_userProfile);
        profile.setVisibility(View.GONE);
        TextView name = new TextView(activity);
        name.setId(R.id.txt_profileName);
        ImageView post = new ImageView(activity);
        post.setId(R.id.img_post);
        // The fixed 60 px sizes give the image views a size, which Glide needs before it loads
        // into them.
        row.addView(profile, 60, 60);
        row.addView(name);
        row.addView(post, 60, 60);
        show(row);

        Glide.with(activity).load(MyUrls.imge_user + "speaker.png").asBitmap()
                .listener(new ProfileImageRequestListener(row)).into(profile);
        // On success the profile listener hides the name text and shows the profile image.
        AppTestSupport.waitUntil("the profile image", () -> name.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, profile.getVisibility());
        // A load without a model fails with no exception object.
        name.setVisibility(View.VISIBLE);
        // This check runs right after the call with no wait, so the null-model failure is handled
        // on the calling thread.
        Glide.with(activity).load((String) null).asBitmap().listener(new ProfileImageRequestListener(row)).into(profile);
        assertEquals(View.GONE, name.getVisibility());

        Glide.with(activity).load(MyUrls.imge_user + "missing.png").asBitmap()
                .listener(new PostImageRequestListener(row)).into(post);
        // The post listener hides the post image when its load fails.
        AppTestSupport.waitUntil("the failed post image", () -> post.getVisibility() == View.GONE);
    }

    @Test
    public void matchMakingPagesListTheirModulesAndATapOpensTheEntry() throws Exception {
        ArrayList<MatchMakingModuleNameData.ModulesName> modules = AppTestSupport.data("matchmaking",
                new TypeToken<ArrayList<MatchMakingModuleNameData.ModulesName>>() { }.getType());
        ArrayList<String> titles = new ArrayList<>();
        // The titles are read as raw JSON from the same list and passed to the adapter separately
        // from the beans.
        for (JsonElement module : AppTestSupport.<JsonArray>data("matchmaking", JsonArray.class)) {
            titles.add(module.getAsJsonObject().get("title").getAsString());
        }
        // A null entry is added to the first module's listing, and the third row of the first page
        // is expected to draw it as a loading row.
        modules.get(0).getListing().add(null);
        ViewPager pager = new ViewPager(activity);
        // A ViewPager of fragments needs a view id so the fragment manager can attach the pages to
        // it.
        pager.setId(View.generateViewId());
        show(pager);
        // The activity's fragment manager is passed in, so every page is a fragment added to this
        // activity.
        pager.setAdapter(new MatchMakingPagerAdapter(activity.getSupportFragmentManager(), modules, titles));
        AppTestSupport.settle();
        assertEquals("Sessions", pager.getAdapter().getPageTitle(1));

        // Once the pager has settled, the first page is its first child.
        RecyclerView attendees = pager.getChildAt(0).findViewById(R.id.rv_matchmaking);
        View grace = row(attendees, 0);
        assertEquals("Grace Hopper", text(grace, R.id.txt_title));
        assertEquals("CTO", text(grace, R.id.txt_subTitle));
        assertShows(PHOTO, grace.findViewById(R.id.img_logo));
        assertEquals("A", text(row(attendees, 1), R.id.txt_titleInitial));
        // The null listing entry shows a row whose first child is a ProgressBar.
        assertTrue(((ViewGroup) row(attendees, 2)).getChildAt(0) instanceof ProgressBar);

        pager.setCurrentItem(1);
        AppTestSupport.settle();
        // instantiateItem returns the fragment the pager already made for page 1, and finishUpdate
        // ends the transaction that the call may have opened.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        pager.getAdapter().finishUpdate(pager);
        RecyclerView sessions = (RecyclerView) page.getView();
        View session = row(sessions, 0);
        // The seeded time format shows times in 24-hour form.
        assertEquals("11:00 - 14:30", text(session, R.id.txt_time));
        assertEquals("Panel", text(session, R.id.txt_sessionName));
        assertEquals("Main hall", text(session, R.id.txt_locaton));
        assertEquals(View.GONE, session.findViewById(R.id.linear_speaker).getVisibility());
        // With time_format set to 0, times are shown in 12-hour form. Notifying the adapter
        // rebinds the rows, so the same session shows as 11:00 AM - 02:30 PM.
        AppTestSupport.setSession(app, "time_format", "0");
        sessions.getAdapter().notifyDataSetChanged();
        AppTestSupport.settle();
        assertEquals("11:00 AM - 02:30 PM", text(row(sessions, 0), R.id.txt_time));

        // A tap on an attendee stores that attendee's id in SessionManager, pushes the current
        // screen onto the stack and sets a new CURRENT_FRAG.
        grace.findViewById(R.id.card_matchMaking).performClick();
        assertEquals("21", SessionManager.AttenDeeId);
        assertEquals(22, GlobalData.CURRENT_FRAG);
        assertEquals(Integer.valueOf(40), GlobalData.Fragment_Stack.peek());
    }

    @Test
    public void dismissCallbackClosesTheDialogItButtons() {
        // autoDismiss(false) stops the dialog from closing itself when a button is pressed, so
        // only the callback can close it.
        MaterialDialog dialog = new MaterialDialog.Builder(activity).content("Done").autoDismiss(false)
                .positiveText("OK").onPositive(DismissDialogCallback.INSTANCE).show();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
