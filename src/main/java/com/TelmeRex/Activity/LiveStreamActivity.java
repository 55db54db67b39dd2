/*
 * Runs a live session screen that either publishes the camera into an Agora RTC channel
 * (broadcaster role) or watches it, and gives viewers a web page video player whenever no remote
 * video is on screen. onCreate reads the client role from the intent, builds the views in
 * initview, registers this activity for engine callbacks, configures the encoder and joins the
 * channel. RTC callbacks and three local broadcast receivers then move the user between "_preview"
 * and "_live" channels, render or drop remote surfaces, and keep the remote uids in mUidList.
 * Server calls go through VolleyRequest with an integer type that getVolleyRequestResponse
 * switches on, chaining greenroom checks, uid updates and the acquire, start and stop cloud
 * recording calls. Leaving by back, the toolbar arrow, the leave button, onStop or exiting
 * picture-in-picture ends in leaveFullChannel, which reports watch time and finishes the activity.
 */
package com.TelmeRex.Activity;

import app.common.shared.support.SharedHelpers;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Rational;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.TelmeRex.Bean.Broadcaster;
import com.TelmeRex.Bean.DefaultLanguage;
import com.TelmeRex.Bean.ModeratorLinks;
import com.TelmeRex.Fragment.LiveStreamingModule.LiveStreamListingFragment;
import com.TelmeRex.Fragment.PresantationModule.Presantation_Detail_Fragment;
import com.TelmeRex.Fragment.QandAModule.QADetailModule_Fragment;
import com.TelmeRex.LiveStream.Constants;
import com.TelmeRex.LiveStream.rtc.EngineConfigLive;
import com.TelmeRex.LiveStream.rtc.EventHandler;
import com.TelmeRex.LiveStream.stats.LocalStatsData;
import com.TelmeRex.LiveStream.stats.RemoteStatsData;
import com.TelmeRex.LiveStream.stats.StatsData;
import com.TelmeRex.LiveStream.stats.StatsManager;
import com.TelmeRex.LiveStream.ui.VideoGridContainer;
import com.TelmeRex.R;
import com.TelmeRex.Socket.WebSocketsService;
import com.TelmeRex.Util.AppController;
import com.TelmeRex.Util.BoldTextView;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyCustomProgressDialog;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.Param;
import com.TelmeRex.Util.SessionManager;
import com.TelmeRex.Util.ToastC;
import com.TelmeRex.Volly.VolleyInterface;
import com.TelmeRex.Volly.VolleyRequest;
import com.TelmeRex.Volly.VolleyRequestResponse;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EventHandler so AppController forwards RTC engine callbacks here while this activity
 * is registered, and VolleyInterface so every server reply returns through
 * getVolleyRequestResponse, keyed by the request type passed to VolleyRequest.
 */
public class LiveStreamActivity extends AppCompatActivity implements EventHandler, VolleyInterface {

    /**
     * True only when the intent's key_client_role equals CLIENT_ROLE_BROADCASTER. It decides
     * whether the local camera is published and shown, or the web view and remote video are used
     * instead.
     */
    public boolean isBroadcaster = false;

    /**
     * Gates the counting in runTimer. Set true when a web page finishes loading or when the video
     * grid replaces the web view, and false at setup and in setUpTimeEnd.
     */
    public boolean isRunnnig = false;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public DefaultLanguage.DefaultLang defaultLang;
    public AppBarLayout appBarLayout;
    public LinearLayout discussionLayout, labelLayout, mainLayout;
    public WebView videoWebView;
    public FrameLayout webViewContainer;
    /**
     * Assigned in onCreate, so it holds the most recently created instance for code outside this
     * class.
     */
    public static LiveStreamActivity liveStreamActivity;
    /**
     * Local uid the engine returned in onJoinChannelSuccess. onCreate and leaveFullChannel reset
     * it to 0, and muteBrodcaster and startRecording send it to the server.
     */
    public static int uid;

    public ImageView mBtn_leave;

    public LinearLayout extraButtonLayout;

    /**
     * Created only when getIs_next_sessions is "1", and cancelled in leaveFullChannel.
     */
    public CountDownTimer countDownTimer;
    public TextView countdownText;
    /**
     * Set by mConnection when a service binding connects, and set back to null when it
     * disconnects.
     */
    public WebSocketsService mService;

    public ImageView statusImage;
    public BoldTextView labelText;
    public MyCustomProgressDialog progressDialog;
    public BoldTextView chronometerView;
    /**
     * startDate and startTime are taken at the end of onCreate. setUpTimeEnd subtracts startTime
     * from the leave time to get the session length.
     */
    public Date startDate, endDate;
    public long startTime, endTime;


    /**
     * RTC role read from the intent, defaulting to audience. initview passes it to setClientRole
     * before the first joinChannel.
     */
    public int clientRole;

    /**
     * Binding callback that exposes the WebSocketsService instance through its binder, so mService
     * is only non-null between connect and disconnect.
     */
    public final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The cast relies on the bound service returning a WebSocketsBinder. Any other binder
            // type throws ClassCastException here.
            WebSocketsService.WebSocketsBinder binder = (WebSocketsService.WebSocketsBinder) iBinder;
            mService = binder.getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };
    public OkHttpClient client;
    /**
     * is_live is true while a broadcaster sits in the "_live" channel rather than "_preview".
     * is_live_tv is set once a checked uid reports a video link while live, and is cleared by
     * joinChannel. is_recording becomes true only when a start-recording reply carries a
     * resourceId, and false when stop is sent.
     */
    public boolean is_live = false, is_live_tv = false, is_recording = false;
    /**
     * Cloud recording identifiers. resourceId comes from the acquire reply (type 6) and sid from
     * the start reply (type 7), and both go into the stop and updateLayout URLs. unique_id is a
     * random number drawn anew in every acquireRecording.
     */
    public String resourceId = "", sid = "", unique_id = "";
    /**
     * Filled from the "all_link" array of each checkBroadcaster reply, appending without clearing.
     * linkLiveReceiver looks up link ids here.
     */
    public ArrayList<ModeratorLinks> moderatorLinksArrayList;
    /**
     * Seconds of watched video counted by runTimer, while isRunnnig is true.
     */
    public int timerSeconds = 0;
    private Handler timerHandler;
    public String timerText;
    public WebSocket webSocket;
    /**
     * Link most recently chosen for web playback, either the live moderator link from a type 1
     * reply or the entry found by id in linkLiveReceiver.
     */
    public String currentLink = "";
    public String elapsedTime = "";
    /**
     * preview_uid from the latest type 3 reply that had a video link. When that uid goes offline,
     * onUserOffline clears is_live_tv.
     */
    public int previewUid = 0;
    /**
     * Set by leaveFullChannel and cleared in onResume. It keeps onStop from leaving a second time,
     * and it makes an exit from picture-in-picture after a stop run the leave path.
     */
    public boolean onStopCalled = false;

    /**
     * Looked up once from the engine config index in initview. onLocalVideoStats reports it as the
     * local width and height, separately from the profile configVideo picks.
     */
    public VideoEncoderConfiguration.VideoDimensions mVideoDimension;
    public VideoGridContainer mVideoGridContainer;
    public ImageView
            mMuteAudioBtn,
            mMuteVideoBtn,
            mCameraSwitchBtn,
            mBeautificationBtn,
            mPIPBtn;

    /**
     * Remote uids currently tracked for display. Its size picks the encoder profile in
     * configVideo, and onJoinChannelSuccess replaces it with an empty list whenever the local uid
     * changes.
     */
    public List<Integer> mUidList;

    /**
     * Pager adapter keeping fragments and their tab titles in two parallel lists, so index i of
     * each list belongs to the same page.
     */
    public class LiveStreamingViewPager extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public LiveStreamingViewPager(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends to both lists together, which keeps getItem and getPageTitle aligned by
         * position.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages
            // instead of keeping existing fragments.
            return POSITION_NONE;
        }
    }

    public SessionManager sessionManager;
    public static int userUid;
    /**
     * isScreenShare is set when a type 3 reply reports screen_share "1" for uidScreenShare. While
     * set, renders of ordinary remote users are skipped so the shared screen has the grid to
     * itself.
     */
    public boolean isScreenShare = false;
    /**
     * Uid whose video is the shared screen. It is sent in updateLayout and compared in
     * onUserOffline to detect that the share ended.
     */
    public int uidScreenShare = 0;
    public TextView noQuestionText;

    /**
     * Converts density-independent pixels to pixels for the current display, truncating the
     * fraction. For example, 200 dp at density 2.0 gives 400 px.
     */
    public int dpToPixel(final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Binds the views, chooses the viewer or broadcaster layout, wires the control buttons and
     * sets the client role. It needs sessionManager and clientRole to be set first, and it must
     * run before joinChannel, which uses labelLayout and the mute buttons.
     */
    private void initview() {

        defaultLang = sessionManager.getMultiLangString();
        tabLayout = findViewById(R.id.live_stream_tab_layout);
        viewPager = findViewById(R.id.live_stream_view_pager);
        noQuestionText = findViewById(R.id.txt_no_question_found);


        discussionLayout = findViewById(R.id.ll_discussion);
        videoWebView = findViewById(R.id.live_video_webview);
        mBtn_leave = findViewById(R.id.btn_leave);
        countdownText = findViewById(R.id.txt_timer);
        extraButtonLayout = findViewById(R.id.linear_extrabutton);
        mVideoGridContainer = findViewById(R.id.live_video_grid_layout);
        // The grid gets the application-wide StatsManager, the same instance the stats callbacks
        // below write into.
        mVideoGridContainer.setStatsManager(getStatsManager());
        webViewContainer = findViewById(R.id.linear_layout_webiview);
        labelLayout = findViewById(R.id.linear_label);
        mainLayout = findViewById(R.id.ll_main);
        statusImage = findViewById(R.id.img_status_livestream);
        labelText = findViewById(R.id.txt_label_liveStream);
        chronometerView = findViewById(R.id.chronometer);
        chronometerView.setVisibility(View.GONE);
        // Viewers start with the web view shown and the video grid hidden. The grid only appears
        // once a type 3 reply confirms a remote speaker.
        if (!isBroadcaster) {
            mVideoGridContainer.setVisibility(View.GONE);
            videoWebView.setVisibility(View.VISIBLE);
            isRunnnig = false;
            // Outside greenroom mode, viewers play the session's video link in the web view at
            // once, behind a progress dialog that onPageFinished dismisses.
            if (!sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {

                progressDialog = GlobalData.getProgressDialog(this);
                loadVideo(sessionManager.getVideoLink());

            } else {
                // No presentation id, no Q&A id and discussion hidden means there is no tab to
                // show. The discussion pane is removed and the video is centred on black. The same
                // test recurs wherever the layout is refreshed.
                if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                    discussionLayout.setVisibility(View.GONE);
                    mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                } else {
                    discussionLayout.setVisibility(View.VISIBLE);
                }
            }

            // Only viewers run the watch timer. It ticks from here, but it counts only while
            // isRunnnig is true.
            runTimer();

        } else {
            videoWebView.setVisibility(View.GONE);
        }

        // config param
        mVideoDimension = Constants.VIDEO_DIMENSIONS[
                getEngineConfig().getVideoDimenIndex()
                ];

        mCameraSwitchBtn = findViewById(R.id.live_btn_switch_camera);
        mMuteVideoBtn = findViewById(R.id.live_btn_mute_video);
        mMuteAudioBtn = findViewById(R.id.live_btn_mute_audio);
        mBeautificationBtn = findViewById(R.id.live_btn_beautification);
        mPIPBtn = findViewById(R.id.btn_pip);

        SharedHelpers.applySessionStyle(sessionManager, mPIPBtn);

        // "Activated" means on. Audio, video and beauty all start enabled, and the click handlers
        // flip this state.
        mMuteVideoBtn.setActivated(true);
        mMuteAudioBtn.setActivated(true);
        mBeautificationBtn.setActivated(true);
        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            discussionLayout.setVisibility(View.GONE);
            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }
        mCameraSwitchBtn.setOnClickListener(v -> onSwitchCameraClicked());

        mPIPBtn.setOnClickListener(v -> startPictureInPictureFeature());
        mMuteAudioBtn.setOnClickListener(v -> onMuteAudioClicked(mMuteAudioBtn));
        mMuteVideoBtn.setOnClickListener(v -> onMuteVideoMuteClicked(mMuteVideoBtn));
        mBeautificationBtn.setOnClickListener(v -> onBeautyClicked(mBeautificationBtn));

        // Beauty is switched on at start because the button was just activated.
        getRtcEngine().setBeautyEffectOptions(mBeautificationBtn.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);

        // Clears stats, stops callbacks and leaves the channel, then onBackPressed runs
        // leaveFullChannel, which reports the session time and finishes.
        mBtn_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStatsManager().clearAllData();
                getAppController().removeEventHandler(LiveStreamActivity.this);
                getRtcEngine().leaveChannel();
                // joinChannel turns the proxy parameter on after each join, and each leave path
                // here turns it off again.
                getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
                onBackPressed();
            }
        });

        // The role is set before the first joinChannel in onCreate, so the join uses the intended
        // role.
        getRtcEngine().setClientRole(clientRole);
        if (isBroadcaster) {
            startBroadcast();
        } else {
            // Viewers publish nothing, so the media controls and the leave button are hidden. They
            // leave through back or the toolbar arrow.
            mMuteVideoBtn.setVisibility(View.GONE);
            mMuteAudioBtn.setVisibility(View.GONE);
            mBeautificationBtn.setVisibility(View.GONE);
            mCameraSwitchBtn.setVisibility(View.GONE);
            mBtn_leave.setVisibility(View.GONE);
        }
    }

    /**
     * Adds tabs only for enabled modules, in a fixed order: discussion, then Q&A, then polling.
     * For example, discussion hidden with only a Q&A id set gives a single Q&A tab. Titles come
     * from the session's language strings.
     */
    private void setupViewPager(ViewPager viewPager) {
        LiveStreamingViewPager adapter = new LiveStreamingViewPager(getSupportFragmentManager());

        if (!sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            adapter.addFrag(new LiveStreamListingFragment(), defaultLang.get_1__live_stream_Agenda_Detail());
        }
        if (!sessionManager.getQaSessionId().equalsIgnoreCase("")) {
            adapter.addFrag(new QADetailModule_Fragment(), defaultLang.get_1__q__a_Agenda_Detail());
        }
        if (!sessionManager.getPresantationId().equalsIgnoreCase("")) {
            adapter.addFrag(new Presantation_Detail_Fragment(true, true), defaultLang.get_1__polling_Agenda_Detail());
        }

        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);

    }

    /**
     * Joins with an empty token and no extra info. A channelUid of 0 lets the engine assign the
     * uid, which then arrives in onJoinChannelSuccess. After the join it unmutes both local
     * streams, selects the front camera and clears the screen-share and live-TV flags for the new
     * channel.
     */
    private void joinChannel(String mChannel, Integer channelUid) {
        String token = "";
        try {
            // The same join and proxy call are repeated in the catch, so a NumberFormatException
            // still ends with a join attempt.
            getRtcEngine().joinChannel(token, mChannel, "", channelUid);
            getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");

        } catch (NumberFormatException e) {
            getRtcEngine().joinChannel(token, mChannel, "", channelUid);
            getRtcEngine().setParameters("{\"rtc.enable_proxy\":true}");
            e.printStackTrace();
        }

        // The status label is shown only for greenroom broadcasters. Its text comes from the
        // channel name, for example "42_preview" shows "Greenroom" in green and "42_live" shows
        // "LIVE" in red. Any other name hides the label.
        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
            if (isBroadcaster) {
                if (mChannel.contains("preview")) {
                    setLabel("Greenroom", getResources().getColor(R.color.green));
                } else if (mChannel.contains("live")) {
                    setLabel("LIVE", getResources().getColor(R.color.red));
                } else {
                    labelLayout.setVisibility(View.GONE);
                }
            } else {
                labelLayout.setVisibility(View.GONE);
            }
        } else {
            labelLayout.setVisibility(View.GONE);
        }

        // After every channel switch both buttons are re-activated, so the controls match the
        // unmuted streams even if the user had muted before.
        mMuteAudioBtn.setActivated(true);
        getRtcEngine().muteLocalAudioStream(false);
        mMuteVideoBtn.setActivated(true);
        getRtcEngine().muteLocalVideoStream(false);
        CameraCapturerConfiguration configuration = new CameraCapturerConfiguration(
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO,
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        getRtcEngine().setCameraCapturerConfiguration(configuration);

        // A new channel starts without a screen share or live video link. Type 3 replies set these
        // flags again.
        isScreenShare = false;
        is_live_tv = false;
    }

    /**
     * Tints the tab indicator and tab text with the session's top colour string. Color.parseColor
     * throws IllegalArgumentException if the string is malformed.
     */
    private void setUpTabLayout() {
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(sessionManager.getTopBackColor()));
        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(sessionManager.getTopBackColor())));
    }

    /**
     * Ordering matters. sessionManager must exist before setAppcolor and initview, the event
     * handler is registered before joinChannel so onJoinChannelSuccess reaches this activity, and
     * the tab layout is attached before the adapter so the tabs appear once setupViewPager sets
     * it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_live_stream);
        // Session preferences drive the colours, flags, ids and links used throughout this
        // activity.
        sessionManager = new SessionManager(getApplicationContext());
        appBarLayout = findViewById(R.id.appbar);
        client = new OkHttpClient();
        // Publishes this instance through the static field before any other setup.
        liveStreamActivity = this;
        mUidList = new ArrayList<>();
        moderatorLinksArrayList = new ArrayList<>();
        // Clears a uid left over from a previous session. The real value arrives in
        // onJoinChannelSuccess.
        uid = 0;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        appBarLayout = findViewById(R.id.appbar);

        setSupportActionBar(toolbar);
        setAppcolor();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    handleBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (null != intent) {
            // A missing extra defaults to audience, so isBroadcaster stays false unless the
            // broadcaster role is passed explicitly.
            clientRole = intent.getIntExtra("key_client_role", io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
            isBroadcaster = (clientRole == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        } else {
            clientRole = io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE;
        }

        // Marks the screen as active in shared state. leaveFullChannel sets it back to false, and
        // onResume sets it true again.
        GlobalData.isLiveStreamActivityOn = true;

        // In greenroom mode the server is asked at once whether this user is already live and
        // which links exist. The type 1 reply may move the user to the "_live" channel.
        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
            checkBroadcaster();
        }

        // Calls socketStartAutomatic on the application object after 2000 ms on the main thread,
        // once the screen setup below has run.
        new Handler().postDelayed(() -> AppController.getInstance().socketStartAutomatic(), 2000);


        // initview must run before joinChannel, because joinChannel reads the label views and mute
        // buttons it binds.
        initview();
        getAppController().registerEventHandler(LiveStreamActivity.this);
        configVideo();
        // userUid is static and is 0 after a previous onStop, so the engine assigns a new uid for
        // this join.
        joinChannel(getEngineConfig().getChannelName(), userUid);

        // Shows a countdown to the next session from GlobalData.difference_In_Time milliseconds,
        // ticking every 1000 ms. When it finishes, the text is hidden.
        if (sessionManager.getIs_next_sessions().equalsIgnoreCase("1")) {
            countdownText.setVisibility(View.VISIBLE);
            countDownTimer =
                    new CountDownTimer(GlobalData.difference_In_Time, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            NumberFormat f = new DecimalFormat("00");
                            // For example, 5,025,000 ms left gives hour 1, min 23 and sec 45,
                            // shown as "01h : 23m : 45s". Hours wrap at 24 because of the modulo.
                            long hour = (millisUntilFinished / 3600000) % 24;
                            long min = (millisUntilFinished / 60000) % 60;
                            long sec = (millisUntilFinished / 1000) % 60;

                            countdownText.setText("Session will start in " + f.format(hour) + "h : " + f.format(min) + "m : " + f.format(sec) + "s");

                        }

                        @Override
                        public void onFinish() {
                            countdownText.setVisibility(View.GONE);
                        }
                    }.start();
        } else {
            countdownText.setVisibility(View.GONE);
        }
        // set up tablayout
        tabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();
        setupViewPager(viewPager);
        // The session length measured in setUpTimeEnd starts here, after the channel join has been
        // requested.
        startDate = new Date();
        startTime = startDate.getTime();

    }

    /**
     * Shows the local camera preview as grid slot 0 and reapplies the discussion-pane rule.
     * Callers use it after every rejoin, because removing remote users does not restore the local
     * view.
     */
    private void startBroadcast() {
        SurfaceView surface = createVideoSurface(0, true);

        // Uid 0 stands for the local user in both the engine canvas and the grid.
        mVideoGridContainer.addUserVideoSurface(0, surface, true, LiveStreamActivity.this, "");
        mMuteAudioBtn.setActivated(true);

        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            discussionLayout.setVisibility(View.GONE);
            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            discussionLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds a new surface to the remote uid, adds it to the grid, then reconfigures the encoder.
     * configVideo reads the current size of mUidList, so the profile reflects whatever the caller
     * has added so far.
     */
    private void renderRemoteUser(int uid) {

        SurfaceView surface = createVideoSurface(uid, false);

        mVideoGridContainer.addUserVideoSurface(uid, surface, false, LiveStreamActivity.this, "");
        configVideo();
    }

    /**
     * WebView client for viewer playback. onPageFinished starts the watch timer and sends a tap to
     * the page centre to start the video. Returning true from shouldOverrideUrlLoading keeps
     * navigations started inside the page from loading, while loadUrl calls from this class still
     * load.
     */
    public class AutoPlayYoutubeVideoWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The watch timer starts counting once the first page finishes loading.
            isRunnnig = true;
            GlobalData.dismissDialog(progressDialog);
            if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                discussionLayout.setVisibility(View.GONE);
                mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                discussionLayout.setVisibility(View.VISIBLE);
            }
            // Simulate a tap in the centre of the page so the video starts playing
            final long downTime = SystemClock.uptimeMillis();
            // Centre of the view in its parent's coordinates, using integer halves. For example,
            // left 0 and width 1081 give x 540.
            final float x = view.getLeft() + view.getWidth() / 2;
            final float y = view.getTop() + view.getHeight() / 2;
            // The down event is stamped 100 ms after downTime and the up event 2 ms later, so the
            // pair reads as a short tap at the same point.
            final MotionEvent downEvent = MotionEvent.obtain(
                    downTime,
                    downTime + 100,
                    MotionEvent.ACTION_DOWN, x, y,
                    0

            );

            downEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
            // The up event reuses the same coordinates so the page sees a tap, not a drag.
            final MotionEvent upEvent = MotionEvent.obtain(
                    downTime,
                    downTime + 100 + 2,
                    MotionEvent.ACTION_UP,
                    x,
                    y,
                    0
            );
            upEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
            // Now dispatch a touch event to the view
            view.dispatchTouchEvent(downEvent);
            view.dispatchTouchEvent(upEvent);
        }

        /**
         * Blocks every in-page navigation, keeping the web view on the link this class loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Enables JavaScript, file access, multiple windows and overview mode, then loads the link.
     * Each call installs a fresh AutoPlay client, so every load ends with a simulated tap and the
     * timer set running.
     */
    private void loadVideo(String link) {


        // Configure the view for playing the video.
        videoWebView.getSettings().setDefaultTextEncodingName("utf-8");
        videoWebView.getSettings().setAllowFileAccess(true);
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.getSettings().setSupportMultipleWindows(true);
        videoWebView.getSettings().setLoadWithOverviewMode(true);
        videoWebView.loadUrl(link);
        videoWebView.setWebViewClient(new AutoPlayYoutubeVideoWebViewClient());

    }

    /**
     * Ticks every second until onDestroy removes it, but counts only while isRunnnig is true,
     * that is while video is actually playing. For example, 3725 s formats as "1:02:05".
     */
    private void runTimer() {

        // The handler is kept in timerHandler so onDestroy can remove the repeating runnable.
        // Without that, it keeps rescheduling itself after the activity is gone.
        final Handler handler = timerHandler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {


                int hours = timerSeconds / 3600;
                int minutes = (timerSeconds % 3600) / 60;
                int secs = timerSeconds % 60;

                timerText = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);

                // While paused, the runnable still reschedules every second but timerSeconds stays
                // the same, so time without playback is not counted.
                if (isRunnnig) {
                    timerSeconds++;
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * The toolbar arrow takes the same path as back: leave the channel, report the time and
     * finish.
     */
    private void handleBackStack() {

        leaveFullChannel();

    }

    /**
     * Colours the toolbar and, on API 21 and above, the status bar. It must run after the toolbar
     * is found and set as the action bar.
     */
    public void setAppcolor() {
        // Fundraising status "1" switches both bars to the fundraising colour instead of the
        // regular top colour.
        if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
            toolbar.setBackgroundColor(Color.parseColor(sessionManager.getFunTopBackColor()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(sessionManager.getFunTopBackColor()));
            }
        } else {
            toolbar.setBackgroundColor(Color.parseColor(sessionManager.getTopBackColor()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(sessionManager.getTopBackColor()));
            }
        }
    }

    /**
     * Shows the status row with the given text and tints the status icon, for example "LIVE" in
     * red from joinChannel.
     */
    public void setLabel(String labelTextValue, int labelcolor) {
        labelLayout.setVisibility(View.VISIBLE);
        labelText.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.VISIBLE);
        labelText.setText(labelTextValue);
        statusImage.setColorFilter(labelcolor);

    }

    /**
     * Picks the encoder profile from the number of tracked remote uids. 0 to 2 uids use
     * VIDEO_DIMENSIONS[3] at 500 kbps, 3 to 4 use [2] at 400 kbps, and 5 or more use [0] at 200
     * kbps, all at 15 fps in fixed landscape. The encode mirror mode comes from engine config.
     */
    private void configVideo() {

        VideoEncoderConfiguration configuration;
        if (mUidList.size() <= 2) {
            configuration = new VideoEncoderConfiguration(
                    Constants.VIDEO_DIMENSIONS[3],
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    500,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        } else if (mUidList.size()>2&&mUidList.size() <= 4) {
            configuration = new VideoEncoderConfiguration(
                    Constants.VIDEO_DIMENSIONS[2],
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    400,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        } else {
            configuration = new VideoEncoderConfiguration(
                    Constants.VIDEO_DIMENSIONS[0],
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    200,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        }
        configuration.mirrorMode = Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorEncodeIndex()];

        getRtcEngine().setVideoEncoderConfiguration(configuration);
    }


    /**
     * Detaches the renderer by binding a null canvas to the uid, removes its grid tile and
     * reconfigures the encoder. It leaves mUidList unchanged, so callers remove the uid themselves
     * if needed.
     */
    private void removeRemoteUser(int uid) {

        getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mVideoGridContainer.removeUserVideo(uid, false, LiveStreamActivity.this);
        configVideo();
    }

    /**
     * The stats manager, RTC engine and engine config come from the Application, so they outlive
     * this activity. Leaving the channel and removing the handler is how this screen lets go of
     * them.
     */
    public StatsManager getStatsManager() {
        return getAppController().statsManager();
    }

    public RtcEngine getRtcEngine() {
        return getAppController().rtcEngineLive();
    }

    public EngineConfigLive getEngineConfig() {
        return getAppController().engineConfig();
    }


    /**
     * Creates a renderer surface and binds it as the local canvas (uid 0, local mirror index) or
     * as the canvas of the given remote uid (remote mirror index). Hidden render mode crops the
     * video to fill the surface.
     */
    public SurfaceView createVideoSurface(int uid, boolean isLocalView) {
        SurfaceView surface = RtcEngine.CreateRendererView(this);

        if (isLocalView) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0, Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorLocalIndex()]));
        } else {
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid, Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorRemoteIndex()]));
        }
        return surface;
    }

    /**
     * Relies on the manifest's Application class being AppController. Otherwise the cast throws
     * ClassCastException.
     */
    public AppController getAppController() {
        return (AppController) getApplication();
    }


    public void onSwitchCameraClicked() {
        getRtcEngine().switchCamera();
    }

    /**
     * Flips the button state and applies beauty on or off with the default options to match it.
     */
    public void onBeautyClicked(View view) {
        view.setActivated(!view.isActivated());
        getRtcEngine().setBeautyEffectOptions(view.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);
    }

    /**
     * Activated means unmuted. For example, a tap while activated sends "1" to the server, mutes
     * local audio and deactivates the button. The server is notified before the engine changes.
     */
    public void onMuteAudioClicked(View view) {
        if (view.isActivated()) {
            muteBrodcaster("1");

        } else {
            muteBrodcaster("0");
        }
        getRtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    /**
     * Activated means the camera is on. Turning it off removes the local tile. Turning it back on
     * re-adds a local surface unless a screen share is shown, in which case the local tile stays
     * removed. The engine mute and the button state follow afterwards.
     */
    public void onMuteVideoMuteClicked(View view) {
        if (view.isActivated()) {
            mVideoGridContainer.removeUserVideo(0, true, LiveStreamActivity.this);


        } else {
            if (!isScreenShare) {
                SurfaceView surface = createVideoSurface(0, true);
                mVideoGridContainer.addUserVideoSurface(0, surface, true, LiveStreamActivity.this, "");
            } else {
                mVideoGridContainer.removeUserVideo(0, true, LiveStreamActivity.this);
            }

        }
        getRtcEngine().muteLocalVideoStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving happens on onStop, unless back, the leave button or the toolbar arrow already left.
        // Backgrounding the app ends the session instead of keeping the channel open. The three
        // receivers were registered in onResume and are released here.
        if (!onStopCalled) {
            leaveFullChannel();
        }
        unregisterReceiver(muteBroadcasterUpdate);
        unregisterReceiver(socketLivePreviewBroadcast);
        unregisterReceiver(linkLiveReceiver);
        // Resets the static uid so the next onCreate joins with 0 and the engine assigns a new
        // uid.
        userUid = 0;

    }

    /**
     * Reacts to a "status" extra of "mute" or "unmute", compared case-insensitively. Any other
     * value is ignored. It only changes the local engine and button state and does not notify the
     * server.
     */
    public final BroadcastReceiver muteBroadcasterUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String aciton = intent.getExtras().getString("status");

            if (aciton.equalsIgnoreCase("mute")) {
                getRtcEngine().muteLocalAudioStream(true);
                mMuteAudioBtn.setActivated(false);
            } else if (aciton.equalsIgnoreCase("unmute")) {
                getRtcEngine().muteLocalAudioStream(false);
                mMuteAudioBtn.setActivated(true);
            }

        }
    };
    /**
     * A live/preview switch pushed from the socket. It drops all remote tiles, leaves, and rejoins
     * "_live" or "_preview" depending on is_live with the same uid, restores the local preview,
     * then starts recording when live or stops an active recording when back in preview.
     */
    public final BroadcastReceiver socketLivePreviewBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // removeRemoteUser leaves mUidList unchanged, so this loop visits every tracked
                // uid.
                for (int i = 0; i < mUidList.size(); i++) {
                    removeRemoteUser(mUidList.get(i));
                }
                getRtcEngine().leaveChannel();
                getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
                if (is_live) {
                    joinChannel(sessionManager.getAgenda_Id() + "_live", userUid);
                } else {
                    joinChannel(sessionManager.getAgenda_Id() + "_preview", userUid);
                }
                // Leaving the channel does not restore the local tile, so the camera preview is
                // re-added after the rejoin.
                startBroadcast();
                // When the rejoin returns the same uid, onJoinChannelSuccess does nothing, so
                // recording is started or stopped here instead.
                if (is_live) {
                    acquireRecording();
                } else {
                    if (is_recording) {
                        stopRecording();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The timer runnable is removed and the web view destroyed. The broadcast receivers were
     * already released in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        videoWebView.destroy();
    }

    /**
     * Formats the time since startTime as HH:MM:SS and reports it. For example, 3,725,000 ms gives
     * 1 h, 2 min and 5 s, shown as "01:02:05". Hours wrap at 24.
     */
    private void setUpTimeEnd() {
        endDate = new Date();
        endTime = endDate.getTime();
        long diff = endTime - startTime;
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;


        int finalHours = (int) diffHours;
        int finalMinute = (int) diffMinutes;
        int finalSeconds = (int) diffSeconds;

        // A single-digit value gets a leading zero, for example 5 becomes "05" and 12 stays "12".
        String HourChange = String.valueOf(finalHours).length() <= 1 ? "0" + finalHours : String.valueOf(finalHours);
        String MinuteChange = String.valueOf(finalMinute).length() <= 1 ? "0" + finalMinute : String.valueOf(finalMinute);
        String SecondsChange = String.valueOf(finalSeconds).length() <= 1 ? "0" + finalSeconds : String.valueOf(finalSeconds);

        elapsedTime = HourChange + ":" + MinuteChange + ":" + SecondsChange;
        // Viewers also stop the watch timer and post the time against the agenda. Broadcasters
        // only post session tracking.
        if (!isBroadcaster) {
            isRunnnig = false;
            addTimeAgenda(elapsedTime);
        }
        // A recording still running is stopped before the channel is left.
        if (is_recording) {
            stopRecording();
        }
        // Session tracking is posted for every role, as request type 4 whose reply is only parsed.
        getSaveSessionTracking(elapsedTime);
    }

    /**
     * Posts the session time for this event, user and agenda with application context, as request
     * type 4. When offline it shows a no-internet toast and sends nothing.
     */
    private void getSaveSessionTracking(String elapsedTime) {
        if (GlobalData.isNetworkAvailable(getApplicationContext())) {

            new VolleyRequest(getApplicationContext(),
                    VolleyRequest.Method.POST, MyUrls.getSavesessionTracking,
                    Param.SaveSessionTimeTrack(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getAgenda_Id(), elapsedTime, "0"),
                    4, false, LiveStreamActivity.this);

        } else {
            ToastC.show(getApplicationContext(), getString(R.string.noInernet));
        }
    }

    /**
     * Reports this broadcaster's unsigned uid for the agenda as type 2. In greenroom mode a
     * successful reply runs checkBroadcaster again. Nothing is sent when offline.
     */
    public void updateUid(String uid, String agendaId) {
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {

            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, MyUrls.updateUId,
                    Param.updateUID(sessionManager.getEventId(), sessionManager.getUserId(), agendaId, uid),
                    2, false, this);

        }
    }

    /**
     * Posts the mute state ("1" muted, "0" unmuted) with the static uid as a signed number string,
     * as type 4. The reply is only parsed.
     */
    public void muteBrodcaster(String muteStatus) {
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {

            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, MyUrls.muteBroadcaster,
                    Param.muteBroadcaster(sessionManager.getEventId(), String.valueOf(uid), muteStatus),
                    4, false, this);

        }
    }

    /**
     * Asks the server, as type 1, whether this user is live for the agenda and which moderator
     * links exist. Nothing is sent when offline.
     */
    public void checkBroadcaster() {
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {

            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, MyUrls.checkBroadcaster,
                    Param.checkBroadcaster(sessionManager.getEventId(), sessionManager.getAgenda_Id(), sessionManager.getUserId()),
                    1, false, this);

        }
    }

    /**
     * Asks the server, as type 3, what role the given remote uid has in the current channel. The
     * reply decides whether that uid is shown, muted or treated as a screen share.
     */
    public void checkBroadcasterByUid(String uid) {
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {

            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, MyUrls.checkBroadcasterByUid,
                    Param.checkBroadcasterByUid(sessionManager.getEventId(), getEngineConfig().getChannelName(), sessionManager.getUserId(), uid),
                    3, false, this);

        }
    }

    /**
     * Posts the viewer's watch time for the channel and education session as type 0. No case
     * handles type 0, so the reply is ignored.
     */
    public void addTimeAgenda(String elapsedTime) {
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {

            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, MyUrls.addTimeAgenda,
                    Param.addTimeAgenda(sessionManager.getEventId(), sessionManager.getUserId(), getEngineConfig().getChannelName(), elapsedTime, sessionManager.getEducation_Multiple_session()),
                    0, false, this);

        }
    }

    /**
     * Routes each reply by request type. 1 is broadcaster status and links, 2 is uid saved, 3 is a
     * per-uid role check, 4 and 5 are plain acknowledgements, 6 is recording acquire, 7 is
     * recording start and 8 is stop or layout. Any other type, such as 0, falls through. Each case
     * catches and prints its parse errors.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        int requestType = response.type;

        switch (requestType) {

            // Both "all_link" and "is_moderator_link_live" are read up front. If either is
            // missing, getJSONArray throws into the catch and the rest of the reply is skipped.
            case 1: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    // "success" is compared case-insensitively to "true". Any other value skips
                    // the whole reply.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        JSONArray allLinks = jsonObject.getJSONArray("all_link");
                        JSONArray moderatorLinks = jsonObject.getJSONArray("is_moderator_link_live");

                        // The first "is_live" entry decides the state. If its broadcaster is this
                        // user and is live, the device moves to the "_live" channel. If it names
                        // this user but is not live, only is_live is cleared. An entry for another
                        // user changes nothing.
                        if (jsonObject.has("is_live")) {

                            Gson gson = new Gson();
                            JSONArray isLiveArray = jsonObject.getJSONArray("is_live");
                            if (isLiveArray.length() > 0) {
                                Broadcaster broadcaster = gson.fromJson(isLiveArray.getJSONObject(0).toString(), Broadcaster.class);
                                // Only the current user's own live entry triggers a switch.
                                if (broadcaster.getBroadcasterId().equalsIgnoreCase(sessionManager.getUserId())) {
                                    if (broadcaster.getIsLive().equalsIgnoreCase("1")) {
                                        for (int i = 0; i < mUidList.size(); i++) {
                                            removeRemoteUser(mUidList.get(i));
                                        }
                                        getRtcEngine().leaveChannel();
                                        is_live = true;

                                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                                            joinChannel(sessionManager.getAgenda_Id() + "_live", userUid);

                                        }

                                    } else {
                                        is_live = false;
                                    }
                                }
                            } else {
                                // An empty live list means nobody is live, so a broadcaster
                                // restarts in the preview channel.
                                if (isBroadcaster) {
                                    for (int i = 0; i < mUidList.size(); i++) {
                                        removeRemoteUser(mUidList.get(i));
                                    }
                                    getRtcEngine().leaveChannel();
                                    getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
                                    // Joining with 0 asks the engine to assign a uid. When it
                                    // differs from userUid, onJoinChannelSuccess resets mUidList
                                    // and reports it through updateUid, whose reply runs
                                    // checkBroadcaster again.
                                    joinChannel(sessionManager.getAgenda_Id() + "_preview", 0);
                                }


                            }

                        }

                        // When the first moderator link is live, it becomes currentLink and
                        // viewers load it in the web view at once.
                        Gson gson = new Gson();
                        if (moderatorLinks.length() > 0) {
                            JSONObject moderatorLink = moderatorLinks.getJSONObject(0);
                            if (moderatorLink.getString("is_live").equalsIgnoreCase("1")) {
                                currentLink = moderatorLink.getString("link");
                                if (!isBroadcaster) {
                                    loadVideo(currentLink);
                                }
                            }
                        }

                        // Each reply appends every link, so repeated checks add duplicate entries
                        // with the same id.
                        for (int i = 0; i < allLinks.length(); i++) {
                            ModeratorLinks links = gson.fromJson(allLinks.getJSONObject(i).toString(), ModeratorLinks.class);
                            moderatorLinksArrayList.add(links);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // A saved uid in greenroom mode triggers a fresh broadcaster check, so the channel
            // follows the server's live state.
            case 2: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            checkBroadcaster();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // A role check for one remote uid from onFirstRemoteVideoDecoded. On success, the
            // first "data" entry gives preview_uid, is_video_link, is_live, is_preview and
            // screen_share, which decide whether the uid is shown, muted or treated as the shared
            // screen. On failure, "data" holds the uid itself.
            case 3: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        // A missing or empty "data" array throws into the catch, and nothing
                        // changes for that uid.
                        JSONObject mainObject = jsonObject.getJSONArray("data").getJSONObject(0);
                        int uid = mainObject.getInt("preview_uid");
                        String is_video_link = mainObject.getString("is_video_link");
                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {

                            // A live speaker in greenroom mode. Viewers swap the web view for the
                            // grid, broadcasters handle a live video link, and then audio is
                            // unmuted and the uid rendered or taken as the shared screen.
                            if (mainObject.getString("is_live").equalsIgnoreCase("1")) {
                                if (!isBroadcaster) {
                                    // The switch happens only once, while the grid is still
                                    // hidden. Later speakers just add tiles.
                                    if (mVideoGridContainer.getVisibility() == View.GONE) {
                                        isRunnnig = true;
                                        mVideoGridContainer.setVisibility(View.VISIBLE);

                                        // Blanks, pauses and hides the web view so its page video
                                        // stops once the live grid takes over.
                                        videoWebView.removeAllViews();
                                        videoWebView.clearHistory();
                                        videoWebView.clearCache(true);
                                        videoWebView.loadUrl("about:blank");
                                        videoWebView.onPause();
                                        videoWebView.destroyDrawingCache();
                                        videoWebView.setVisibility(View.GONE);
                                        GlobalData.dismissDialog(progressDialog);
                                        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                            discussionLayout.setVisibility(View.GONE);
                                            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                        } else {
                                            discussionLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // A live speaker with a video link marks live TV once. If a
                                    // screen share is active, every tracked uid and the local
                                    // preview are brought back onto the grid alongside it.
                                    if (is_video_link.equalsIgnoreCase("1")) {
                                        previewUid = mainObject.getInt("preview_uid");
                                        if (!is_live_tv) {
                                            is_live_tv = true;
                                            if (isScreenShare) {
                                                for (int i = 0; i < mUidList.size(); i++) {
                                                    renderRemoteUser(mUidList.get(i));
                                                }
                                                if (isBroadcaster) {
                                                    SurfaceView surface = createVideoSurface(0, true);
                                                    mVideoGridContainer.addUserVideoSurface(0, surface, true, LiveStreamActivity.this, "");

                                                }
                                            }
                                        }
                                    }
                                }
                                // A confirmed live speaker is heard in every role.
                                getRtcEngine().muteRemoteAudioStream(uid, false); //un mute
                                // A screen share sends the new layout to the recording and, unless
                                // live TV is on, clears other tiles and the local one so only the
                                // shared screen is shown.
                                if (mainObject.getString("screen_share").equalsIgnoreCase("1")) {
                                    uidScreenShare = mainObject.getInt("preview_uid");
                                    isScreenShare = true;
                                    updateLayout(true);
                                    // With live TV on, the other speakers keep their tiles next to
                                    // the shared screen.
                                    if (!is_live_tv) {
                                        for (int i = 0; i < mUidList.size(); i++) {
                                            removeRemoteUser(mUidList.get(i));
                                        }
                                        if (isBroadcaster) {
                                            mVideoGridContainer.removeUserVideo(0, true, LiveStreamActivity.this);
                                        }
                                    }
                                    renderRemoteUser(uid);
                                }

                                // Without a share the uid is rendered normally. With one, only
                                // viewers render more tiles, and only while live TV is on.
                                if (!isScreenShare) {
                                    renderRemoteUser(uid);
                                } else {
                                    if (is_live_tv) {
                                        if (!isBroadcaster) {
                                            renderRemoteUser(uid);
                                        }
                                    }
                                }

                                // Each uid is tracked at most once, which keeps configVideo's
                                // count right.
                                if (!mUidList.contains(uid)) {
                                    mUidList.add(uid);
                                }
                            } else {
                                // Not live. A preview-only uid is muted for viewers, and a live
                                // broadcaster removes it from the grid and the list, so only live
                                // speakers stay visible.
                                if (mainObject.getString("is_preview").equalsIgnoreCase("1")) {
                                    if (!isBroadcaster) {
                                        getRtcEngine().muteRemoteAudioStream(uid, true); //Mute
                                    } else {
                                        // This applies only when this broadcaster is live. In
                                        // preview, other preview users stay visible.
                                        if (is_live) {
                                            if (mUidList.contains(uid)) {
                                                removeRemoteUser(uid);
                                                for (int i = 0; i < mUidList.size(); i++) {
                                                    if (mUidList.get(i).equals(uid)) {
                                                        mUidList.remove(i);
                                                    }
                                                }

                                            }
                                        }
                                    }

                                    // Broadcasters still handle a screen share from a preview uid
                                    // and track that uid.
                                    if (isBroadcaster) {

                                        if (mainObject.getString("screen_share").equalsIgnoreCase("1")) {
                                            uidScreenShare = mainObject.getInt("preview_uid");
                                            isScreenShare = true;
                                            if (!is_live_tv) {
                                                for (int i = 0; i < mUidList.size(); i++) {
                                                    removeRemoteUser(mUidList.get(i));
                                                }
                                                if (isBroadcaster) {
                                                    mVideoGridContainer.removeUserVideo(0, true, LiveStreamActivity.this);
                                                }
                                            }
                                            renderRemoteUser(uid);
                                        }
                                        if (!mUidList.contains(uid)) {
                                            mUidList.add(uid);
                                        }
                                    }
                                } else {
                                    // Neither live nor preview: audio is muted and no tile is
                                    // added.
                                    getRtcEngine().muteRemoteAudioStream(uid, true); //Mute
                                }
                            }
                        } else {

                            // Outside greenroom mode every confirmed speaker is shown. Viewers
                            // swap the web view for the grid once, while it is still hidden.
                            if (!isBroadcaster) {
                                if (mVideoGridContainer.getVisibility() == View.GONE) {
                                    isRunnnig = true;
                                    mVideoGridContainer.setVisibility(View.VISIBLE);

                                    videoWebView.removeAllViews();
                                    videoWebView.clearHistory();
                                    videoWebView.clearCache(true);
                                    videoWebView.loadUrl("about:blank");
                                    videoWebView.onPause();
                                    videoWebView.destroyDrawingCache();
                                    videoWebView.setVisibility(View.GONE);
                                    GlobalData.dismissDialog(progressDialog);
                                    if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                        discussionLayout.setVisibility(View.GONE);
                                        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                        mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    } else {
                                        discussionLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // Speakers are unmuted here for every role.
                            getRtcEngine().muteRemoteAudioStream(uid, false); //un mute
                            // The sharer's tile replaces all others, including the local preview,
                            // and the recording layout is updated to match.
                            if (mainObject.getString("screen_share").equalsIgnoreCase("1")) {
                                uidScreenShare = mainObject.getInt("preview_uid");
                                isScreenShare = true;
                                updateLayout(true);
                                for (int i = 0; i < mUidList.size(); i++) {
                                    removeRemoteUser(mUidList.get(i));
                                }
                                if (isBroadcaster) {
                                    mVideoGridContainer.removeUserVideo(0, true, LiveStreamActivity.this);
                                }
                                renderRemoteUser(uidScreenShare);
                                // Remove remote video because screen share is on
                            }
                            // Ordinary speakers are drawn only while no screen share is active.
                            if (!isScreenShare) {
                                renderRemoteUser(uid);
                            }


                            if (!mUidList.contains(uid)) {
                                mUidList.add(uid);
                            }
                        }
                    } else {
                        // On failure in greenroom mode the uid in "data" is muted. Outside
                        // greenroom mode it is still shown and unmuted as a speaker.
                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            getRtcEngine().muteRemoteAudioStream(jsonObject.getInt("data"), true);
                        } else {
                            // Viewers swap the web view for the grid once, as in the success
                            // branch.
                            if (!isBroadcaster) {
                                if (mVideoGridContainer.getVisibility() == View.GONE) {
                                    isRunnnig = true;
                                    mVideoGridContainer.setVisibility(View.VISIBLE);

                                    videoWebView.removeAllViews();
                                    videoWebView.clearHistory();
                                    videoWebView.clearCache(true);
                                    videoWebView.loadUrl("about:blank");
                                    videoWebView.onPause();
                                    videoWebView.destroyDrawingCache();
                                    videoWebView.setVisibility(View.GONE);
                                    GlobalData.dismissDialog(progressDialog);
                                    if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                        discussionLayout.setVisibility(View.GONE);
                                        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                        mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    } else {
                                        discussionLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // The uid is read from "data" each time. It is rendered only without a
                            // share, but it is always unmuted and tracked.
                            if (!isScreenShare) {
                                renderRemoteUser(jsonObject.getInt("data"));
                            }
                            getRtcEngine().muteRemoteAudioStream(jsonObject.getInt("data"), false);

                            if (!mUidList.contains(jsonObject.getInt("data"))) {
                                mUidList.add(jsonObject.getInt("data"));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // A plain acknowledgement. It is parsed and nothing else happens.
            case 4: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Also parsed only, with no effect on state.
            case 5: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // The acquire reply. With a resourceId, recording starts on "<agenda>_live" in
            // greenroom mode or "<agenda>" otherwise. Without one, acquire is sent again with a
            // new unique_id, and this repeats for as long as replies lack a resourceId.
            case 6: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.has("resourceId")) {
                        resourceId = jsonObject.getString("resourceId");
                        // The channel name must match the one used in acquireRecording, or start
                        // refers to a different channel.
                        if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            startRecording(sessionManager.getAgenda_Id() + "_live");
                        } else {
                            startRecording(sessionManager.getAgenda_Id());
                        }

                    } else {
                        // Another acquire round trip follows, not a start.
                        acquireRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // A start reply with a resourceId marks recording active and stores the sid that
            // stopRecording and updateLayout put in their URLs.
            case 7: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.has("resourceId")) {
                        is_recording = true;
                        resourceId = jsonObject.getString("resourceId");
                        sid = jsonObject.getString("sid");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Stop and layout replies are parsed and otherwise ignored.
            case 8: {
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if (jsonObject.has("resourceId")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Sends an acquire request to the cloud recording REST endpoint for the agenda's channel. It
     * is sent only when online and when the session's recording flag is "1". The channel is
     * "<agenda>_live" in greenroom mode, otherwise "<agenda>". The reply is type 6.
     */
    public void acquireRecording() {
        String url = MyUrls.agora_url + "v1/apps/" + getResources().getString(R.string.agora_app_id) + "/cloud_recording/acquire";
        Random rand = new Random();
        // nextInt(999999) gives 0 to 999998, for example "48213". The same value is reused by
        // start, stop and updateLayout until the next acquire.
        unique_id = String.valueOf(rand.nextInt(999999));
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {
            if (sessionManager.isRecordBroadcasting().equalsIgnoreCase("1")) {
                if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                    new VolleyRequest(LiveStreamActivity.this,
                            VolleyRequest.Method.POST, url,
                            Param.acquireRecording(sessionManager.getAgenda_Id() + "_live", unique_id),
                            6, false, this, true);
                } else {
                    new VolleyRequest(LiveStreamActivity.this,
                            VolleyRequest.Method.POST, url,
                            Param.acquireRecording(sessionManager.getAgenda_Id(), unique_id),
                            6, false, this, true);
                }

            }

        }
    }

    /**
     * Starts a mixed recording for the given channel under the acquired resourceId, passing the
     * agenda id, unique_id, the unsigned uid and the session's storage keys. The reply is type 7.
     */
    public void startRecording(String agendId) {
        // resourceId must already be set by a type 6 reply. Before that, the path segment is
        // empty.
        String url = MyUrls.agora_url + "v1/apps/" + getResources().getString(R.string.agora_app_id) + "/cloud_recording/resourceid/" + resourceId + "/mode/mix/start";
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {

            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, url,
                    Param.startRecording(agendId, sessionManager.getAgenda_Id(), unique_id, String.valueOf(uid & 0xFFFFFFFFL), sessionManager.getAwsAccesskey(), sessionManager.getAwsSecretkey()),
                    7, false, this, true);

        }
    }

    /**
     * Sends a stop for the current resourceId and sid. is_recording is cleared only when online,
     * as the request is sent, before any reply.
     */
    public void stopRecording() {
        String url = MyUrls.agora_url + "v1/apps/" + getResources().getString(R.string.agora_app_id) + "/cloud_recording/resourceid/" + resourceId + "/sid/" + sid + "/mode/mix/stop";
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {
            is_recording = false;
            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, url,
                    Param.stopRecording(getEngineConfig().getChannelName(), unique_id),
                    8, false, this, true);

        }
    }

    /**
     * Tells the mixed recording whether uidScreenShare is sharing (screenStatus) for the current
     * channel. The reply is type 8 and is ignored.
     */
    public void updateLayout(boolean screenStatus) {
        String url = MyUrls.agora_url + "v1/apps/" + getResources().getString(R.string.agora_app_id) + "/cloud_recording/resourceid/" + resourceId + "/sid/" + sid + "/mode/mix/updateLayout";
        if (GlobalData.isNetworkAvailable(LiveStreamActivity.this)) {
            new VolleyRequest(LiveStreamActivity.this,
                    VolleyRequest.Method.POST, url,
                    Param.updateLayout(getEngineConfig().getChannelName(), unique_id, String.valueOf(uidScreenShare), screenStatus),
                    8, false, this, true);

        }
    }


    /**
     * No action is taken for these engine callbacks.
     */
    @Override
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {

    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }


    /**
     * Stores the send and receive quality labels for the uid. Nothing happens when stats are off
     * or when no record exists for that uid.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (!getStatsManager().isEnabled()) return;

        StatsData data = getStatsManager().getStatsData(uid);
        if (data == null) {
            return;
        }

        data.setSendQuality(getStatsManager().qualityToString(txQuality));
        data.setRecvQuality(getStatsManager().qualityToString(rxQuality));
    }


    /**
     * Local stats live under uid 0. The width and height come from the configured dimension, and
     * the frame rate comes from the engine's stats.
     */
    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (!getStatsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) getStatsManager().getStatsData(0);
        if (data == null) return;

        // The reported size is mVideoDimension from initview, not the profile configVideo last
        // chose.
        data.setWidth(mVideoDimension.width);
        data.setHeight(mVideoDimension.height);
        data.setFramerate(stats.sentFrameRate);

    }


    /**
     * The engine may call this off the main thread, which is why the list reset is posted to the
     * UI thread.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if (userUid != uid) {
            // Starts a fresh remote list for the new session. Uids from the previous channel must
            // not be re-rendered or counted by configVideo. The list is replaced on the UI thread,
            // where it is read and added to, ahead of the remote callbacks posted after it.
            runOnUiThread(() -> mUidList = new ArrayList<>());
            LiveStreamActivity.uid = uid;
            userUid = uid;
            // The engine uid is a signed int holding an unsigned value. For example, -5 masks to
            // 4294967291, the form sent to the server.
            long uidConvert = uid & 0xFFFFFFFFL;
            // A broadcaster reports its uid and starts recording. In greenroom mode this happens
            // only when already live, since preview is not recorded. Otherwise it happens on every
            // new uid.
            if (isBroadcaster) {
                updateUid(String.valueOf(uidConvert), sessionManager.getAgenda_Id());

                if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                    if (is_live) {
                        acquireRecording();
                    }
                } else {
                    acquireRecording();
                }
            }

        }

    }


    /**
     * Leaving needs no action here, because each leave path already does its own cleanup.
     */
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

    }


    /**
     * Copies the engine's channel-wide delay, bitrates, CPU use and loss rates into the local
     * record, uid 0. Nothing happens when stats are off or no record exists.
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (!getStatsManager().isEnabled()) {
            return;
        }
        LocalStatsData data = (LocalStatsData) getStatsManager().getStatsData(0);
        if (data == null) {
            return;
        }

        data.setLastMileDelay(stats.lastmileDelay);
        data.setVideoSendBitrate(stats.txVideoKBitRate);
        data.setVideoRecvBitrate(stats.rxVideoKBitRate);
        data.setAudioSendBitrate(stats.txAudioKBitRate);
        data.setAudioRecvBitrate(stats.rxAudioKBitRate);
        data.setCpuApp(stats.cpuAppUsage);
        data.setCpuTotal(stats.cpuTotalUsage);
        data.setSendLoss(stats.txPacketLossRate);
        data.setRecvLoss(stats.rxPacketLossRate);
    }

    /**
     * Runs on the UI thread because it changes views and mUidList.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long uidConvert = uid & 0xFFFFFFFFL;

                // Every remote uid is checked with the server, and the type 3 reply decides what
                // viewers see.
                checkBroadcasterByUid(String.valueOf(uidConvert));
                // Broadcasters track and draw the uid at once, unless a screen share holds the
                // grid.
                if (isBroadcaster) {

                    if (!mUidList.contains(uid)) {
                        mUidList.add(uid);
                    }

                    if (!isScreenShare) {
                        renderRemoteUser(uid);
                    }

                }
            }
        });
    }

    /**
     * Viewers hear each new user at once. A later type 3 reply may mute that user again.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (!isBroadcaster) {
            getRtcEngine().muteRemoteAudioStream(uid, false);
        }
    }

    /**
     * Handles a remote user leaving, on the UI thread.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only tracked uids are removed from the grid and from mUidList.
                if (mUidList.contains(uid)) {
                    removeRemoteUser(uid);

                    for (int i = 0; i < mUidList.size(); i++) {
                        if (mUidList.get(i).equals(uid)) {
                            mUidList.remove(i);
                        }
                    }
                    // The sharer left. The share flag is cleared, the recording layout updated and
                    // the remaining speakers redrawn, and broadcasters get their local preview
                    // back.
                    if (uidScreenShare == uid) {
                        isScreenShare = false;
                        updateLayout(false);
                        removeRemoteUser(uidScreenShare);
                        // The remaining uids are redrawn 1000 ms later, reading mUidList as it is
                        // at that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < mUidList.size(); i++) {
                                    renderRemoteUser(mUidList.get(i));
                                }
                            }
                        }, 1000);

                        // The local preview comes back only for broadcasters, because viewers
                        // never publish.
                        if (isBroadcaster) {
                            SurfaceView surface = createVideoSurface(0, true);
                            mVideoGridContainer.addUserVideoSurface(0, surface, true, LiveStreamActivity.this, "");
                        }

                    }
                    // A viewer outside greenroom mode with no speakers left goes back to the
                    // session video link in the web view.
                    if (!isBroadcaster) {
                        if (mUidList.size() <= 0) {
                            if (!sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                                mVideoGridContainer.setVisibility(View.GONE);
                                videoWebView.setVisibility(View.VISIBLE);
                                videoWebView.onResume();
                                loadVideo(sessionManager.getVideoLink());
                            }
                        }

                    }
                }
                // When the live-TV uid leaves, live TV ends, and during a share every tile except
                // the sharer's is removed, including the local one.
                if (uid == previewUid) {
                    is_live_tv = false;
                    if (isScreenShare) {
                        for (int i = 0; i < mUidList.size(); i++) {
                            // mUidList holds Integer and uidScreenShare is an int, so this
                            // comparison unboxes and compares values.
                            if (mUidList.get(i) != uidScreenShare) {
                                removeRemoteUser(mUidList.get(i));
                            }
                        }
                        if (isBroadcaster) {
                            mVideoGridContainer.removeUserVideo(0, true, LiveStreamActivity.this);
                        }
                    }
                }
            }
        });
    }


    /**
     * Stores network delay, jitter buffer delay, loss and quality for the remote uid. Nothing
     * happens when stats are off or no record exists.
     */
    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (!getStatsManager().isEnabled()) {
            return;
        }
        RemoteStatsData data = (RemoteStatsData) getStatsManager().getStatsData(stats.uid);
        if (data == null) {
            return;
        }

        data.setAudioNetDelay(stats.networkTransportDelay);
        data.setAudioNetJitter(stats.jitterBufferDelay);
        data.setAudioLoss(stats.audioLossRate);
        data.setAudioQuality(getStatsManager().qualityToString(stats.quality));
    }

    /**
     * Stores the remote width, height, rendered frame rate and delay for the uid, under the same
     * guards.
     */
    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (!getStatsManager().isEnabled()) {
            return;
        }
        RemoteStatsData data = (RemoteStatsData) getStatsManager().getStatsData(stats.uid);
        if (data == null) {
            return;
        }

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

    /**
     * Clears onStopCalled so the next onStop leaves the channel, and registers the three
     * receivers, non-exported, each time the screen resumes. onStop unregisters them, which keeps
     * each registration paired with one release.
     */
    @Override
    public void onResume() {
        super.onResume();
        GlobalData.isLiveStreamActivityOn = true;
        onStopCalled = false;
        // The action string must match the one the sender broadcasts, or these updates never
        // arrive.
        ContextCompat.registerReceiver(this, muteBroadcasterUpdate, new IntentFilter("com.TelmeRex.muteBroadcasterupdate"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, socketLivePreviewBroadcast, new IntentFilter("com.TelmeRex.socketLiveStreamingLivePreviewBroadcast"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, linkLiveReceiver, new IntentFilter("com.TelmeRex.socketLiveStreamingLinkLive"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Pausing, for example when entering picture-in-picture, leaves the channel and receivers
     * untouched.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * super is not called. leaveFullChannel leaves the channel, reports the time and finishes.
     */
    @Override
    public void onBackPressed() {
        leaveFullChannel();
    }

    /**
     * Enters picture-in-picture on API 26 and above. On older versions the button does nothing.
     */
    private void startPictureInPictureFeature() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            // 6024/3024 is about 1.99:1, inside the platform's picture-in-picture limit of 2.39:1.
            Rational aspectRatio = new Rational(6024, 3024);
            mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);
            this.enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());


        }

    }

    /**
     * Landscape hides the app bar and discussion pane and lets the video area fill the screen.
     * Portrait restores the app bar and the discussion rule and sets the video area to 200 dp
     * high.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hide the app bar and let the video fill the screen
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appBarLayout.getLayoutParams();
            // A height of 0 collapses the app bar while keeping it in the layout.
            layoutParams.height = 0;
            appBarLayout.setLayoutParams(layoutParams);
            discussionLayout.setVisibility(View.GONE);
            mainLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewContainer.requestLayout();
            // The grid is re-laid out 100 ms later, after the new container size has been applied.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoGridContainer.requestGridLayout(LiveStreamActivity.this);
                }
            }, 100);
        } else {
            // Portrait restores the app bar to its content height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appBarLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setLayoutParams(layoutParams);
            if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("") && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                discussionLayout.setVisibility(View.GONE);
                mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                discussionLayout.setVisibility(View.VISIBLE);
            }
            webViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, 200 dp at density 3.0 gives a 600 px video area.
            webViewContainer.getLayoutParams().height = dpToPixel(200);
            webViewContainer.requestLayout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoGridContainer.requestGridLayout(LiveStreamActivity.this);
                }
            }, 100);
        }
    }

    /**
     * Entering picture-in-picture hides the controls, toolbar and discussion pane. Exiting
     * restores them, and if the activity was stopped meanwhile, it leaves the channel.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        // The extra button row stays visible in picture-in-picture, but its media buttons and the
        // leave button are hidden.
        if (isInPictureInPictureMode) {
            // Hide the full-screen UI (controls, etc.) while in picture-in-picture mode.

            extraButtonLayout.setVisibility(View.VISIBLE);
            mMuteVideoBtn.setVisibility(View.GONE);
            mCameraSwitchBtn.setVisibility(View.GONE);
            mMuteAudioBtn.setVisibility(View.GONE);
            mBtn_leave.setVisibility(View.GONE);
            discussionLayout.setVisibility(View.GONE);
            // The greenroom status label stays only for broadcasters. Outside greenroom mode it is
            // hidden.
            if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                if (isBroadcaster) {
                    labelLayout.setVisibility(View.VISIBLE);
                }
            } else {
                labelLayout.setVisibility(View.GONE);
            }

            toolbar.setVisibility(View.GONE);
            // Viewers keep whichever of the web view or grid was showing. Broadcasters always show
            // the grid.
            if (!isBroadcaster) {
                if (videoWebView.getVisibility() == View.VISIBLE) {
                    videoWebView.setVisibility(View.VISIBLE);
                    mVideoGridContainer.setVisibility(View.GONE);
                } else {
                    mVideoGridContainer.setVisibility(View.VISIBLE);
                    videoWebView.setVisibility(View.GONE);
                }
            } else {
                mVideoGridContainer.setVisibility(View.VISIBLE);
                videoWebView.setVisibility(View.GONE);
            }
        } else {
            // Show the full-screen UI (controls, etc.) again after leaving picture-in-picture mode.
            discussionLayout.setVisibility(View.VISIBLE);
            // In greenroom mode only broadcasters get the controls back. Outside greenroom mode
            // every role does.
            if (sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                if (isBroadcaster) {
                    extraButtonLayout.setVisibility(View.VISIBLE);
                    labelLayout.setVisibility(View.VISIBLE);
                    mMuteVideoBtn.setVisibility(View.VISIBLE);
                    mCameraSwitchBtn.setVisibility(View.VISIBLE);
                    mMuteAudioBtn.setVisibility(View.VISIBLE);
                    mBtn_leave.setVisibility(View.VISIBLE);
                }
            } else {
                extraButtonLayout.setVisibility(View.VISIBLE);
                labelLayout.setVisibility(View.GONE);
                mMuteVideoBtn.setVisibility(View.VISIBLE);
                mCameraSwitchBtn.setVisibility(View.VISIBLE);
                mMuteAudioBtn.setVisibility(View.VISIBLE);
                mBtn_leave.setVisibility(View.VISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
            // onStopCalled is true once leaveFullChannel has run, so closing the
            // picture-in-picture window after a stop takes the leave path.
            if (onStopCalled) {
                leaveFullChannel();
            } else {
                if (!isBroadcaster) {
                    if (videoWebView.getVisibility() == View.VISIBLE) {
                        videoWebView.setVisibility(View.VISIBLE);
                        mVideoGridContainer.setVisibility(View.GONE);
                    } else {
                        mVideoGridContainer.setVisibility(View.VISIBLE);
                        videoWebView.setVisibility(View.GONE);
                    }
                } else {
                    videoWebView.setVisibility(View.GONE);
                    mVideoGridContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Ends the session. It can run more than once, for example from back and again after
     * picture-in-picture, and each run reports the time again.
     */
    public void leaveFullChannel() {
        // Setting the flag first keeps onStop, which follows finish, from leaving a second time.
        onStopCalled = true;
        GlobalData.isLiveStreamActivityOn = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        uid = 0;
        setUpTimeEnd();
        // The time is reported and recording stopped before local audio is muted and the channel
        // left.
        getRtcEngine().muteLocalAudioStream(true);
        getStatsManager().clearAllData();
        // Removing the handler before leaving stops engine callbacks from reaching a finishing
        // activity.
        getAppController().removeEventHandler(LiveStreamActivity.this);
        getRtcEngine().leaveChannel();
        getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");
        // finish leads to onStop, which then only unregisters the receivers and resets userUid.
        finish();

    }

    /**
     * Handles a socket message that a moderator link went live, with extras "id" and "tv_live". A
     * live broadcaster returns to preview first. Then, unless tv_live is "1", the link with that
     * id is played.
     */
    public BroadcastReceiver linkLiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getExtras().getString("id");
            String is_tv_live = intent.getExtras().getString("tv_live");

            // A live broadcaster is pulled back to the preview channel when a link goes live, and
            // is no longer live.
            if (isBroadcaster && is_live) {
                for (int i = 0; i < mUidList.size(); i++) {
                    removeRemoteUser(mUidList.get(i));
                }

                getRtcEngine().leaveChannel();
                getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");

                joinChannel(sessionManager.getAgenda_Id() + "_preview", userUid);
                is_live = false;

                startBroadcast();
            }
            // Ids are compared case-insensitively. Duplicates from repeated link replies make each
            // match reload the same link.
            if (!is_tv_live.equalsIgnoreCase("1")) {
                for (int i = 0; i < moderatorLinksArrayList.size(); i++) {
                    // The matching link replaces currentLink before any loading.
                    if (moderatorLinksArrayList.get(i).getId().equalsIgnoreCase(id)) {
                        currentLink = moderatorLinksArrayList.get(i).getLink();

                        // Viewers either reload the web view in place or switch from the grid to
                        // the web view, hiding the leave button.
                        if (!isBroadcaster) {
                            if (videoWebView.getVisibility() == View.VISIBLE) {
                                videoWebView.removeAllViews();
                                videoWebView.clearHistory();
                                videoWebView.clearCache(true);
                                videoWebView.loadUrl("about:blank");
                                videoWebView.destroyDrawingCache();
                                loadVideo(currentLink);
                            } else {
                                // The grid is hidden and the web view resumed, because a prior
                                // switch to the grid had paused it.
                                mVideoGridContainer.setVisibility(View.GONE);
                                mBtn_leave.setVisibility(View.GONE);
                                videoWebView.setVisibility(View.VISIBLE);
                                videoWebView.onResume();
                                loadVideo(currentLink);
                            }

                        } else {
                            // Broadcasters rejoin the preview channel here only while still live.
                            // Errors are caught and printed.
                            try {
                                if (is_live) {
                                    for (int i1 = 0; i1 < mUidList.size(); i1++) {
                                        removeRemoteUser(mUidList.get(i1));
                                    }

                                    getRtcEngine().leaveChannel();
                                    getRtcEngine().setParameters("{\"rtc.enable_proxy\":false}");

                                    joinChannel(sessionManager.getAgenda_Id() + "_preview", userUid);

                                    startBroadcast();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }

        }
    };

}
