/*
 * Shows an event agenda as date tabs in a ViewPager, in two modes: the full agenda read from the
 * local SQLite database, and the signed-in user's own agenda fetched from the server. onCreateView
 * wires the views and colours, then starts requests for live-streaming ids (type 3) and
 * advertisements (type 0). Unless My Agenda is set to open directly, it also runs
 * agendaUpdateUserId, whose completion requests saved and blocked ids (type 2); these are written
 * into the database before the list is drawn. Every network reply returns through
 * getVolleyRequestResponse, keyed by request type. liveStreamingIds is shared by both grouping
 * passes to flag live sessions, and receivers registered in onResume trigger reloads or redraws.
 */
package com.TelmeRex.Fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.TelmeRex.Adapter.Agenda.AgendaPagerAdapter;
import com.TelmeRex.Bean.AdvertiesMentbottomView;
import com.TelmeRex.Bean.AdvertiesmentTopView;
import com.TelmeRex.Bean.AgendaData.Agenda;
import com.TelmeRex.Bean.AgendaData.MyAgendawithMetting;
import com.TelmeRex.Bean.DefaultLanguage;
import com.TelmeRex.MainActivity;
import com.TelmeRex.R;
import com.TelmeRex.Util.BoldTextView;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.Param;
import com.TelmeRex.Util.SQLiteDatabaseHandler;
import com.TelmeRex.Util.ScreenHelpers;
import com.TelmeRex.Util.SessionManager;
import com.TelmeRex.Util.ToastC;
import com.TelmeRex.Volly.VolleyInterface;
import com.TelmeRex.Volly.VolleyRequest;
import com.TelmeRex.Volly.VolleyRequestResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VolleyInterface, so each VolleyRequest built here with this as the last argument
 * delivers its reply to getVolleyRequestResponse, where the integer type passed to the request
 * selects the branch.
 */
public class Agenda_Fragment extends Fragment implements VolleyInterface {


    /**
     * Read once in onCreateView; only the "isMeeting" key is used, and it sets fromMeeting.
     */
    public Bundle arguments;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public BoldTextView viewAgendaButton, agendaButton;
    public LinearLayout headerLayout, viewPagerLayout, emptyStateLayout;
    public BoldTextView proceedButton;
    public LinearLayout mainFabLayout, fabLayout;
    public ImageView fabMain, fabSubOne, fabSubTwo;
    public TextView addAppointmentText, markUnavailableText;
    public RelativeLayout mainLayout, adContainer, loginRequiredLayout, welcomeScreenLayout;
    public TextView emptyMessage;
    public SessionManager session;
    public DefaultLanguage.DefaultLang defaultLang;
    public RelativeLayout tabRelativeLayout;
    /**
     * Both advertisement lists are rebuilt on each call to getAdvertiesment(JSONObject) and handed
     * to the session's header and footer views.
     */
    public ArrayList<AdvertiesmentTopView> topAdverViewArrayList;
    public ArrayList<AdvertiesMentbottomView> bottomAdverViewArrayList;
    public SQLiteDatabaseHandler databaseHandler;
    /**
     * Colour strings from the session, passed to Color.parseColor, which throws
     * IllegalArgumentException on text it cannot parse; they must hold colour values such as
     * "#RRGGBB".
     */
    public String topBackColor, topTextColor, funTopBackColor, funTopTextColor;
    public AgendaPagerAdapter pagerAdapter;
    /**
     * Full-agenda mode: listDataHeader holds tab titles from getMonthAndDay, agendaTimeStringList
     * the raw yyyy-MM-dd dates in the same order, and listDataChild maps each raw date to that
     * day's items.
     */
    public ArrayList<String> listDataHeader = new ArrayList<>();
    public ArrayList<String> agendaTimeStringList = new ArrayList<>();
    public HashMap<String, ArrayList<Agenda>> listDataChild = new HashMap<>();
    public HashMap<String, ArrayList<Agenda>> templistDataChild = new HashMap<>();
    public ArrayList<Agenda> agendaItems = new ArrayList<>();

    /**
     * Appended on the main thread by loadLiveStreamingId, while getAgendaData iterates it on a
     * background thread; a copy-on-write list lets that iteration read a snapshot without
     * ConcurrentModificationException.
     */
    public List<String> liveStreamingIds = new CopyOnWriteArrayList<>();
    /**
     * True between showFABMenu and closeFABMenu; the main button's click handler reads it to
     * choose open or close and which rotation to play.
     */
    public boolean fabMenuOpen = false;
    /**
     * Each type 2 reply appends to these lists, and the same list objects are handed to
     * updateSavedAgendaData and updateBlockedAgendaData, which write them into the database.
     */
    public ArrayList<String> savedAgendaIds = new ArrayList<>();
    public ArrayList<String> blockedAgendaIds = new ArrayList<>();
    /**
     * Tab indexes of today's date in each mode, found by getPositionCurrentdateAgenda and
     * getPositionCurrentdateMyAgenda; if today is not among the dates, the value is left as it
     * was.
     */
    public int currentDatePosition = 0, currentMyAgendaPosition = 0;
    /**
     * Distinct agenda dates read from the database in getAgendaData; each one becomes a tab.
     */
    public ArrayList<String> agendaTimes = new ArrayList<>();
    public WebView welcomeWebView;

    /**
     * Set when the user opens My Agenda, and cleared once the full agenda is drawn with items;
     * while it is set, tapping the agenda button reloads the full list.
     */
    public boolean shouldRefresh = false;

    /**
     * My Agenda mode: myAgendaItems holds the raw parsed items, dateStrings the distinct start
     * dates in first-seen order, dayHeaders their tab titles, and groupedAgenda maps each date to
     * copies of that day's items.
     */
    public ArrayList<MyAgendawithMetting.Agenda> myAgendaItems = new ArrayList<>();

    public ArrayList<String> dayHeaders = new ArrayList<>();
    public ArrayList<String> dateStrings = new ArrayList<>();
    public HashMap<String, ArrayList<MyAgendawithMetting.Agenda>> groupedAgenda = new HashMap<>();
    public MyAgendawithMetting myAgendaData;
    public ArrayList<MyAgendawithMetting.Agenda> dayAgendaItems = new ArrayList<>();

    /**
     * When true, loadAgendaData only calls notifyDataSetChanged on the existing pagerAdapter, then
     * resets the flag; pagerAdapter must already exist at that point.
     */
    public boolean refreshOnly = false;
    /**
     * Comes from the "isMeeting" argument; when true, onCreateView skips the welcome screen.
     */
    public boolean fromMeeting = false;

    /**
     * Set by three receivers; getUserAgenda reads and clears it, and it changes only the boolean
     * passed to that request.
     */
    public boolean needsRefresh = false; // flag to track if a refresh is needed


    public Agenda_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);

        // The session is created first because nearly every later step reads login state, colours,
        // labels and ids from it.
        session = new SessionManager(getActivity());
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        topAdverViewArrayList = new ArrayList<>();
        bottomAdverViewArrayList = new ArrayList<>();
        databaseHandler = new SQLiteDatabaseHandler(getActivity());

        viewAgendaButton = view.findViewById(R.id.view_agenda);
        agendaButton = view.findViewById(R.id.agenda);
        headerLayout = view.findViewById(R.id.linearHeader);
        viewPagerLayout = view.findViewById(R.id.linear_vewPager);
        emptyStateLayout = view.findViewById(R.id.empty_state_layout);
        tabRelativeLayout = view.findViewById(R.id.relative_tab);
        adContainer = view.findViewById(R.id.adContainer);
        mainLayout = view.findViewById(R.id.frame_mainLayout);
        loginRequiredLayout = view.findViewById(R.id.loginrequiredlayout);
        adContainer = view.findViewById(R.id.adContainer);
        proceedButton = view.findViewById(R.id.proceed_button);
       fabLayout = view.findViewById(R.id.linearfabMain);
        mainFabLayout = view.findViewById(R.id.linear_mainfab);
        fabMain = view.findViewById(R.id.fab);
        fabSubOne = view.findViewById(R.id.fab1);
        addAppointmentText = view.findViewById(R.id.txt_addappointment);
        markUnavailableText = view.findViewById(R.id.txt_markunavailable);
        welcomeScreenLayout = view.findViewById(R.id.relative_welcomeScreen);
        welcomeWebView = view.findViewById(R.id.agenda_webview);

        tabLayout = view.findViewById(R.id.Agenda_tab_layout);
        viewPager = view.findViewById(R.id.Agenda_view_pager);
        emptyMessage = view.findViewById(R.id.Agenda_empty_view);
        fabSubTwo = view.findViewById(R.id.fab4);

        defaultLang = session.getMultiLangString();

        // Without a login the floating action button is hidden, so the add-appointment screen
        // cannot be reached.
        if (!session.isLogin()) {
            fabMain.setVisibility(View.GONE);
        }
        arguments = getArguments();

        if (arguments != null) {
            fromMeeting = arguments.getBoolean("isMeeting");
        }


        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // onResume compares this value with "agenda" before asking MainActivity to refresh this
        // module's data.
        GlobalData.currentModuleForOnResume = "agenda";

        viewAgendaButton.setText(defaultLang.get1ViewMyAgenda());
        agendaButton.setText(defaultLang.get1SortByTime());
        addAppointmentText.setText(defaultLang.get_1add_appointment());
        proceedButton.setText(defaultLang.get_1proceed());


        topBackColor = session.getTopBackColor();
        topTextColor = session.getTopTextColor();
        funTopBackColor = session.getFunTopBackColor();
        funTopTextColor = session.getFunTopTextColor();

        // Requested first so live ids can reach liveStreamingIds before either grouping pass reads
        // them; the reply is asynchronous, so items grouped before it arrives keep their earlier
        // live state.
        getLiveStreamingID();


        // Each of the three action buttons gets its own oval drawable filled with the session's
        // button colour, with the icon tinted to match.
        GradientDrawable fabmainbtn = new GradientDrawable();

        fabmainbtn.setShape(GradientDrawable.OVAL);
        ScreenHelpers.applyButtonColor(session, fabmainbtn);
        fabMain.setBackground(fabmainbtn);

        GradientDrawable sub1FabButton = new GradientDrawable();

        sub1FabButton.setShape(GradientDrawable.OVAL);
        ScreenHelpers.applyButtonColor(session, sub1FabButton);
        fabSubOne.setBackground(sub1FabButton);

        GradientDrawable sub2FabButton = new GradientDrawable();
        sub2FabButton.setShape(GradientDrawable.OVAL);
        ScreenHelpers.applyButtonColor(session, sub2FabButton);
        fabSubTwo.setBackground(sub2FabButton);

        ScreenHelpers.applyIconColor(session, fabMain);
        ScreenHelpers.applyIconColor(session, fabSubOne);
        ScreenHelpers.applyIconColor(session, fabSubTwo);

        // The sub-menu buttons and their labels stay hidden until showFABMenu makes them visible.
        fabSubOne.setVisibility(View.GONE);
        fabSubTwo.setVisibility(View.GONE);
        addAppointmentText.setVisibility(View.GONE);
        markUnavailableText.setVisibility(View.GONE);




         // A rounded rectangle, radius 13, filled with the header background colour and used as
         // the proceed button's background.
         GradientDrawable drawableTopLayout = new GradientDrawable();
        drawableTopLayout.setShape(GradientDrawable.RECTANGLE);
        drawableTopLayout.setCornerRadius(13);
        // A header status of "1" uses the fun colour pair, and any other value uses the top colour
        // pair; the tab listener in setUpData and later recolouring always use topTextColor.
        if (session.getHeaderStatus().equalsIgnoreCase("1")) {
            tabLayout.setTabTextColors(Color.parseColor(funTopBackColor), Color.parseColor(funTopTextColor));
            tabLayout.setBackgroundColor(Color.parseColor(funTopBackColor));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(funTopTextColor));
            viewAgendaButton.setBackgroundColor(Color.parseColor(funTopBackColor));
            viewAgendaButton.setTextColor(Color.parseColor(funTopTextColor));
            drawableTopLayout.setColor(Color.parseColor(funTopBackColor));
            proceedButton.setBackground(drawableTopLayout);
            proceedButton.setTextColor(Color.parseColor(funTopTextColor));
             tabRelativeLayout.setBackgroundColor(Color.parseColor(funTopBackColor));
        } else {
            tabLayout.setTabTextColors(Color.parseColor(topTextColor), Color.parseColor(topTextColor));
            tabLayout.setBackgroundColor(Color.parseColor(topBackColor));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(topTextColor));
            viewAgendaButton.setBackgroundColor(Color.parseColor(topBackColor));
            viewAgendaButton.setTextColor(Color.parseColor(topTextColor));
            tabRelativeLayout.setBackgroundColor(Color.parseColor(topBackColor));
            drawableTopLayout.setColor(Color.parseColor(topBackColor));
            proceedButton.setBackground(drawableTopLayout);
            proceedButton.setTextColor(Color.parseColor(topTextColor));


        }



        // Opens screen 113 with a "fromAgenda" extra, after pushing the current fragment id onto
        // GlobalData.Fragment_Stack so that back navigation can return here.
        fabSubOne.setOnClickListener(v -> {
            GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
            Bundle bundle = new Bundle();
            bundle.putString("fromAgenda", "fromAgenda");
            GlobalData.CURRENT_FRAG = 113;
            ((MainActivity) getActivity()).loadFragment(bundle);
            fabLayout.setBackground(null);
            closeFABMenu();
        });

        // showFABMenu sets fabMenuOpen to true and closeFABMenu sets it to false, so the second
        // check plays the forward rotation after opening and the reverse one after closing.
        fabMain.setOnClickListener(v -> {
            if (!fabMenuOpen) {
                showFABMenu();
            } else {
                closeFABMenu();
                fabLayout.setBackground(null);
            }
            if (fabMenuOpen) {
                Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fabmain);
                fabMain.startAnimation(rotation);
            } else {
                Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fabmainreverse);
                fabMain.startAnimation(rotation);
            }

        });

        fabSubOne.setOnClickListener(v -> {
            GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
            Bundle bundle = new Bundle();
            bundle.putString("fromAgenda", "fromAgenda");
            GlobalData.CURRENT_FRAG = 113;
            ((MainActivity) getActivity()).loadFragment(bundle);
            fabLayout.setBackground(null);
            closeFABMenu();
        });

        // The second sub button opens the same screen 113 with the same extra as the first.
        fabSubTwo.setOnClickListener(v -> {
            GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
            Bundle bundle = new Bundle();
            bundle.putString("fromAgenda", "fromAgenda");
            GlobalData.CURRENT_FRAG = 113;
            ((MainActivity) getActivity()).loadFragment(bundle);
            fabLayout.setBackground(null);
            closeFABMenu();

        });

        // Proceed hides the welcome page and shows the agenda area.
        proceedButton.setOnClickListener(v -> {
            emptyStateLayout.setVisibility(View.VISIBLE);
            welcomeScreenLayout.setVisibility(View.GONE);
        });


        // The agenda is shown when the user is logged in, or when force-login is not "1";
        // otherwise only the login-required layout is visible.
        if (session.isLogin()) {
            loginRequiredLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

        } else {
            if (session.getIsForceLogin().equalsIgnoreCase("1")) {
                loginRequiredLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                loginRequiredLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);

            }
        }


        // A view with a click listener is normally clickable, so the second branch is the one
        // usually taken; it reloads the full agenda only when shouldRefresh shows My Agenda was
        // opened since the last full load, so repeated taps do nothing.
        agendaButton.setOnClickListener(v -> {
            if (!v.isClickable()) {
                session.SetAgendaorMyagendastatus("0");
                setButtonColorwhenClickon(true);
            } else {
                if (shouldRefresh) {
                    session.SetAgendaorMyagendastatus("0");
                    setButtonColorwhenClickon(true);
                }

            }


        });

        // Stores "1" as the selected mode and loads the user's agenda from the server;
        // shouldRefresh lets the agenda button reload the full list afterwards.
        viewAgendaButton.setOnClickListener(v -> {
            session.SetAgendaorMyagendastatus("1");
            setButtonColorwhenClickon(false);
            shouldRefresh = true;


        });
        // The welcome page is skipped when checkForUIDVersion is true or the fragment was opened
        // from a meeting. welcomScreenHide is a one-shot flag, set by broadcastAgendaReceiver and
        // cleared here, so only the next creation skips the page.
        if (GlobalData.checkForUIDVersion() || fromMeeting) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            welcomeScreenLayout.setVisibility(View.GONE);
        } else if (GlobalData.welcomScreenHide) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            welcomeScreenLayout.setVisibility(View.GONE);
            GlobalData.welcomScreenHide = false;

        } else {

            getWelcomeScreenData();
        }


        // Starts with the agenda button styled as selected; setButtonColorwhenClickon swaps the
        // two drawables when the mode changes.
        try {
            agendaButton.setBackground(getResources().getDrawable(R.drawable.agendalist_button_toprounded));
            agendaButton.setTextColor(getResources().getColor(R.color.speaker_list_subtitleColor));

            viewAgendaButton.setBackground(getResources().getDrawable(R.drawable.viewagendalist_button_toprounded));
            viewAgendaButton.setTextColor(getResources().getColor(R.color.speaker_list_lineColor));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // When My Agenda opens directly, the agenda button is hidden and the user's agenda is
        // requested. Otherwise the database rows are stamped with the user id in the background,
        // and that task then requests saved ids, which leads to the full-agenda draw.
        if (session.get_Open_MyAgenda().equalsIgnoreCase("1")) {
            agendaButton.setVisibility(View.GONE);
            setButtonColorwhenClickon(false);
        } else {
            new agendaUpdateUserId().execute();
        }
        getAdvertiesment();
        setUpData();


        return view;

    }

    /**
     * Receivers are dropped while the fragment is paused, so broadcasts sent while another screen
     * is in front are not delivered here until onResume registers them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastAgendaReceiver);
        getActivity().unregisterReceiver(boradCastForMyAgendaUpdate);
        getActivity().unregisterReceiver(boradCastForSavedAgendaRefresh);
        getActivity().unregisterReceiver(updateMyAgendaRemovebroadcast);
    }

    /**
     * Each receiver registered here is unregistered in onPause. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so the two lists must stay
     * paired. The fifth receiver is passed to ScreenHelpers.registerLocalReceiver together with its
     * action.
     */
    @Override
    public void onResume() {

        super.onResume();
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.TelmeRex.updateMyAgedaDataBroadCast"));
        getActivity().registerReceiver(broadcastAgendaReceiver, new IntentFilter("com.TelmeRex.updateAgedaDataBroadCast"));
        getActivity().registerReceiver(boradCastForMyAgendaUpdate, new IntentFilter("com.TelmeRex.updateMyAgedaDataBroadCastSaved"));
        getActivity().registerReceiver(boradCastForSavedAgendaRefresh, new IntentFilter("com.TelmeRex.userwiseAgendaRefresh"));
        ScreenHelpers.registerLocalReceiver("com.TelmeRex.updateMyAgendaRemove", getActivity(), updateMyAgendaRemovebroadcast);


        // Only when the resume module is still "agenda" does MainActivity fetch fresh data for
        // this module.
        if (GlobalData.currentModuleForOnResume.equalsIgnoreCase("agenda")) {
            ((MainActivity) getActivity()).getUpdatedDataFromParticularmodule("agenda");
        }
    }

    /**
     * 6 is the fragment id set before every reload of this screen, the same value the receivers
     * below assign.
     */
    public void reloadFragment() {
        GlobalData.CURRENT_FRAG = 6;
        ((MainActivity) getActivity()).reloadFragment();
    }

    /**
     * Reloads the fragment and sets welcomScreenHide, so the recreated view goes straight to the
     * agenda instead of the welcome page.
     */
    public BroadcastReceiver broadcastAgendaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            GlobalData.CURRENT_FRAG = 6;
            ((MainActivity) getActivity()).reloadFragment();
            GlobalData.welcomScreenHide = true;


        }
    };

    /**
     * Reloads with "isMeeting" set to true, so the new instance sets fromMeeting and skips the
     * welcome page; GlobalData.agendaRefresh is called with the activity before the reload.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            needsRefresh = true;
            GlobalData.agendaRefresh(getActivity());


            GlobalData.CURRENT_FRAG = 6;
            Bundle data = new Bundle();
            data.putBoolean("isMeeting", true);

            ((MainActivity) getActivity()).reloadFragment(data);


        }
    };


    /**
     * In direct My Agenda mode the user agenda is requested again. Otherwise the saved ids
     * gathered so far are written to the database, and that task's completion redraws the full
     * agenda.
     */
    public BroadcastReceiver updateMyAgendaRemovebroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            needsRefresh = true;

            if (session.get_Open_MyAgenda().equalsIgnoreCase("1")) {
                setButtonColorwhenClickon(false);

            } else {

                new updateSavedAgendaData(savedAgendaIds).execute();


            }

        }
    };

    /**
     * Requests the user's agenda again and styles the view-agenda button as selected.
     */
    public BroadcastReceiver boradCastForMyAgendaUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            needsRefresh = true;
            setButtonColorwhenClickon(false);


        }
    };

    /**
     * Redraws whichever mode is configured: the user agenda when My Agenda opens directly,
     * otherwise the full agenda from the database.
     */
    public BroadcastReceiver boradCastForSavedAgendaRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (session.get_Open_MyAgenda().equalsIgnoreCase("1")) {
                setButtonColorwhenClickon(false);

            } else {

                setButtonColorwhenClickon(true);


            }


        }
    };

    /**
     * Recolours tab text as selection moves: unselected tabs at 60% alpha of topTextColor, the
     * selected tab at full colour. TabLayout reports the old tab as unselected before reporting
     * the new one as selected, so the selected handler's colours are the ones left in place.
     */
    private void setUpData() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(getColorWithAlpha(Color.parseColor(topTextColor), 0.6f), Color.parseColor(topTextColor));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(getColorWithAlpha(Color.parseColor(topTextColor), 0.6f), getColorWithAlpha(Color.parseColor(topTextColor), 0.6f));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Parses the reply with Gson, collects start dates, then removes duplicates. Each entry of the
     * array snapshot removes at most one later copy, so a date that appears k times loses k-1
     * copies and the first occurrence stays. Example: [A,B,A,A] becomes [A,B,A] on the first A,
     * stays the same on B, becomes [A,B] on the second A, and the last A finds only one copy.
     */
    private void loadAgendaData(JSONObject data) {

        try {
            // group the user's agenda by start date
            myAgendaItems = new ArrayList<>();
            Gson gson = new Gson();
            myAgendaData = gson.fromJson(data.toString(), MyAgendawithMetting.class);

            myAgendaItems.addAll(myAgendaData.getAgenda());

            ArrayList<String> temp = new ArrayList<>();
            dayHeaders = new ArrayList<>();
            dateStrings = new ArrayList<>();
            groupedAgenda = new HashMap<>();
            for (int a = 0; a < myAgendaItems.size(); a++) {
                temp.add(myAgendaItems.get(a).getStartDate());
            }
            for (Object cd : temp.toArray()) {
                if (temp.indexOf(cd) != temp.lastIndexOf(cd)) {
                    temp.remove(temp.lastIndexOf(cd));
                }
            }


            // For each distinct date, every item with that start date is copied field by field
            // into a new Agenda, so the day lists never share objects with myAgendaItems.
            for (int i = 0; i < temp.size(); i++) {
                dayAgendaItems = new ArrayList<>();

                for (int j = 0; j < myAgendaItems.size(); j++) {

                    if (temp.get(i).equalsIgnoreCase(myAgendaItems.get(j).getStartDate())) {

                        MyAgendawithMetting.Agenda agenda = new MyAgendawithMetting().new Agenda();
                        // The message is copied only when present, leaving the new object's own
                        // default otherwise.
                        if (myAgendaItems.get(j).getMessage() != null) {
                            agenda.setMessage(myAgendaItems.get(j).getMessage());
                        }
                        agenda.setId(myAgendaItems.get(j).getId());
                        agenda.setEndTime(myAgendaItems.get(j).getEndTime());
                        agenda.setExhibiotorId(myAgendaItems.get(j).getExhibiotorId());
                        agenda.setIsExhi(myAgendaItems.get(j).getIsExhi());
                        agenda.setExhiUserId(myAgendaItems.get(j).getExhiUserId());
                        agenda.setMettingId(myAgendaItems.get(j).getMettingId());
                        agenda.setEventId(myAgendaItems.get(j).getEventId());
                        agenda.setHeading(myAgendaItems.get(j).getHeading());
                        agenda.setIsMeeting(myAgendaItems.get(j).getIsMeeting());
                        agenda.setStartDate(myAgendaItems.get(j).getStartDate());
                        agenda.setLocation(myAgendaItems.get(j).getLocation());
                        agenda.setStartTime(myAgendaItems.get(j).getStartTime());
                        agenda.setTypes(myAgendaItems.get(j).getTypes());
                        agenda.setSpeaker(myAgendaItems.get(j).getSpeaker());
                        agenda.setIs_block_time(myAgendaItems.get(j).getIs_block_time());
                        agenda.setText(myAgendaItems.get(j).getText());
                        agenda.setId_block(myAgendaItems.get(j).getId_block());
                        agenda.setChair(myAgendaItems.get(j).getChair());
                        agenda.setSponsor(myAgendaItems.get(j).getSponsor());
                        agenda.setTypeIds(myAgendaItems.get(j).getTypeIds());
                        agenda.setIs_virtual(myAgendaItems.get(j).getIs_virtual());
                        agenda.setRequest_id(myAgendaItems.get(j).getRequest_id());
                        agenda.setFirstname(myAgendaItems.get(j).getFirstname());
                        agenda.setLastname(myAgendaItems.get(j).getLastname());
                        agenda.setCompany_name(myAgendaItems.get(j).getCompany_name());
                        agenda.setTitle(myAgendaItems.get(j).getTitle());
                        dayAgendaItems.add(agenda);

                    }

                }
                // For each item, the loop over live ids sets false until a match sets true and
                // stops. With an empty liveStreamingIds the body never runs, so the item keeps its
                // default live status.
                for (int k = 0; k < dayAgendaItems.size(); k++) {

                    for (String liveIds : liveStreamingIds) {
                        if (liveIds.equalsIgnoreCase(dayAgendaItems.get(k).getId())) {
                            dayAgendaItems.get(k).set_live_status(true);
                            break;
                        } else {
                            dayAgendaItems.get(k).set_live_status(false);
                        }
                    }
                }
                // Tab titles and raw dates are appended in the same order, so index i of
                // dayHeaders, dateStrings and the tabs all refer to one day; groupedAgenda is a
                // HashMap and gives no order of its own.
                dayHeaders.add(getMonthAndDay(temp.get(i)));
                dateStrings.add(temp.get(i));

                groupedAgenda.put(temp.get(i), dayAgendaItems);


            }
            // Runs before the tabs are built so currentMyAgendaPosition can select today's tab
            // below.
            getPositionCurrentdateMyAgenda();

            if (refreshOnly) {
                pagerAdapter.notifyDataSetChanged();
                refreshOnly = false;
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                if (groupedAgenda.size() > 0) {

                    mainFabLayout.setVisibility(View.GONE);
                    fabLayout.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.GONE);
                    // The adapter gets the full-agenda map as well, with false marking My Agenda
                    // mode; getAgendaData passes true and the full-agenda lists instead.
                    pagerAdapter = new AgendaPagerAdapter(getChildFragmentManager(), session, dayHeaders, listDataChild, dateStrings, false, groupedAgenda);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);

                    // getTabAt returns null for an index past the last tab; requireNonNull then
                    // throws, and the catch at the end of this method absorbs it.
                    Objects.requireNonNull(tabLayout.getTabAt(currentMyAgendaPosition)).select();
                } else {

                    // With no saved sessions, the tabs are hidden and the add-appointment button
                    // and empty message are shown.
                    mainFabLayout.setVisibility(View.VISIBLE);
                    fabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    emptyMessage.setText("You have Not Saved Any Sesssions Yet");
                    emptyMessage.setVisibility(View.VISIBLE);

                }

            }
            // Reapplied after setupWithViewPager so the tabs start with the 60% alpha colouring
            // before any selection event fires.
            tabLayout.setTabTextColors(getColorWithAlpha(Color.parseColor(topTextColor), 0.6f), Color.parseColor(topTextColor));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the upper-cased month abbreviation, a newline and the two-digit day. An input with
     * month 03 and day 09 gives "MAR\n09". The input must be "yyyy-MM-dd". An unparseable input
     * leaves parsedDate null, and calendar.setTime then throws.
     */
    public String getMonthAndDay(String input) {
        SimpleDateFormat inputFormat, outputFormat;
        // Locale.US keeps month abbreviations in English whatever the device language is.
        inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = new GregorianCalendar();
        String date = "";
        Date parsedDate = null;
        try {
            parsedDate = inputFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(parsedDate);

        outputFormat = new SimpleDateFormat("dd", Locale.US);
        String dateInMonthstr = outputFormat.format(parsedDate);
        int dateinMonth = Integer.parseInt(dateInMonthstr);
        // Counts the decimal digits of the day: 9 gives a length of 1, so "0" is put back to make
        // "09"; 23 gives 2 and stays "23". parseInt has removed the leading zero that the "dd"
        // pattern had produced.
        int length = 0;
        int remainingDigits = Integer.parseInt(outputFormat.format(parsedDate));
        while (remainingDigits > 0) {
            length++;
            remainingDigits /= 10;
        }

        if (length >= 2) {
            dateInMonthstr = dateinMonth + "";
        } else {
            dateInMonthstr = "0" + dateinMonth;
        }

        outputFormat = new SimpleDateFormat("MMM", Locale.US);
        date = outputFormat.format(parsedDate);
        date = date.toUpperCase() + "\n" + dateInMonthstr;

        return date;
    }

    /**
     * Formats today in the device time zone as yyyy-MM-dd and compares it with each database date;
     * the last match wins, and with no match currentDatePosition is unchanged. It is called from
     * the background task before any tab exists.
     */
    public void getPositionCurrentdateAgenda() {
        Date d = Calendar.getInstance().getTime();
        String str = new SimpleDateFormat("yyyy-MM-dd").format(d);

        for (int a = 0; a < agendaTimes.size(); a++) {

            if (str.equalsIgnoreCase(agendaTimes.get(a))) {
                currentDatePosition = a;
            }
        }
    }

    /**
     * Same search over the My Agenda dates, writing currentMyAgendaPosition.
     */
    public void getPositionCurrentdateMyAgenda() {
        Date d = Calendar.getInstance().getTime();
        String str = new SimpleDateFormat("yyyy-MM-dd").format(d);

        for (int a = 0; a < dateStrings.size(); a++) {

            if (str.equalsIgnoreCase(dateStrings.get(a))) {
                currentMyAgendaPosition = a;
            }
        }
    }

    /**
     * Appends without clearing, so a repeated reply adds duplicates; both matching loops stop at
     * the first match, so duplicates do not change the result.
     */
    private void loadLiveStreamingId(JSONArray data) {

        if (data.length() > 0) {

            for (int i = 0; i < data.length(); i++) {

                try {
                    liveStreamingIds.add(data.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Does nothing without a network. When checkForUIDVersion is true, the UID endpoint is used
     * with the agenda category id; otherwise the newer endpoint is used with an empty category.
     * The reply arrives as type 1 and goes to loadAgendaData.
     */
    public void getUserAgenda() {
        if (GlobalData.isNetworkAvailable(getActivity())) {

            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                        MyUrls.get_UserAgenda_ByTimeUid, Param.get_UserWise_Agenda_ByTimeType1(
                        session.getToken(),session.getEventId(),session.getUserId(),session.getAgendaCategoryId()),
                        1, true, this);


            } else {

                // needsRefresh is cleared before the request is sent, so only the first reload
                // after a receiver fires takes this branch.
                if (needsRefresh) {
                    needsRefresh = false;
                    new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                            MyUrls.get_UserAgenda_ByTime_new, Param.get_UserWise_Agenda_ByTimeType1(
                            session.getToken(),session.getEventId(),
                            session.getUserId(),""), 1,
                            false, this);


                } else {
                    new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                            MyUrls.get_UserAgenda_ByTime_new, Param.get_UserWise_Agenda_ByTimeType1(
                            session.getToken(),session.getEventId(),
                            session.getUserId(),""), 1,
                            true, this);
                }

            }


        }

    }


    /**
     * true draws the full agenda from the database and marks the agenda button as selected; false
     * requests the user's agenda and marks the view-agenda button. The same two drawables and
     * colours swap between the buttons, and resource lookups that fail once the fragment is
     * detached are caught.
     */
    public void setButtonColorwhenClickon(boolean isClearMyAgenda) {
        try {
            if (isClearMyAgenda) {
                getAgendaData();

                agendaButton.setBackground(getResources().getDrawable(R.drawable.agendalist_button_toprounded));
                agendaButton.setTextColor(getResources().getColor(R.color.speaker_list_subtitleColor));

                viewAgendaButton.setBackground(getResources().getDrawable(R.drawable.viewagendalist_button_toprounded));
                viewAgendaButton.setTextColor(getResources().getColor(R.color.speaker_list_lineColor));
            } else {
                getUserAgenda();

                viewAgendaButton.setBackground(getResources().getDrawable(R.drawable.agendalist_button_toprounded));
                viewAgendaButton.setTextColor(getResources().getColor(R.color.speaker_list_subtitleColor));

                agendaButton.setBackground(getResources().getDrawable(R.drawable.viewagendalist_button_toprounded));
                agendaButton.setTextColor(getResources().getColor(R.color.speaker_list_lineColor));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the text in the session time zone and formats it in the device zone. "UTC" is used as
     * it is; any other value has "UTC" replaced by "GMT", so "UTC+02:00" becomes the custom ID
     * "GMT+02:00" that TimeZone.getTimeZone accepts. Example: "10:00" with pattern "HH:mm" is read
     * as 08:00 UTC and printed in local time. On a parse error the input is returned unchanged.
     */
    public String uTCToLocal(String dateFormatInPut, String dateFormatOutPut, String datesToConvert) {

        String dateToReturn = datesToConvert;

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatInPut);

        String timeZone = session.getTimeZone();

        if (timeZone.equalsIgnoreCase("UTC")) {
            sdf.setTimeZone(TimeZone.getTimeZone(session.getTimeZone()));

        } else {
            timeZone = timeZone.replace("UTC", "GMT");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        SimpleDateFormat outputFmt = new SimpleDateFormat(dateFormatOutPut);
        outputFmt.setTimeZone(TimeZone.getDefault());

        try {

            Date date = sdf.parse(datesToConvert);
            dateToReturn = outputFmt.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateToReturn;

    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        // 0: advertisements, 1: user agenda, 2: saved agenda ids, 3: live streaming ids
        switch (volleyRequestResponse.type) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(volleyRequestResponse.output);
                    // getString throws when "success" is missing, which skips both the cache write
                    // and the display.
                    jsonObject.getString("success");


                    // Keeps a single cached row per event and menu by deleting an existing one
                    // before inserting; the offline path of getAdvertiesment reads this row back.
                    if (databaseHandler.isAdvertiesMentExist(session.getEventId(), session.getMenuid())) {
                        databaseHandler.deleteAdvertiesMentData(session.getEventId(), session.getMenuid());
                        databaseHandler.insertAdvertiesmentData(session.getEventId(), session.getMenuid(), jsonObject.toString());

                    } else {

                        databaseHandler.insertAdvertiesmentData(session.getEventId(), session.getMenuid(), jsonObject.toString());

                    }
                    getAdvertiesment(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:

                try {
                    JSONObject jsonObject = new JSONObject(volleyRequestResponse.output);
                    String status = jsonObject.optString("success");
                    // Only the text "true", in any case, counts as success; any other value shows
                    // the server's message as a toast.
                    if (status.equalsIgnoreCase("true")) {
                        JSONObject data = jsonObject.optJSONObject("data");

                        loadAgendaData(data);
                    } else {
                        ToastC.show(getActivity(), jsonObject.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(volleyRequestResponse.output);
                    String status = jsonObject.optString("success");

                    if (status.equalsIgnoreCase("true")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // getJSONObject throws when "blocked_data" is missing, so such a reply
                        // stores no ids and triggers no redraw.
                        JSONObject blockData = jsonObject.getJSONObject("blocked_data");
                        JSONArray blockDataAgendaIds = blockData.optJSONArray("agenda_id");
                        String screenContent = blockData.optString("screen_content");
                        session.setScreenContent(screenContent);

                        if (data.length() > 0) {

                            for (int i = 0; i < data.length(); i++) {

                                savedAgendaIds.add(data.getString(i));
                            }
                        }
                        if (blockDataAgendaIds != null && blockDataAgendaIds.length() > 0) {

                            for (int i = 0; i < blockDataAgendaIds.length(); i++) {

                                blockedAgendaIds.add(blockDataAgendaIds.getString(i));
                            }
                        }


                        // With execute on AsyncTask's default serial executor, the blocked-id task
                        // is queued before the getAgendaData task that updateSavedAgendaData posts
                        // on completion, so the full agenda reads both flags.
                        if (session.get_Open_MyAgenda().equalsIgnoreCase("1")) {

                            setButtonColorwhenClickon(false);


                        } else {
                            new updateSavedAgendaData(savedAgendaIds).execute();

                        }
                        new updateBlockedAgendaData(blockedAgendaIds).execute();


                    } else {
                        ToastC.show(getActivity(), jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(volleyRequestResponse.output);
                    jsonObject.getString("success");

                    // A reply without a "live_agenda" array throws here, and no ids are added.
                    JSONArray liveId = jsonObject.getJSONArray("live_agenda");
                    loadLiveStreamingId(liveId);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Reads the welcome HTML stored for this event and agenda category; an empty string shows the
     * agenda area directly.
     */
    private void getWelcomeScreenData() {
        String welcomeScreenHtml = databaseHandler.getAgendaWelcomeScreenData(session.getEventId(), session.getAgendaCategoryId());
        if (welcomeScreenHtml.isEmpty()) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            welcomeScreenLayout.setVisibility(View.GONE);
        } else {
            emptyStateLayout.setVisibility(View.GONE);
            welcomeScreenLayout.setVisibility(View.VISIBLE);
            // File access is turned off, JavaScript is on, and multiple windows are allowed so
            // that links opening a new window reach MyWebChromeclient.onCreateWindow.
            WebSettings webSettings = welcomeWebView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            welcomeWebView.getSettings().setAllowFileAccess(false);
            welcomeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            welcomeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            welcomeWebView.getSettings().setSupportMultipleWindows(true);
            MyWebChromeclient chromeClient = new MyWebChromeclient();
            welcomeWebView.setWebChromeClient(chromeClient);
            welcomeWebView.setHorizontalScrollBarEnabled(true); //Set horizontal scrollbar
            welcomeWebView.setVerticalScrollBarEnabled(true); //Set vertical scrollbar
            welcomeWebView.getSettings().setJavaScriptEnabled(true);
            // Every navigation is handed to clickEvent and true is returned, so the WebView itself
            // never leaves the welcome page.
            welcomeWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    clickEvent(url);
                    return true;
                }
            });

            // Wraps the stored fragment in a page that loads the Lato-Light font from the app
            // assets as MyFont and applies it to the body.
            String htmlData = "<html><head>" +

                "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/Lato-Light.ttf\")}" + "body {font-family: MyFont;" + "font-size: medium;" + "text-align: left;" + "}" + "</style></head>" + "<body>" + welcomeScreenHtml + "</body></html>";

            welcomeWebView.loadDataWithBaseURL("file:///asset", "" + htmlData, "text/html; charset=utf-8", "utf-8", null);
        }
    }


    /**
     * Handles new-window requests: a child WebView is added into the page view, handed back
     * through the WebViewTransport, and the message is sent so the pending load goes into it. Its
     * client passes every URL to clickEvent, so pop-up links open outside the app.
     */
    public class MyWebChromeclient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            WebView newWebView = new WebView(getActivity());
            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    clickEvent(url);
                    return true;
                }
            });
            return true;
        }
    }

    /**
     * "tel:" opens the dialler. "mailto:" composes an email to the text after the prefix, with
     * empty subject and body. Anything else goes to ACTION_VIEW. A link that no app handles is
     * skipped. The method always returns true.
     */
    private boolean clickEvent(String link) {

        // Dial, mail or open any other link outside the app
        Intent in;

        if (link.startsWith("tel:")) {

            in = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
            startLink(in);
            return true;
        }

        if (link.startsWith("mailto:")) {
            // Removes the scheme, and Uri.fromParts adds "mailto" back, so the rest of the link
            // becomes the address part.
            String emailTo = link.replace("mailto:", "");
            String msg = "";
            String subject = "";
            in = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailTo, null));
            in.putExtra(Intent.EXTRA_SUBJECT, subject);
            in.putExtra(Intent.EXTRA_TEXT, msg);
            startLink(in);
            return true;
        }

        in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse(link));
        startLink(in);

        return true;
    }

    /** Starts the app that handles the link; a link that no app handles is skipped. */
    private void startLink(Intent in) {
        try {
            startActivity(in);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * fabMenuOpen is set to false before the check below, so the reverse rotation always plays.
     * The sub buttons and labels are hidden 200 ms later through a Handler on the calling thread's
     * looper.
     */
    private void closeFABMenu() {
        fabMenuOpen = false;
        new Handler().postDelayed(() -> {
            fabSubOne.setVisibility(View.GONE);
            addAppointmentText.setVisibility(View.GONE);
            fabSubTwo.setVisibility(View.GONE);
            markUnavailableText.setVisibility(View.GONE);

        }, 200);
        if (fabMenuOpen) {
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fabmain);
            fabMain.startAnimation(rotation);
        } else {
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fabmainreverse);
            fabMain.startAnimation(rotation);
        }
    }

    /**
     * One slide-up Animation instance is started on all four views, so they move together.
     */
    private void showFABMenu() {
        fabMenuOpen = true;

        Animation slide_up = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fabsubmenu);
        fabSubOne.startAnimation(slide_up);
        fabSubTwo.startAnimation(slide_up);
        addAppointmentText.startAnimation(slide_up);
        markUnavailableText.startAnimation(slide_up);

        fabSubOne.setVisibility(View.VISIBLE);
        addAppointmentText.setVisibility(View.VISIBLE);
        fabSubTwo.setVisibility(View.VISIBLE);
        markUnavailableText.setVisibility(View.VISIBLE);
    }

    /**
     * Scales only the alpha channel: opaque white 0xFFFFFFFF with 0.6 gives round(255 × 0.6) =
     * 153, that is 0x99FFFFFF; a colour already at alpha 128 gives 77.
     */
    private int getColorWithAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color),
            Color.blue(color));
    }

    /**
     * Expects data.header and data.footer arrays whose entries all have "image", "url" and "id"; a
     * missing key throws before either bar is drawn. The footer is passed to the session before
     * the header.
     */
    private void getAdvertiesment(JSONObject data) {

        try {
            JSONObject dataObject = data.getJSONObject("data");
            JSONArray topArray = dataObject.getJSONArray("header");
            JSONArray bottomArray = dataObject.getJSONArray("footer");
            topAdverViewArrayList = new ArrayList<>();
            bottomAdverViewArrayList = new ArrayList<>();

            for (int a = 0; a < topArray.length(); a++) {
                JSONObject jsonObject = topArray.getJSONObject(a);
                topAdverViewArrayList.add(new AdvertiesmentTopView(jsonObject.getString("image"),
                    jsonObject.getString("url"), jsonObject.getString("id")));
            }
            for (int b = 0; b < bottomArray.length(); b++) {
                JSONObject jsonObject = bottomArray.getJSONObject(b);
                bottomAdverViewArrayList.add(new AdvertiesMentbottomView(jsonObject.getString("image"),
                    jsonObject.getString("url"), jsonObject.getString("id")));
            }
            session.footerView(getActivity(), "0", adContainer, mainLayout, emptyStateLayout, bottomAdverViewArrayList, getActivity());
            session.HeaderView(getActivity(), "0", adContainer, mainLayout, emptyStateLayout, topAdverViewArrayList, getActivity());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, requests advertisements as type 0, and that reply is cached and drawn. Offline, the
     * cached JSON from column "adverties_Data" is drawn through the same parser, and the cursor is
     * closed whether or not a row was found.
     */
    private void getAdvertiesment() {

        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(session.getEventId(), session.getMenuid()), 0, false, this);


        } else {


            Cursor cursor = ScreenHelpers.getCachedAdvertisements(session, databaseHandler, session.getEventId());

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {


                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("adverties_Data")));

                        getAdvertiesment(jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();

        }
    }


    /**
     * Offline, only a toast is shown, so liveStreamingIds stays as it is and no item is flagged
     * live.
     */
    private void getLiveStreamingID() {

        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getLiveStreamingID,
                    Param.getLiveStreamingID(session.getEventId()), 3, false, this);
        } else {
            ToastC.show(getActivity(), "No Internet Connection");
        }
    }


    /**
     * Saved ids are requested only when checkForUIDVersion is false, a network is available and
     * the user is logged in; in every other case the full agenda is drawn from the database at
     * once.
     */
    private void getSavedAgendaData() {

        if (!GlobalData.checkForUIDVersion()) {
            if (GlobalData.isNetworkAvailable(getActivity()) && session.isLogin()) {

                new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                        MyUrls.getSavedAgendaId, Param.getSavedAgendaId(session.getEventId(),
                        session.getUserId()), 2, false, this);


            } else {

                setButtonColorwhenClickon(true);

            }


        } else {
            setButtonColorwhenClickon(true);
        }

    }

    /**
     * Stamps the database agenda rows with the current user id off the main thread; onPostExecute
     * runs on the main thread and only then requests saved ids, so the saved-flag update follows
     * the stamp.
     */
    public class agendaUpdateUserId extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            databaseHandler.updateAgendaUserID(session.getEventId(), session.getUserId());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                getSavedAgendaData();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Holds the caller's list itself, not a copy. An empty list calls the database method for the
     * case with no saved items; on completion the full agenda is redrawn.
     */
    public class updateSavedAgendaData extends AsyncTask<Void, Void, Void> {

        public ArrayList<String> safgendaIds;


        public updateSavedAgendaData(ArrayList<String> savedAgendaIds) {

            safgendaIds = savedAgendaIds;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (safgendaIds.size() > 0) {

                databaseHandler.updatesaveAgendaStatus(session.getEventId(), session.getUserId(), safgendaIds);

            } else {

                databaseHandler.updatesaveAgendaStatuswhenNoneOfSaved(session.getEventId(), session.getUserId());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setButtonColorwhenClickon(true);

        }
    }

    /**
     * Same pattern for blocked items, with no follow-up on the main thread.
     */
    public class updateBlockedAgendaData extends AsyncTask<Void, Void, Void> {

        public ArrayList<String> blockAgendaIds;


        public updateBlockedAgendaData(ArrayList<String> blockAgendaIds) {

            this.blockAgendaIds = blockAgendaIds;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (blockAgendaIds.size() > 0) {

                databaseHandler.updateBlockAgendaStatus(session.getEventId(), session.getUserId(), blockAgendaIds);

            } else {

                databaseHandler.updateBlockAgendaStatuswhenNoneOfSaved(session.getEventId(), session.getUserId());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }
    }

    /**
     * Replaces the four full-agenda collections with new instances and posts the loader task 100
     * ms later; the task's onPreExecute clears them again before loading.
     */
    private void getAgendaData() {
        try {

            listDataChild = new HashMap<>();
            templistDataChild = new HashMap<>();
            listDataHeader = new ArrayList<>();
            agendaTimeStringList = new ArrayList<>();
            new Handler().postDelayed(() -> {
                new getAgendaData().execute();
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Orders agenda items by their numeric sort order, ascending. Example: "3" against "" gives 3
     * - 9999 = -9996, so the item with 3 comes first. Sort order text must be empty or a decimal
     * integer, because Integer.parseInt throws NumberFormatException on anything else.
     */
    public class SortComparator implements Comparator<Object> {



        @Override

        public int compare(Object o1, Object o2) {

            // An object that is not an Agenda keeps 0 and sorts as order 0.
            int sort_order1=0,sort_order2=0;

            // empty sort order goes last
            if(o1 instanceof Agenda){

                Agenda agenda = (Agenda) o1;
                if (!agenda.getSort_order().isEmpty()) {
                    sort_order1 = Integer.parseInt(agenda.getSort_order());
                } else {
                    sort_order1 = 9999;
                }
            }
            if(o2 instanceof Agenda){
                Agenda agenda = (Agenda) o2;
                if (!agenda.getSort_order().isEmpty()) {
                    sort_order2 = Integer.parseInt(agenda.getSort_order());

                } else {
                    sort_order2 = 9999;
                }

            }

            return sort_order1 - sort_order2;

        }



    }


    /**
     * Builds the full agenda. doInBackground reads the dates and each day's items from the
     * database, flags live sessions and fills the header, date and item collections; onPostExecute
     * runs on the main thread and builds the tabs from them.
     */
    public class getAgendaData extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listDataChild.clear();
            templistDataChild.clear();
            listDataHeader.clear();

        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Void doInBackground(Void... voids) {


            agendaTimes = databaseHandler.getAgendaTimeList(session.getEventId(), session.getAgendaCategoryId());

            getPositionCurrentdateAgenda();

            for (int i = 0; i < agendaTimes.size(); i++) {
                agendaItems = new ArrayList<>();

                // Sort order "1" takes the database's time ordering, and "0" reads the day
                // unsorted and orders it with SortComparator. Any other value leaves the empty
                // list made just above, so that day's tab has no items.
                if (session.getAgendaSortOrder().equalsIgnoreCase("1")) {
                    agendaItems = databaseHandler.getAgendaListDataByTimeOrderByTime(session.getEventId(), agendaTimes.get(i), session.getAgendaCategoryId());


                } else if (session.getAgendaSortOrder().equalsIgnoreCase("0")) {

                    agendaItems = databaseHandler.getAgendaListDataByTime(session.getEventId(), agendaTimes.get(i),session.getAgendaCategoryId());


                    Collections.sort(agendaItems, new SortComparator());

                }

                for (int a = 0; a < agendaItems.size(); a++) {
                    // Same first-match scan as in loadAgendaData, but matching on getAgendaId and
                    // setting is_Active.
                    for (String agendaId : liveStreamingIds) {

                        if (agendaId.equalsIgnoreCase(agendaItems.get(a).getAgendaId())) {
                            agendaItems.get(a).setIs_Active(true);
                            break;
                        } else {
                            agendaItems.get(a).setIs_Active(false);
                        }
                    }
                }
                agendaTimeStringList.add(agendaTimes.get(i));
                listDataHeader.add(getMonthAndDay(agendaTimes.get(i)));
                listDataChild.put(agendaTimes.get(i), agendaItems);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // The size counts dates, not items, so a date whose list is empty still produces a
                // tab.
                if (listDataChild.size() > 0) {
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    mainFabLayout.setVisibility(View.GONE);
                    fabLayout.setVisibility(View.GONE);

                    // groupedAgenda is whatever the last My Agenda load left, passed alongside the
                    // full-agenda data with true marking full-agenda mode.
                    pagerAdapter = new AgendaPagerAdapter(getChildFragmentManager(), session, listDataHeader, listDataChild, agendaTimeStringList, true, groupedAgenda);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    emptyMessage.setVisibility(View.GONE);
                    tabLayout.setTabTextColors(getColorWithAlpha(Color.parseColor(topTextColor), 0.6f), Color.parseColor(topTextColor));
                    Objects.requireNonNull(tabLayout.getTabAt(currentDatePosition)).select();
                    shouldRefresh = false;
                } else {
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    mainFabLayout.setVisibility(View.VISIBLE);
                    fabLayout.setVisibility(View.VISIBLE);
                    emptyMessage.setVisibility(View.VISIBLE);

                }

                // When the stored mode is My Agenda ("1") and local time status is "1", the user's
                // agenda is requested right after the full agenda is drawn.
                if (session.getAgendaorMyagendastatus().equals("1")) {

                    if (session.getLocalTimestatus().equals("1")) {
                        setButtonColorwhenClickon(false);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
