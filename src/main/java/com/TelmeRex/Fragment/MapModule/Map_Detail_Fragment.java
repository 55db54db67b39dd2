/*
 * Shows one event map, either as a street map with pins and a route from the device to a chosen
 * pin, or as a zoomable image whose rectangular areas open agenda or exhibitor dialogs.
 * onCreateView wires the views, starts the location flow and posts a map-details request.
 * getVolleyRequestResponse then fills the pins, sets up the map once the last entry is read, and
 * loads the image, after which coordinateData builds the tap areas. Location arrives through the
 * LocationListener callbacks into latitude and longitude, which route origins and the
 * current-location camera moves read, so both are 0 until the first update. Permission, the
 * location-settings dialog and the first update are chained through onRequestPermissionsResult,
 * onActivityResult and the locationPending flag, while getRoute answers asynchronously and sets
 * routeFound and currentRoute for the navigation and travel-mode buttons.
 */
package com.TelmeRex.Fragment.MapModule;

import app.shared.ui.helpers.UiHelpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Adapter.ImageMapAgendaDialogAdapter;
import com.TelmeRex.Adapter.MapPinAdapter;
import com.TelmeRex.Bean.DefaultLanguage;
import com.TelmeRex.Bean.Map.ImageMappingDetail;
import com.TelmeRex.Bean.Map.MapCoordinatesDetails;
import com.TelmeRex.Bean.Map.MapImageSession;
import com.TelmeRex.Bean.Pins;
import com.TelmeRex.MainActivity;
import com.TelmeRex.R;
import com.TelmeRex.Util.BoldTextView;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.Param;
import com.TelmeRex.Util.SessionManager;
import com.TelmeRex.Util.ToastC;
import com.TelmeRex.Volly.VolleyInterface;
import com.TelmeRex.Volly.VolleyRequest;
import com.TelmeRex.Volly.VolleyRequestResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Map_Detail_Fragment extends Fragment implements VolleyInterface, LocationListener {
    /**
     * Set to the host activity in onCreateView. isPermissionGranted reads it, so that check works
     * only after the view has been created.
     */
    public Context mContext;
    public MapView mapView;
    public SessionManager sessionManager;
    /**
     * Both start empty, so the checks after the response loop hide the title and description when
     * map_details is empty. Each entry of that loop overwrites them, so the last entry's values
     * are the ones shown.
     */
    public String mapTitle = "", mapDescription = "",
            imageUrl, imageName;
    public LinearLayout linearSpeakerDialog;
    /**
     * Last device position, written by onLocationChanged. Both are 0 until the first update
     * arrives, so a route or camera move made earlier treats the point 0,0 as the device position.
     */
    public double latitude, longitude;
    public WebView descriptionWebView;
    public LinearLayout descriptionLayout;
    public FrameLayout mapContainer;
    public ImageView currentLocationIcon, closeButton, speakerImage;
    public TextView areaName, txtHeading;
    public BoldTextView mapTitleView, searchText;
    public LinearLayout mapPinLayout, markerListLayout;
    public RelativeLayout imgLayout;
    public SubsamplingScaleImageView detailImage;
    public ScrollView imageScrollView;
    public ProgressBar progressBar;
    public TextView txtStandNumber;
    public Style mapStyle;
    public DefaultLanguage.DefaultLang languageStrings;
    public Button navigationButton;
    public int imageHeight;
    public int imageWidth;
    public Bundle arguments;
    public ImageView menuIcon;
    public LocationManager locationManager;
    public GoogleApiClient googleApiClient;
    /**
     * Set from the last map entry. The value "1" selects the street map and lets location updates
     * enable the location component; any other value shows the image instead.
     */
    public String includeMap = "";
    public TextView driveOption, cycleOption, walkOption;
    /**
     * These, and the session and rect fields just below, are overwritten for each area parsed in
     * coordinateData, so after the loop they hold the values of the last area it reached.
     */
    public String coords, userId, heading, standNumber, exid, firstName, lastName, email, companyLogo;
    public String isSession = "";
    public String sessionId, sessionHeading, sessionStartDate, sessionStartTime;
    public String rectLeft, rectTop, rectRight, rectBottom;
    /**
     * These are filled in step with imageMappingDetails, and tap handling pairs them by index. An
     * area whose coords don't parse is in imageMappingDetails without an entry here, and ends the
     * parsing, so tap handling walks this list.
     */
    public List<MapCoordinatesDetails> coordinateDetails = new ArrayList<>();
    /**
     * Replaced with a new list for each area, so each ImageMappingDetail keeps its own sessions;
     * after parsing, this field points at the last area's list.
     */
    public ArrayList<MapImageSession> sessions;
    /**
     * Created in onCreateView and appended to by coordinateData. The tap handler reads it at the
     * same index q that matched in coordinateDetails.
     */
    public ArrayList<ImageMappingDetail> imageMappingDetails;
    /**
     * Kept from the response so coordinateData can parse it once the image bitmap arrives, which
     * happens later on a Glide callback.
     */
    public JSONArray imageMappingDetailsJson;
    public LocationComponent locationComponent;
    /**
     * Null until onMapReady. enableLocationComponent checks it, while routeDraw,
     * moveCameraPosition and currentCameraZoom call it directly and so expect the map to be ready.
     */
    public MapboxMap mapboxMap;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView agendaList;
    public TextView noAgendaText;
    public ImageMapAgendaDialogAdapter agendaAdapter;
    public DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels, used as the layout size of the image view before the bitmap is set
     * into it.
     */
    public int screenHeight, screenWidth;
    /**
     * It holds the agenda dialog opened most recently.
     */
    public Dialog agenda_dialog;
    public CardView noMapCard;
    /**
     * Request code for the location permission request. onRequestPermissionsResult handles only
     * this code and passes any other to the superclass.
     */
    public final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    public ListView lisview_pin;
    public List<String> permissionsToRequest;
    public List<String> permissionMessages;
    /**
     * Shared with pinAdapter, which lists these pins. Each map marker's snippet holds its index in
     * this list, which the marker click handler parses back. Pins from all map entries are
     * appended here.
     */
    public ArrayList<Pins> pins;
    /**
     * Holds the exhibitor dialog opened most recently, from either a marker tap or an image area
     * tap.
     */
    public Dialog speakerDialog;
    public MapPinAdapter pinAdapter;
    /**
     * Destination of the current route as text. They stay empty until the first pin is read or a
     * marker is tapped; the travel-mode buttons parse them only once a route exists, and by then
     * they hold a destination.
     */
    public String markerLatitute = "";
    public String markerLongitute = "";
    public Dialog menuDialog;

    // Builds the tappable areas of the image map and marks the preselected area with a pin
    @SuppressLint({"CheckResult", "NewApi"})
    private void coordinateData(JSONArray imageMappingDetailsJson, Bitmap out) {
        // The canvas draws onto the bitmap passed in, which the caller has just handed to the
        // image view.
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();

        try {
            // A missing key or a non-array session value throws JSONException here; the single
            // catch at the end then ends the loop, so every later area is skipped as well.
            for (int i = 0; i < imageMappingDetailsJson.length(); i++) {
                JSONObject arrResponse = imageMappingDetailsJson.getJSONObject(i);
                // A fresh list per area; reusing one list would make all areas share the same
                // sessions.
                sessions = new ArrayList<>();
                coords = arrResponse.getString("coords");
                userId = arrResponse.getString("user_id");
                heading = arrResponse.getString("Heading");
                standNumber = arrResponse.getString("stand_number");
                exid = arrResponse.getString("exid");
                firstName = arrResponse.getString("Firstname");
                lastName = arrResponse.getString("Lastname");
                email = arrResponse.getString("Email");
                isSession = arrResponse.getString("is_session");
                companyLogo = arrResponse.getString("company_logo");
                JSONArray sessionJSONArray = arrResponse.getJSONArray("session");

                // Each session object needs sid, session_heading, Start_date and Start_time. An
                // empty session array leaves the area with an empty session list.
                for (int z = 0; z < sessionJSONArray.length(); z++) {

                    JSONObject jsonObject = sessionJSONArray.getJSONObject(z);

                    sessionId = jsonObject.getString("sid");
                    sessionHeading = jsonObject.getString("session_heading");
                    sessionStartDate = jsonObject.getString("Start_date");
                    sessionStartTime = jsonObject.getString("Start_time");


                    sessions.add(new MapImageSession(sessionId, sessionHeading, sessionStartDate, sessionStartTime));

                }

                // The area detail is added before its coords are parsed, which is how an area with
                // bad coords ends up here without a matching rect. The logo is stored as a full
                // URL by prefixing the image base URL, so the tap handler loads it as it stands.
                imageMappingDetails.add(new ImageMappingDetail(coords, userId, heading, standNumber, exid, firstName,
                        lastName, email, GlobalData.getImageUrl(sessionManager) + companyLogo, isSession, sessions));

                // The coords string must hold at least four comma-separated integers: left, top,
                // right, bottom in source image pixels. If there are fewer parts or a part is not
                // a number, an exception is thrown, the catch below ends the loop, and this area
                // and later ones get no tap target.
                String coordsArray[] = coords.split(",");

                rectLeft = coordsArray[0];
                rectTop = coordsArray[1];
                rectRight = coordsArray[2];
                rectBottom = coordsArray[3];

                // Rect takes left, top, right, bottom; for example coords "100,200,300,400" give
                // an area 200 px wide and 200 px tall whose centre is 200,300 in source image
                // pixels.
                Rect rect = new Rect(Integer.parseInt(rectLeft), Integer.parseInt(rectTop), Integer.parseInt(rectRight), Integer.parseInt(rectBottom));

                coordinateDetails.add(new MapCoordinatesDetails(rect, heading));

                // A non-empty static SessionManager.Map_coords names an area to preselect. It must
                // hold four comma-separated integers as well, or the parse throws and the catch
                // ends the loop.
                if(!SessionManager.Map_coords.equalsIgnoreCase("")) {
                    String coardinatesArray[] = SessionManager.Map_coords.split(",");

                    String x1 = coardinatesArray[0];
                    String y1 = coardinatesArray[1];
                    String x2 = coardinatesArray[2];
                    String y2 = coardinatesArray[3];

                    // This uses the four-argument Rect.contains, so it matches only when the whole
                    // stored rectangle lies inside this area, not when they merely overlap. Index
                    // i works because every pass that gets here has added one entry to each of
                    // coordinateDetails and imageMappingDetails.
                    if (coordinateDetails.get(i).getRect().contains(Integer.parseInt(x1), Integer.parseInt(y1),
                            Integer.parseInt(x2),Integer.parseInt(y2))) {

                        // Zooms the image view to scale 1.8 centred on the area's centre; with the
                        // example rect above, that is source point 200,300.
                        PointF src = new PointF(rect.centerX(), rect.centerY());
                        detailImage.setScaleAndCenter(1.8f,src);

                        // ARGB_8888 keeps the pin's transparency when it is decoded.
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        o2.inScaled = true;
                        o2.inDither = true;// optional
                        o2.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional

                        Bitmap pin = BitmapFactory.decodeResource(getContext().getResources(),
                                R.drawable.orangepinn,o2);

                        // Fits the pin into a 70 px box with its aspect kept; a 140×100 pin
                        // becomes 70×50.
                        pin = scaleDown(pin, 70, true);

                        // The pin's top-left corner goes 30 px left of and 60 px above the area
                        // centre, so for centre 200,300 the pin is drawn from 170,240.
                        canvas.drawBitmap(pin, rect.centerX() - 30, rect.centerY() - 60, paint);

                    }
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stretches the image to exactly newWidth by newHeight, scaling each axis on its own, so the
     * aspect ratio is not kept: 200×100 resized to 100×100 uses factors 0.5 and 1.0. Unless
     * isNecessaryToKeepOrig is true the source is recycled, and the caller must not use it
     * afterwards.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                image, 0, 0, width, height, matrix, false);
        if(!isNecessaryToKeepOrig){
            image.recycle();
        }
        return resizedBitmap;
    }


    /**
     * Asks Play services whether the current settings satisfy a high-accuracy request and, if not,
     * shows the system dialog to turn location on. The googleApiClient null check lets it run once
     * per fragment instance; later calls do nothing, even after the user declined the dialog.
     */
    private void enableGPS() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API).build();
            googleApiClient.connect();

            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // A 30 s interval and a 5 s fastest interval. This request is only checked against the
            // settings; the updates themselves are registered by getCurrentLocation.
            request.setInterval(30000);
            request.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request);
            builder.setAlwaysShow(true); //this is the key ingredient
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    int code = status.getStatusCode();
                    // Status codes other than these two fall through the switch, and then no
                    // location updates start.
                    switch (code) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // Settings already suffice, so updates start at once; the location
                            // component is enabled only when the street map is in use.
                            getCurrentLocation();

                            if(includeMap.equalsIgnoreCase("1")) {
                                enableLocationComponent(mapStyle);
                            }

                            break;

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try{
                                // Shows the enable-location dialog. Its answer comes back with
                                // request code 1000, the code onActivityResult checks.
                                status.startResolutionForResult(
                                        getActivity(),
                                        1000);
                            }catch( IntentSender.SendIntentException ex) {
                                ex.getMessage();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Handles the answer to the dialog from enableGPS. On consent, updates start, locationPending
     * is set so the first location update enables the location component again at the new
     * position, and it is enabled right away as well; a refusal or another request code leaves
     * location off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,  @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    getCurrentLocation();
                    locationPending = true;
                    if(includeMap.equalsIgnoreCase("1")) {
                        enableLocationComponent(mapStyle);
                    }
                }
                break;
        }
    }

    /**
     * Registers this fragment with both the GPS and the network provider with no minimum time or
     * distance, so each reading from either reaches onLocationChanged. The callers in this class
     * reach it only after the fine-location check passed, and onDestroy removes the listener.
     */
    @SuppressLint("MissingPermission")
    public void getCurrentLocation(){

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map__detail, container, false);
        // mContext must be set before the isPermissionGranted call below, which reads it.
        mContext = getActivity();
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        arguments = getArguments();
        sessionManager = new SessionManager(getActivity());
        pins = new ArrayList<>();
        languageStrings = sessionManager.getMultiLangString();
        // Resets the route state, so the navigation button refuses until a route arrives for this
        // view.
        routeFound = false;

        // With permission, updates start only if both GPS and network providers are on; otherwise
        // enableGPS asks the user. Without permission the request goes out and
        // onRequestPermissionsResult carries the flow on.
        if (isPermissionGranted()) {
            locationManager = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE));
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                getCurrentLocation();
            } else {

                // Checking GPS is enabled
                enableGPS();

            }
        } else {

            // Means permission is not granted
            requestPermission();

        }

        // Tells onResume that this screen is the map, which decides whether MainActivity refreshes
        // map data on resume.
        GlobalData.currentModuleForOnResume = "map";
        descriptionWebView = view.findViewById(R.id.map_desc);
        mapPinLayout = view.findViewById(R.id.map_pin_layout);
        areaName = view.findViewById(R.id.area_name);
        mapTitleView = view.findViewById(R.id.map_title);
        descriptionLayout = view.findViewById(R.id.linear_map_description);
        detailImage = view.findViewById(R.id.detail_image);
        menuIcon = view.findViewById(R.id.menu_icon);
        currentLocationIcon = view.findViewById(R.id.current_location);
        searchText = view.findViewById(R.id.text_select);
        driveOption = view.findViewById(R.id.tvDrive);
        walkOption = view.findViewById(R.id.tvWalk);
        cycleOption = view.findViewById(R.id.tvCycle);
        markerListLayout = view.findViewById(R.id.layout_markerlist);

        noMapCard = view.findViewById(R.id.card_nomap);

        // Created here, before the request below, because coordinateData appends to it after the
        // response and the image arrive.
        imageMappingDetails = new ArrayList<>();
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setAllowContentAccess(true);
        descriptionWebView.setVerticalScrollBarEnabled(true);
        descriptionWebView.setHorizontalScrollBarEnabled(true);
        descriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // These colours come from the session's theme strings; Color.parseColor throws
        // IllegalArgumentException if a string is not a valid colour.
        mapPinLayout.setBackgroundColor(Color.parseColor(sessionManager.getTopBackColor()));
        UiHelpers.styleImageView( sessionManager, menuIcon);
        UiHelpers.styleImageView( sessionManager, currentLocationIcon);
        searchText.setTextColor(Color.parseColor(sessionManager.getTopTextColor()));

        imgLayout = view.findViewById(R.id.img_layout);
        mapContainer=view.findViewById(R.id.llMap);
        imageScrollView = view.findViewById(R.id.llImage);

        navigationButton = view.findViewById(R.id.btnNavigation);

        UiHelpers.styleBackground(sessionManager, (GradientDrawable) navigationButton.getBackground());
        UiHelpers.styleButton( sessionManager, navigationButton);

        UiHelpers.styleTextView( sessionManager, cycleOption);
        UiHelpers.styleTextView( sessionManager, walkOption);
        UiHelpers.styleTextView( sessionManager, driveOption);

        navigationButton.setText(languageStrings.get_10start_navigation_Maps());
        cycleOption.setText(languageStrings.get_10cycle_Maps());
        walkOption.setText(languageStrings.get_10walk_Maps());
        driveOption.setText(languageStrings.get_10drive_Maps());
        searchText.setText(languageStrings.get_10search_location_Maps());

        lisview_pin = view.findViewById(R.id.lisview_pin);

        // The adapter holds the same pins list that the response fills, so notifyDataSetChanged
        // there is enough to refresh the list.
        pinAdapter = new MapPinAdapter(pins, getActivity(), R.layout.pinlisting, this);
        lisview_pin.setAdapter(pinAdapter);

        // The menu icon toggles the pin list; tapping the pin bar or a camera move through
        // moveCameraPosition hides it.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (markerListLayout.getVisibility() == View.VISIBLE) {
                    markerListLayout.setVisibility(View.GONE);
                } else {
                    markerListLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        mapPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markerListLayout.setVisibility(View.GONE);
            }
        });

        currentLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCameraZoom();
            }
        });

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // routeFound turns true only once getRoute has received at least one route, and
                // every travel-mode button resets it, so navigation starts only with a route that
                // getRoute delivered.
                if(routeFound){
                    // With shouldSimulateRoute(false), navigation follows the real device position
                    // rather than a simulated drive along the route.
                    NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                            .directionsRoute(currentRoute)
                            .shouldSimulateRoute(false)
                            .build();

                    // Call this method with Context from within an Activity
                    NavigationLauncher.startNavigation(getActivity(), options);

                }else{
                    Toast.makeText(getActivity(),"No Routes Found, Select any location first.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // MapView needs the fragment's lifecycle forwarded: onCreate and onResume are called here,
        // and onStart, onResume, onPause, onStop and onDestroyView forward the rest.
        mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        SessionManager.strModuleId = sessionManager.getMapid();
        SessionManager.strMenuId = "10";

        // Without a network no request is sent, so nothing fills the map or the image and the
        // screen stays as inflated. Type 0 marks the response that getVolleyRequestResponse
        // handles; the UID variant changes only the URL, with the same parameters.
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                        MyUrls.get_MapDetailUid,
                        Param.getMapDetail(sessionManager.getToken(),
                                sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getMapid()), 0, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                        MyUrls.get_MapDetail,
                        Param.getMapDetail(sessionManager.getToken(),
                                sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getMapid()), 0, false, this);
            }
        }
        // Highlights driving first, which matches the default value of routeProfile.
        setUpOptionButton(driveOption);

        driveOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each travel-mode button clears routeFound, switches the profile and highlights
                // itself while resetting the other two to no background and white text. If a route
                // is drawn, it is removed and requested again to the same destination with the new
                // profile; the parse has a value because navigationMapRoute exists only after a
                // route was drawn, and by then the marker strings hold a destination.
                routeFound = false;
                routeProfile = DirectionsCriteria.PROFILE_DRIVING_TRAFFIC;
                setUpOptionButton(driveOption);
                cycleOption.setBackground(null);
                walkOption.setBackground(null);
                cycleOption.setTextColor(Color.parseColor("#FFFFFF"));
                walkOption.setTextColor(Color.parseColor("#FFFFFF"));


                if (navigationMapRoute != null) {
                    navigationMapRoute.removeRoute();
                    routeDraw(Double.valueOf(markerLatitute),Double.valueOf(markerLongitute));
                }
            }
        });

        walkOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the drive button, with the walking profile.
                routeFound = false;
                routeProfile = DirectionsCriteria.PROFILE_WALKING;
                setUpOptionButton(walkOption);
                cycleOption.setBackground(null);
                driveOption.setBackground(null);

                cycleOption.setTextColor(Color.parseColor("#FFFFFF"));
                driveOption.setTextColor(Color.parseColor("#FFFFFF"));

                if (navigationMapRoute != null) {
                    navigationMapRoute.removeRoute();
                    routeDraw(Double.valueOf(markerLatitute),Double.valueOf(markerLongitute));

                }

            }
        });

        cycleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the drive button, with the cycling profile.
                routeFound = false;
                routeProfile = DirectionsCriteria.PROFILE_CYCLING;
                setUpOptionButton(cycleOption);
                driveOption.setBackground(null);
                walkOption.setBackground(null);

                walkOption.setTextColor(Color.parseColor("#FFFFFF"));
                driveOption.setTextColor(Color.parseColor("#FFFFFF"));

                if (navigationMapRoute != null) {
                    navigationMapRoute.removeRoute();
                    routeDraw(Double.valueOf(markerLatitute),Double.valueOf(markerLongitute));

                }

            }
        });

        return view;
    }

    /**
     * Scales by the smaller of the two ratios, so the longer side becomes maxImageSize and the
     * aspect ratio is kept: 140×100 with 70 gives ratio 0.5 and 70×50. A smaller image is scaled
     * up, so 35×35 becomes 70×70. The input bitmap is not recycled.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        float ratio = Math.min(
                 maxImageSize / realImage.getWidth(),
                 maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, filter);
    }

    /**
     * Opens the side menu dialog with no title, anchored to the left edge, cancelable with back,
     * using the sheet style and the DialogTheme window animation.
     */
    private void setdailog() {
        menuDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.menu_layout_map);
        menuDialog.setCancelable(true);
        // The dialog is two thirds of the display width wide and twice it tall. For example, a
        // width of 1080 gives 720×2160.
        float displayWidth = menuDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

        menuDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuDialog.getWindow().setLayout((int) (displayWidth / 1.5), (int) (displayWidth / 0.5));
        menuDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        menuDialog.getWindow().setGravity(Gravity.LEFT);
        menuDialog.show();
    }

    /**
     * Before API 23 permissions are granted at install, so only newer versions ask the activity.
     */
    public boolean isLocationPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

       return getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles the map-details response. success must be the string "true", and data must hold
     * map_details and image_mapping_details arrays. A missing key throws JSONException, which the
     * catch logs, leaving the screen partly set up and skipping the visibility steps at the end.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse requestResponse) {

        if (requestResponse.type == 0) {
            try {
                JSONObject responseObject = new JSONObject(requestResponse.output);
                if (responseObject.getString("success").equalsIgnoreCase("true")) {
                    if (responseObject.has("data")) {
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("map_details");
                        // Kept in the field because it is parsed only later, once the image bitmap
                        // has loaded.
                        imageMappingDetailsJson = dataObject.getJSONArray("image_mapping_details");


                        // With no entries, both the map and the image are hidden and the no-map
                        // card shows; the visibility step after the loop keeps the image hidden in
                        // this case.
                        if (jsonArray.length() == 0) {
                            mapContainer.setVisibility(View.GONE);
                            imageScrollView.setVisibility(View.GONE);
                            noMapCard.setVisibility(View.VISIBLE);
                        } else {
                            noMapCard.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry must have all of these keys, plus a dimensions object
                                // when Images is non-empty; a missing one throws and ends the
                                // whole handler.
                                JSONObject arrData = jsonArray.getJSONObject(i);
                                arrData.getString("area");
                                mapDescription = arrData.getString("Map_desc");
                                arrData.getString("satellite_view");

                                includeMap = arrData.getString("include_map");
                                arrData.getString("place");
                                arrData.getString("lat");
                                arrData.getString("long");
                                mapTitle = arrData.getString("Map_title");
                                imageName = arrData.getString("Images");
                                JSONArray pins_array = arrData.getJSONArray("pins");


                                // Pins from every entry go into the shared list, and the adapter
                                // is notified once for each entry that has pins.
                                if (pins_array.length() > 0) {
                                    for (int j = 0; j < pins_array.length(); j++) {

                                        JSONObject pinData = pins_array.getJSONObject(j);
                                        pins.add(new Pins(pinData.getString("lat"), pinData.getString("long"),
                                                pinData.getString("name"), pinData.getString("Firstname"), pinData.getString("Lastname"),
                                                pinData.getString("Email"), pinData.getString("exid"), pinData.getString("company_logo"),
                                                pinData.getString("Heading"), pinData.getString("stand_number"), pinData.getString("is_linked"), pinData.getString("id")));
                                    }


                                    pinAdapter.notifyDataSetChanged();
                                }
                                // Only the last entry sets up the map, with the pins of all entries.
                                if (i == jsonArray.length() - 1) mapView.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(@NonNull MapboxMap map) {
                                        mapboxMap = map;
                                        // The style loads asynchronously, so markers, routes and
                                        // the first camera move all wait inside this callback.
                                        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                                            @SuppressLint("WrongConstant")
                                            @Override
                                            public void onStyleLoaded(@NonNull Style style) {
                                                mapStyle = style;
                                                // With permission, the location layer is shown at
                                                // once if both providers are on, otherwise the user
                                                // is asked to turn location on; without permission
                                                // nothing is asked from here.
                                                if (isPermissionGranted()) {
                                                    if (locationManager == null) {
                                                        locationManager = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE));
                                                    }
                                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                        enableLocationComponent(style);

                                                    } else {

                                                        // Checking GPS is enabled
                                                        enableGPS();

                                                    }
                                                }
                                                // Each marker's snippet is its index in pins,
                                                // because the click handler gets only the Marker
                                                // back and uses the snippet to find the Pins object.
                                                // The first pin becomes the default destination and
                                                // gets a route at once; with no pins no route is
                                                // requested.
                                                ArrayList<MarkerOptions> markerOptionsAl = new ArrayList<>();
                                                if (pins.size() > 0) {

                                                    for (int i = 0; i < pins.size(); i++) {

                                                        markerOptionsAl.add(new MarkerOptions().title(pins.get(i).getTitle()).
                                                                position(new LatLng(Double.valueOf(pins.get(i).getLatitute()), Double.valueOf(pins.get(i).getLongitute()))).setSnippet(i + "")

                                                        );
                                                        if (i == 0) {
                                                            markerLatitute = pins.get(i).getLatitute();
                                                            markerLongitute = pins.get(i).getLongitute();
                                                        }
                                                    }

                                                    routeDraw(Double.valueOf(markerLatitute), Double.valueOf(markerLongitute));

                                                }

                                                mapboxMap.getUiSettings().setLogoEnabled(false);

                                                mapboxMap.addMarkers(markerOptionsAl);

                                                mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                                                    @Override
                                                    public boolean onMarkerClick(@NonNull Marker marker) {
                                                        // The snippet set above is parsed back into the pins
                                                        // index; markers are added only from pins, so each
                                                        // one carries an index.
                                                        int index = Integer.parseInt(marker.getSnippet());
                                                        Pins pin = pins.get(index);

                                                        // Only pins with is_linked "1" open the exhibitor
                                                        // dialog; every tap, linked or not, also requests a
                                                        // route to the marker below.
                                                        if (pin.getIs_linked().equalsIgnoreCase("1")) {
                                                            speakerDialog = new Dialog(getActivity());
                                                            speakerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            speakerDialog.setContentView(R.layout.image_map_speaker_dialog);
                                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                            Window window = speakerDialog.getWindow();
                                                            lp.copyFrom(window.getAttributes());
                                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                            window.setAttributes(lp);

                                                            txtHeading = speakerDialog.findViewById(R.id.txt_heading);
                                                            txtStandNumber = speakerDialog.findViewById(R.id.txt_stndNumber);
                                                            txtStandNumber.setText(pin.getStand_number());
                                                            linearSpeakerDialog = speakerDialog.findViewById(R.id.linear_speakerDialog);
                                                            closeButton = speakerDialog.findViewById(R.id.btnclose);
                                                            speakerImage = speakerDialog.findViewById(R.id.speaker_img);
                                                            progressBar = speakerDialog.findViewById(R.id.progress_horizontal);

                                                            txtHeading.setText(pin.getHeading());

                                                            // The progress bar and logo swap on both success and
                                                            // failure, so a missing logo still ends the spinner;
                                                            // returning false lets Glide set the image or error
                                                            // drawable as usual.
                                                            Glide.with(getActivity())
                                                                    .load(GlobalData.getImageUrl(sessionManager) + pin.getCompany_logo())
                                                                    .crossFade()
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .listener(new RequestListener<String, GlideDrawable>() {
                                                                        @Override
                                                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                                            progressBar.setVisibility(View.GONE);
                                                                            speakerImage.setVisibility(View.VISIBLE);
                                                                            return false;
                                                                        }

                                                                        @Override
                                                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                                            progressBar.setVisibility(View.GONE);
                                                                            speakerImage.setVisibility(View.VISIBLE);
                                                                            return false;
                                                                        }
                                                                    })
                                                                    .into(speakerImage);

                                                            speakerImage.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    speakerDialog.dismiss();

                                                                        // Opens the exhibitor screen: the current fragment
                                                                        // id is pushed onto the fragment stack, 23 becomes
                                                                        // current, and MainActivity loads it. For markers
                                                                        // the pin's id is the exhibitor id, while image
                                                                        // areas use user_id.
                                                                        SessionManager.exhibitor_id = pin.getId();
                                                                        SessionManager.exhi_pageId = pin.getExid();
                                                                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                                                                        GlobalData.CURRENT_FRAG = 23;
                                                                        ((MainActivity)getActivity()).loadFragment();

                                                                }
                                                            });





                                                            closeButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    speakerDialog.dismiss();
                                                                }
                                                            });
                                                            speakerDialog.show();

                                                        }

                                                        // The route runs from the last device position to
                                                        // the tapped marker, and the marker's position
                                                        // becomes the destination strings the travel-mode
                                                        // buttons reuse.
                                                        origin = Point.fromLngLat(longitude, latitude);
                                                        destination = Point.fromLngLat(marker.getPosition().getLongitude(), marker.getPosition().getLatitude());

                                                        markerLatitute = String.valueOf(marker.getPosition().getLatitude());
                                                        markerLongitute =String.valueOf(marker.getPosition().getLongitude());


                                                        // The destination is shown through a source with
                                                        // this id only when the style has one; otherwise the
                                                        // step is skipped.
                                                        GeoJsonSource destinationSource = mapboxMap.getStyle().getSourceAs("destination-source-id");
                                                        if (destinationSource != null) {
                                                            destinationSource.setGeoJson(Feature.fromGeometry(destination));
                                                        }

                                                        getRoute(origin, destination);
                                                        // Returning true marks the click as handled, so the
                                                        // map does not run its default marker click
                                                        // behaviour.
                                                        return true;
                                                    }
                                                });


                                                // The camera starts on the first pin, or on the
                                                // device position when there are no pins, which is
                                                // 0,0 if no location update has arrived yet.
                                                if (pins.size() > 0) {
                                                    moveCameraPosition(pins.get(0).getLatitute(), pins.get(0).getLongitute());
                                                } else {

                                                    moveCameraPosition(String.valueOf(latitude),
                                                            String.valueOf(longitude));


                                                }

                                            }
                                        });
                                    }
                                });
                                // Only a named image sets up the image view and its tap areas, and
                                // the entry must then carry dimensions.
                                if (!imageName.equalsIgnoreCase("")) {

                                    JSONObject dimensionsObject = arrData.getJSONObject("dimensions");
                                    imageHeight = dimensionsObject.getInt("height");
                                    imageWidth = dimensionsObject.getInt("width");
                                    displayMetrics = getActivity().getResources().getDisplayMetrics();
                                    imageUrl = GlobalData.getImageUrl(sessionManager) + imageName;
                                    screenHeight = displayMetrics.heightPixels;
                                    screenWidth = displayMetrics.widthPixels;
                                    // Glide delivers the bitmap later on the main thread. The tap
                                    // areas exist only after coordinateData runs there, so taps
                                    // before that find none.
                                    Glide.with(getActivity())
                                            .load(imageUrl)
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                                    // The image view is sized to the full screen before
                                                    // the bitmap is set.
                                                    ViewGroup.LayoutParams params = detailImage.getLayoutParams();
                                                    params.width = screenWidth;
                                                    params.height = screenHeight;
                                                    detailImage.setLayoutParams(params);
                                                    detailImage.setImage(ImageSource.cachedBitmap(bitmap));
                                                    // Parsing waits for the bitmap because a preselected
                                                    // area both zooms the view and draws onto this
                                                    // bitmap.
                                                    coordinateData(imageMappingDetailsJson, bitmap);
                                                }
                                            });

                                    final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                                        @Override
                                        public boolean onSingleTapConfirmed(MotionEvent e) {
                                            // Converts the tap from view pixels to source image
                                            // pixels, so rects given in image pixels match at any
                                            // zoom; at scale 2 with no pan, a tap at view point
                                            // 400,600 becomes source point 200,300.
                                            PointF sCoord = detailImage.viewToSourceCoord(e.getX(), e.getY());

                                            // GestureDetector passes the down event of the tap
                                            // here, so this check holds for a confirmed single
                                            // tap.
                                            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                                // Every area containing the point is handled, so
                                                // overlapping areas open one dialog each.
                                                // Rect.contains counts the left and top edges but
                                                // not the right and bottom, so for 100,200,300,400 a
                                                // tap at x 300 misses.
                                                for (int q = 0; q < coordinateDetails.size(); q++) {
                                                    if (coordinateDetails.get(q).getRect().contains((int) sCoord.x, (int) sCoord.y)) {
                                                        // Branch order decides the dialog: is_session "1"
                                                        // lists the area's sessions; otherwise a non-empty
                                                        // exid opens the exhibitor dialog; otherwise
                                                        // is_session "0" opens the agenda dialog showing
                                                        // only its no-agenda text. Any other combination
                                                        // opens nothing.
                                                        if (imageMappingDetails.get(q).getIsSession().equalsIgnoreCase("1")) {

                                                            agenda_dialog = new Dialog(getActivity());
                                                            agenda_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            agenda_dialog.setContentView(R.layout.image_map_agenda_dailog);
                                                            // Copying the window attributes and then setting
                                                            // width to MATCH_PARENT makes the dialog span the
                                                            // screen width, with its height taken from the
                                                            // content.
                                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                            Window window = agenda_dialog.getWindow();
                                                            lp.copyFrom(window.getAttributes());
                                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                            window.setAttributes(lp);

                                                            agendaList = agenda_dialog.findViewById(R.id.rv_agendaList);
                                                            closeButton = agenda_dialog.findViewById(R.id.btnclose);
                                                            noAgendaText = agenda_dialog.findViewById(R.id.txt_noAgenda);

                                                            agendaList.setVisibility(View.VISIBLE);
                                                            noAgendaText.setVisibility(View.GONE);

                                                            agendaAdapter = new ImageMapAgendaDialogAdapter(imageMappingDetails.get(q).getImageSessions(), getActivity());
                                                            layoutManager = new LinearLayoutManager(getActivity());
                                                            agendaList.setLayoutManager(layoutManager);
                                                            UiHelpers.configureRecyclerView( agendaList);
                                                            agendaList.setAdapter(agendaAdapter);

                                                            closeButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    agenda_dialog.dismiss();
                                                                }
                                                            });
                                                            agenda_dialog.show();

                                                        } else if (!imageMappingDetails.get(q).getExid().equalsIgnoreCase("")) {


                                                            speakerDialog = new Dialog(getActivity());
                                                            speakerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            speakerDialog.setContentView(R.layout.image_map_speaker_dialog);
                                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                            Window window = speakerDialog.getWindow();
                                                            lp.copyFrom(window.getAttributes());
                                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                            window.setAttributes(lp);

                                                            txtHeading = speakerDialog.findViewById(R.id.txt_heading);
                                                            txtStandNumber = speakerDialog.findViewById(R.id.txt_stndNumber);
                                                            linearSpeakerDialog = speakerDialog.findViewById(R.id.linear_speakerDialog);
                                                            closeButton = speakerDialog.findViewById(R.id.btnclose);
                                                            speakerImage = speakerDialog.findViewById(R.id.speaker_img);
                                                            progressBar = speakerDialog.findViewById(R.id.progress_horizontal);

                                                            txtHeading.setText(imageMappingDetails.get(q).getHeading());
                                                            // The stand number gets a fixed English label here,
                                                            // while the marker dialog shows the bare number.
                                                            txtStandNumber.setText("Stand Number :" + imageMappingDetails.get(q).getStand_number());

                                                            // This logo URL is already complete, because
                                                            // coordinateData prefixed the base URL when it built
                                                            // the detail.
                                                            Glide.with(getActivity())
                                                                    .load(imageMappingDetails.get(q).getCompanylogo())
                                                                    .crossFade()
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .listener(new RequestListener<String, GlideDrawable>() {
                                                                        @Override
                                                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                                            progressBar.setVisibility(View.GONE);
                                                                            speakerImage.setVisibility(View.VISIBLE);
                                                                            return false;
                                                                        }

                                                                        @Override
                                                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                                            progressBar.setVisibility(View.GONE);
                                                                            speakerImage.setVisibility(View.VISIBLE);
                                                                            return false;
                                                                        }
                                                                    })
                                                                    .into(speakerImage);
                                                            // q is copied into an effectively final local
                                                            // because the anonymous listener cannot capture the
                                                            // changing loop variable.
                                                            int pos = q;
                                                            speakerImage.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    speakerDialog.dismiss();

                                                                        SessionManager.exhibitor_id = imageMappingDetails.get(pos).getUser_id();
                                                                        SessionManager.exhi_pageId = imageMappingDetails.get(pos).getExid();
                                                                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                                                                        GlobalData.CURRENT_FRAG = 23;
                                                                        ((MainActivity) getActivity()).loadFragment();


                                                                }
                                                            });


                                                            closeButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    speakerDialog.dismiss();
                                                                }
                                                            });
                                                            speakerDialog.show();
                                                        } else if (imageMappingDetails.get(q).getIsSession().equalsIgnoreCase("0")) {

                                                            agenda_dialog = new Dialog(getActivity());
                                                            agenda_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            agenda_dialog.setContentView(R.layout.image_map_agenda_dailog);
                                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                            Window window = agenda_dialog.getWindow();
                                                            lp.copyFrom(window.getAttributes());
                                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                            window.setAttributes(lp);

                                                            agendaList = agenda_dialog.findViewById(R.id.rv_agendaList);
                                                            closeButton = agenda_dialog.findViewById(R.id.btnclose);
                                                            noAgendaText = agenda_dialog.findViewById(R.id.txt_noAgenda);

                                                            agendaList.setVisibility(View.GONE);
                                                            noAgendaText.setVisibility(View.VISIBLE);
                                                            closeButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    agenda_dialog.dismiss();
                                                                }
                                                            });
                                                            agenda_dialog.show();

                                                        }
                                                    }
                                                }
                                            }
                                            // The tap is reported as handled whether or not an
                                            // area matched.
                                            return true;
                                        }
                                    });

                                    // The detector only reads events; when it does not consume
                                    // one, onTouch returns false and the image view's own pan and
                                    // zoom handling still runs.
                                    detailImage.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return gestureDetector.onTouchEvent(motionEvent);
                                        }
                                    });

                                }

                            }
                        }

                    }

                    // Runs after the loop, so the last entry's include_map decides between the
                    // street map with its pin bar and the image.
                    if (includeMap.equalsIgnoreCase("1")) {
                        mapContainer.setVisibility(View.VISIBLE);
                        mapPinLayout.setVisibility(View.VISIBLE);
                        imageScrollView.setVisibility(View.GONE);
                    } else {
                        mapContainer.setVisibility(View.GONE);
                        mapPinLayout.setVisibility(View.GONE);
                        // The no-map card keeps the image hidden.
                        imageScrollView.setVisibility(noMapCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }

                    if (!mapTitle.equalsIgnoreCase("")) {
                        mapTitleView.setVisibility(View.VISIBLE);
                        mapTitleView.setText(mapTitle);

                    } else {
                        mapTitleView.setVisibility(View.GONE);
                    }

                    // The description goes into areaName as text, and the layout holding it is
                    // hidden when the description is empty.
                    if (!mapDescription.equalsIgnoreCase("")) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        areaName.setVisibility(View.VISIBLE);
                        areaName.setText(mapDescription);
                    } else {
                        descriptionLayout.setVisibility(View.GONE);
                    }

                } else {
                    // A response whose success is not "true" only shows its message; the views
                    // keep their inflated state.
                    ToastC.show(getActivity(), responseObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    
    /**
     * Asks the directions service asynchronously for a route with the current routeProfile. The
     * first route returned becomes currentRoute and is drawn in place of the previous one; a null
     * body or an empty list clears routeFound, and a failure leaves routeFound and currentRoute as
     * they were. The NavigationMapRoute is created once, only when the map and its style exist,
     * and reused after that.
     */
    private void getRoute(Point origin, Point destination) {
        NavigationRoute.builder(getActivity())
                .accessToken(Mapbox.getAccessToken())
                .origin(origin)
                .destination(destination)
                .profile(routeProfile)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        if (response.body() == null) {
                            routeFound = false;
                            return;
                        } else if (response.body().routes().size() < 1) {
                            routeFound = false;
                            return;
                        }

                        routeFound = true ;
                        currentRoute = response.body().routes().get(0);

                        if (navigationMapRoute != null) {
                            navigationMapRoute.removeRoute();
                            navigationMapRoute.addRoute(currentRoute);
                        } else if(mapView != null) {
                            if(mapboxMap != null && mapboxMap.getStyle() != null) {
                                navigationMapRoute = new NavigationMapRoute(null, mapView, mapboxMap, R.style.NavigationMapRoute);
                                navigationMapRoute.addRoute(currentRoute);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                        throwable.getMessage();
                    }
                });
    }


    /**
     * Route state shared by getRoute, the navigation button and the travel-mode buttons.
     * routeProfile starts at driving with traffic, matching the button highlighted in
     * onCreateView, and origin and destination are rebuilt for each route request.
     */
    public Boolean routeFound = false;
    public DirectionsRoute currentRoute ;
    public NavigationMapRoute navigationMapRoute;
    public String routeProfile = DirectionsCriteria.PROFILE_DRIVING_TRAFFIC;
    public Point origin, destination;

    /**
     * Shows the device position on the map, tracking it with compass rendering, then animates to
     * the last known position at zoom 15 and tilt 20 over one second. Before onMapReady it does
     * nothing; without permission it requests it, and a grant carries on through
     * onRequestPermissionsResult. onLocationChanged calls it again when locationPending is set,
     * which moves the camera to the new position.
     */
    @SuppressLint("MissingPermission")
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Check if permissions are enabled and if not request
        if (mapboxMap != null) {
            if (isPermissionGranted()) {
                // Get an instance of the component
                locationComponent = mapboxMap.getLocationComponent();
                locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(getActivity(), loadedMapStyle).build());
                locationComponent.setLocationComponentEnabled(true);
                // Set the component's camera mode
                locationComponent.setCameraMode(CameraMode.TRACKING);
                locationComponent.setRenderMode(RenderMode.COMPASS);


                // Move the camera to the current location
                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(latitude,longitude))
                        .zoom(15)
                        .tilt(20)
                        .build();

                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000);
            } else {
                requestPermission();
            }
        }
    }

    /**
     * Requests fine location only when it is missing and the device runs API 23 or later; the
     * answer comes to onRequestPermissionsResult with code 124. When the permission is already
     * granted, the list stays empty and nothing is asked.
     */
    public void requestPermission() {

        permissionMessages = new ArrayList();
        permissionMessages.clear();
        permissionsToRequest = new ArrayList();
        permissionsToRequest.clear();

        if (!addPermission(permissionsToRequest, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionMessages.add("Write External Storage");

        if (permissionsToRequest.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }

    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only for a missing
     * permission whose rationale the system says not to show, and true when granted, before API
     * 23, or when a rationale should be shown.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Set when permission or the settings dialog has just allowed location; onLocationChanged uses
     * it to enable the location component once, with the first reading after that.
     */
    public Boolean locationPending = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:

                // Preset to granted, then overwritten by each returned result, so the check below
                // reads the user's answer for fine location.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with the location permission
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Check for ACCEPT_PERMISSION
                if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // locationPending makes the first location update enable the location
                    // component when the street map is shown.
                    locationPending = true;

                    if (locationManager == null) {
                        locationManager = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE));
                    }
                    // Same provider check as in onCreateView: updates start only if both GPS and
                    // network are on, otherwise the settings dialog is requested, and enableGPS
                    // does nothing if it already ran.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        getCurrentLocation();
                    } else {

                        // Checking GPS is enabled
                        enableGPS();

                    }

                } else {
                    // Permission Denied: the map stays without the location layer, and the
                    // permission is not asked for again.
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Reads mContext, so onCreateView must have run first; before API 23 it returns true.
     */
    public boolean isPermissionGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? true : mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Animates to the last device position at zoom 15 and tilt 20 over one second; until the first
     * location update that position is 0,0. It calls mapboxMap directly, so the map must be ready.
     */
    private void currentCameraZoom() {

        // Zoom to the current device location
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(latitude,longitude))
                .zoom(15)
                .tilt(20)
                .build();

        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000);
    }

    /**
     * Stores every reading from either provider. The location component is enabled only while a
     * request is pending and the street map is in use; the flag is cleared right after, so later
     * readings just update the position.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (includeMap.equalsIgnoreCase("1") && locationPending) {

            enableLocationComponent(mapStyle);

            locationPending = false;

        }
    }

    /**
     * Provider changes are not acted on here; providers are checked only when location is
     * requested.
     */
    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    /**
     * When the module marker set in onCreateView is "map", MainActivity refreshes data for this
     * module on every resume, and then the MapView resumes as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (GlobalData.currentModuleForOnResume.equalsIgnoreCase("map"))
            ((MainActivity) getActivity()).getUpdatedDataFromParticularmodule("map");

        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Hides the action bar in landscape and shows it in portrait; any other orientation value
     * leaves it as it is. The host must be an AppCompatActivity that has a support action bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;


        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView goes away with the fragment's view, so it is destroyed here rather than in
        // onDestroy.
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the updates registered by getCurrentLocation. The manager stays null if permission
        // was never granted, because each path that sets it first passes a permission check.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Requests a route from the device position to the given point. The parameters latitute and
     * longitute are the destination, while the fields latitude and longitude hold the device
     * position, and GeoJSON points take longitude first. The style is dereferenced directly, and
     * both callers run after the style has loaded.
     */
    public void routeDraw(double latitute, double longitute) {
        origin = Point.fromLngLat(longitude, latitude);
        destination = Point.fromLngLat(longitute, latitute);

        GeoJsonSource destinationSource = mapboxMap.getStyle().getSourceAs("destination-source-id");
        if (destinationSource != null) {
            destinationSource.setGeoJson(Feature.fromGeometry(destination));
        }
        getRoute(origin, destination);
    }

    /**
     * Hides the pin list, then animates over two seconds to the given point at zoom 15 and tilt
     * 20. Both strings must parse as doubles or NumberFormatException is thrown. The longitude
     * parameter shadows the field of the same name, so the device position is not used here.
     */
    public void moveCameraPosition(String lattitude, String longitude) {

        markerListLayout.setVisibility(View.GONE);

        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(Double.parseDouble(lattitude), Double.parseDouble(longitude)))
                .zoom(15)
                .tilt(20)
                .build();
        
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
    }


    /**
     * Marks a travel-mode button as selected with the rounded border drawable and the theme's top
     * background colour as text colour; the click handlers undo this on the other two buttons.
     */
    public void setUpOptionButton(TextView textView){
        GradientDrawable gradientDrawable = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.rounded_selected_border);

        textView.setBackground(gradientDrawable);
        textView.setTextColor(Color.parseColor(sessionManager.getTopBackColor()));
    }
}
