/*
 * Runs the map detail screen inside a Robolectric-hosted MainActivity and checks what it shows and
 * does for each map id the test server serves. setUp starts the app support, grants fine location
 * and turns both providers on. Each test then calls open, which stores the map id in the session,
 * lets the agenda settle, pushes it and switches to screen 19, so the fragment read from the
 * content frame is the live one. Routes, dialogs and images arrive asynchronously, so tests poll
 * with waitUntil before asserting. Helpers read the fragment's route, camera and texts, and tap
 * clicks the floor plan in image pixels.
 */
package com.TelmeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Fragment.MapModule.Map_Detail_Fragment;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SessionManager;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The map detail screen (screen 19): a street map with pins, or a floor plan with areas. */
@RunWith(RobolectricTestRunner.class)
public class MapDetailTest {

    /**
     * Application context, used for system services and the session; set again by every setUp.
     */
    private Context app;
    /**
     * Kept so the rotation test can send configuration changes to the same activity it built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Reassigned by every open call, so a test that opens twice asserts against the second
     * fragment.
     */
    private Map_Detail_Fragment map;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.start(app);
        // Granted by default, so only the test that denies it sees a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers start on; only providers(false) makes the screen send the user to the
        // location settings.
        providers(true);
    }

    /**
     * Switches GPS and network together through the shadow location manager, so no test sees one
     * provider on and the other off.
     */
    private void providers(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Opens map mapId from the agenda, as a map link does. */
    private void open(String mapId) {
        // Stored before the activity is built, so the id is already in the session when the map
        // screen is loaded below.
        new SessionManager(app).setMapid(mapId);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The agenda opens first; its refresh (and the reload it asks for) ends before leaving it.
        AppTestSupport.settle();
        // The agenda's screen number goes on the stack first, so a back press has a screen to
        // return to, as the location test needs.
        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
        GlobalData.CURRENT_FRAG = 19;
        // Switching screens is done by setting CURRENT_FRAG and calling loadFragment; the settle
        // after it lets the fragment attach and start loading.
        activity.loadFragment();
        AppTestSupport.settle();
        // Read from the content frame rather than constructed, so it is exactly the instance the
        // activity shows.
        map = (Map_Detail_Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void openStreetMapWithRoute() {
        open("1");
        // Map 1 is the street map; its route comes back asynchronously, so every test that
        // inspects routes or navigation waits for it here.
        AppTestSupport.waitUntil("the route", () -> route() != null);
    }

    private DirectionsRoute route() {
        // Returns null until the route layer exists, so waitUntil conditions can poll this without
        // a null pointer.
        return map.navigationMapRoute == null ? null : map.navigationMapRoute.getRoute();
    }

    private CameraPosition camera() {
        return map.mapboxMap.getCameraPosition();
    }

    /**
     * Casts to TextView; an id that is missing or names another kind of view fails the test with
     * an exception.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void streetMapShowsItsPinsAndRoutesToTheFirst() {
        openStreetMapWithRoute();
        assertEquals("Street map", text(map.getView(), R.id.map_title));
        assertEquals("How to reach the venue", text(map.getView(), R.id.area_name));
        List<Marker> markers = map.mapboxMap.getMarkers();
        // Three pins; the first one is where the camera and the opening route go.
        assertEquals(3, markers.size());
        assertEquals("Main entrance", markers.get(0).getTitle());
        assertEquals(51.5007, camera().target.getLatitude(), 1e-9);
        assertEquals(-0.1246, camera().target.getLongitude(), 1e-9);
        // The route's second coordinate, its end point, has the first pin's latitude.
        assertEquals(51.5007, route().routeOptions().coordinates().get(1).latitude(), 1e-6);
    }

    @Test
    public void travelModesRouteByTheirProfile() {
        openStreetMapWithRoute();
        DirectionsRoute driving = route();
        map.getView().findViewById(R.id.tvWalk).performClick();
        // Compared by identity, so only a newly returned route object counts as the walking
        // answer.
        AppTestSupport.waitUntil("the walking route", () -> route() != null && route() != driving);
        DirectionsRoute walking = route();
        assertEquals("walking", walking.routeOptions().profile());
        // Equal distance but a longer duration shows that only the profile changed, not the path.
        assertEquals(driving.distance(), walking.distance());
        assertTrue(walking.duration() > driving.duration());
        map.getView().findViewById(R.id.tvCycle).performClick();
        AppTestSupport.waitUntil("the cycling route", () -> route() != null && route() != walking);
        assertEquals("cycling", route().routeOptions().profile());
    }

    @Test
    public void pinListOpensFromTheMenuAndATapMovesAndRoutesToThePin() {
        openStreetMapWithRoute();
        View list = map.getView().findViewById(R.id.layout_markerlist);
        map.getView().findViewById(R.id.menu_icon).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        ListView pins = map.getView().findViewById(R.id.lisview_pin);
        // The row is built straight from the adapter rather than scrolled to; position 2 is the
        // third pin, matching the third marker.
        View carPark = pins.getAdapter().getView(2, null, pins);
        assertEquals("Car park", text(carPark, R.id.pin_name));
        DirectionsRoute first = route();
        // The click goes on the name view; the list hides and the camera moves at once, while the
        // new route arrives later, hence the order of the checks.
        carPark.findViewById(R.id.pin_name).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(51.5081, camera().target.getLatitude(), 1e-9);
        AppTestSupport.waitUntil("the route to the car park", () -> route() != null && route() != first);
        assertEquals(51.5081, route().routeOptions().coordinates().get(1).latitude(), 1e-6);
    }

    @Test
    public void linkedMarkerOpensTheExhibitorCard() {
        openStreetMapWithRoute();
        MapboxMap mapboxMap = map.mapboxMap;
        // Marker 1 is a linked one, so clicking it opens a card dialog.
        mapboxMap.performMarkerClick(mapboxMap.getMarkers().get(1));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("Compilers Inc", ((TextView) card.findViewById(R.id.txt_heading)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.txt_stndNumber)).getText().toString().contains("A1"));
        // The hidden progress bar means the logo load has finished, so the card is closed only
        // after it.
        AppTestSupport.waitUntil("the logo", () -> card.findViewById(R.id.progress_horizontal).getVisibility() == View.GONE);

        card.findViewById(R.id.btnclose).performClick();
        mapboxMap.performMarkerClick(mapboxMap.getMarkers().get(0));
        // After the card is closed, clicking the first marker leaves the latest dialog unchanged,
        // so that marker opens no card.
        assertEquals(card, ShadowDialog.getLatestDialog());
    }

    @Test
    public void navigationButtonHandsOnTheRouteOrAsksForALocation() {
        openStreetMapWithRoute();
        map.getView().findViewById(R.id.tvWalk).performClick();
        // Pressed straight after the mode change, before the walking route is back, the button
        // only shows the toast and launches nothing.
        map.getView().findViewById(R.id.btnNavigation).performClick();
        assertEquals("No Routes Found, Select any location first.", ShadowToast.getTextOfLatestToast());
        assertNull(NavigationLauncher.lastStarted());

        AppTestSupport.waitUntil("the route", () -> map.routeFound);
        map.getView().findViewById(R.id.btnNavigation).performClick();
        // Once routeFound is set, the launcher receives exactly the fragment's currentRoute.
        assertEquals(map.currentRoute, NavigationLauncher.lastStarted().directionsRoute());
    }

    @Test
    public void locationButtonZoomsToTheLastFix() {
        openStreetMapWithRoute();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.51);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        // The fix carries the current wall and elapsed-realtime clocks, as a fresh fix would.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppTestSupport.settle();
        map.getView().findViewById(R.id.current_location).performClick();
        assertEquals(51.51, camera().target.getLatitude(), 1e-9);
        // The button centres on the fix at zoom 15 exactly; the delta of 0 allows no drift.
        assertEquals(15, camera().zoom, 0);

        // Leaving the map screen ends its location updates.
        activity.onBackPressed();
        AppTestSupport.settle();
        // After the back press has settled, no listener remains registered with the location
        // manager.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void missingPermissionIsRequestedAndProvidersOffAskForTheSettings() {
        // Denied before open, so the screen's request for it is recorded by the shadow activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open("1");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The user denies it: the map is shown without asking again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppTestSupport.settle();
        // assertSame shows the same request is still the latest, so the screen made no second
        // request after the denial.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission granted but both providers off: opening again starts the location settings
        // activity for a result.
        providers(false);
        open("1");
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // The user turns location on in the settings screen, whose answer comes back to the host.
        providers(true);
        // Providers are back on before the result is delivered, so handling it ends with the
        // location component enabled.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(map.mapboxMap.getLocationComponent().isLocationComponentEnabled());
    }

    private void tap(SubsamplingScaleImageView image, float sourceX, float sourceY) {
        // Converts plan pixels to view coordinates at the view's current scale and offset, so a
        // tap hits the same plan point at any zoom.
        PointF point = image.sourceToViewCoord(sourceX, sourceY);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // A down and an up at one point 50 ms apart form a single tap; the settle lets the click
        // handler and its dialog run.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        AppTestSupport.settle();
    }

    /** At a phone's density, so that the image view may zoom past 1:1. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void floorPlanAreasOpenTheirSessionsTheirExhibitorOrTheNoAgendaMessage() {
        // Set before open, so the screen has a stored area in plan pixels to zoom to.
        SessionManager.Map_coords = "60,60,100,100";
        open("2");
        SubsamplingScaleImageView image = map.getView().findViewById(R.id.detail_image);
        // A 1x1 bitmap is only a target for the draw call below, which runs the view's drawing
        // pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The source width stays 0 until the plan image has been decoded.
        AppTestSupport.waitUntil("the floor plan", () -> image.getSWidth() > 0);
        AppTestSupport.settle();
        image.draw(canvas);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.llImage).getVisibility());
        // The stored area is zoomed to (its pin is drawn in the same step).
        assertEquals(1.8f, image.getScale(), 0.01f);

        // The plan's last area has malformed coords; the good areas before it stay tappable.
        tap(image, 175, 150);
        Dialog sessions = ShadowDialog.getLatestDialog();
        RecyclerView list = sessions.findViewById(R.id.rv_agendaList);
        // The first area lists two sessions.
        assertEquals(2, list.getAdapter().getItemCount());
        sessions.dismiss();

        // This area is linked to an exhibitor, so its tap opens the exhibitor card, not a session
        // list.
        tap(image, 475, 150);
        Dialog exhibitor = ShadowDialog.getLatestDialog();
        assertEquals("Compilers Inc", ((TextView) exhibitor.findViewById(R.id.txt_heading)).getText().toString());
        exhibitor.dismiss();

        tap(image, 175, 400);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, none.findViewById(R.id.txt_noAgenda).getVisibility());
        // Unequal to the dismissed session dialog, so the area with no agenda opened a dialog of
        // its own.
        assertNotEquals(sessions, none);
    }

    @Test
    public void emptyMapShowsTheNoMapCardAndAnUnknownOneTheServersMessage() {
        open("3");
        ViewGroup card = map.getView().findViewById(R.id.card_nomap);
        // The card is shown only after the load answers, so it is polled rather than checked at
        // once.
        AppTestSupport.waitUntil("the no-map card", () -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, map.getView().findViewById(R.id.llMap).getVisibility());
        assertEquals("There is no map to show.", ((TextView) card.getChildAt(0)).getText().toString());
        // isShown also needs every ancestor to be visible, so the message really appears on
        // screen.
        assertTrue(card.getChildAt(0).isShown());

        open("99");
        // Map 99 is unknown to the server, whose message comes back as a toast.
        AppTestSupport.waitUntil("the server's message", () -> "Map not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void turningTheDeviceHidesTheActionBarInLandscape() {
        open("1");
        // The leading plus adds landscape to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The controller still holds the same activity, so the change was handled in place, not by
        // recreating the activity.
        assertEquals(activity, controller.get());
        assertFalse(activity.getSupportActionBar().isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
