/*
 * Wraps one SharedPreferences file. Every getter reads a string with "" as the default, and every
 * setter writes with apply, so later reads in the process see the new value at once. The static
 * fields hold selections passed between screens in memory only, and all instances share them. It
 * also builds the login alert and places header and footer ad banners into a RelativeLayout,
 * moving the content aside by the banner's height.
 */
package com.TelmeRex.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.TelmeRex.Bean.AdvertiesMentbottomView;
import com.TelmeRex.Bean.AdvertiesmentTopView;
import com.TelmeRex.Bean.DefaultLanguage;
import com.TelmeRex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The signed-in session: the event, the user, the event's colours and settings, kept in
 * SharedPreferences ({@link #PREFERENCES}) under the keys below. The larger program's login and
 * event screens write it; every value is a string, flags are "1" or "0".
 */
public class SessionManager {

    public static final String PREFERENCES = "event_session";

    public static String AttenDeeId = "";
    public static String exhibitor_id = "";
    public static String exhi_pageId = "";
    public static String speaker_id = "";
    public static String sponsor_id = "";
    /** The area of a floor plan to preselect, "left,top,right,bottom"; "" for none. */
    public static String Map_coords = "";
    public static String strModuleId = "";
    public static String strMenuId = "";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // The file name is fixed, so every instance, whatever context it was created from, reads
        // and writes the same preferences.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // The result is never null, because a missing key gives "". Callers can therefore call
        // equals or isEmpty without a null check.
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        // apply saves to disk in the background and reports no failure, while the in-memory value
        // changes immediately.
        preferences.edit().putString(key, value).apply();
    }

    // Theme colours, "#RRGGBB"
    public String getTopBackColor() {
        return get("top_back_color");
    }

    public String getTopTextColor() {
        return get("top_text_color");
    }

    public String getFunTopBackColor() {
        return get("fun_top_back_color");
    }

    public String getFunTopTextColor() {
        return get("fun_top_text_color");
    }

    public String getFundrising_status() {
        return get("fundrising_status");
    }

    public String getFundrisingSessionColorCode() {
        return get("fundrising_session_color_code");
    }

    public String getTopBorderBackground() {
        return get("top_border_background");
    }

    public String getBottomTextColor() {
        return get("bottom_text_color");
    }

    public String getHeaderStatus() {
        return get("header_status");
    }

    // Event, user and login
    public String getEventId() {
        return get("event_id");
    }

    public String getUserId() {
        return get("user_id");
    }

    public String getToken() {
        return get("token");
    }

    public String getEventType() {
        return get("event_type");
    }

    /** "1" when the event runs in UID mode (its own endpoints, agenda by category). */
    public String getUidVersion() {
        return get("uid_version");
    }

    public boolean isLogin() {
        // True only for exactly "1", so "", "0" or "true" count as not logged in.
        return get("is_login").equals("1");
    }

    public String getIsForceLogin() {
        return get("is_force_login");
    }

    public String getRole_id() {
        return get("role_id");
    }

    public String getRoleType() {
        return get("role_type");
    }

    public String isModerater() {
        return get("is_moderator");
    }

    /** The event's labels from the stored language data; English where none is stored. */
    public DefaultLanguage.DefaultLang getMultiLangString() {
        String data = get("multi_lang");
        // An empty string means no data is stored. Stored data is parsed by Gson, and malformed
        // JSON makes fromJson throw JsonSyntaxException.
        return data.isEmpty() ? new DefaultLanguage.DefaultLang()
                : new Gson().fromJson(data, DefaultLanguage.DefaultLang.class);
    }

    /** Tells a user who is not signed in that this needs a login. */
    public void alertDailogLogin(Activity activity) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Login Required")
                .setMessage("Please log in to use this feature.")
                .setPositiveButton("OK", null)
                .show();
    }

    // Time
    public String getTimeFormat() {
        return get("time_format");
    }

    public String getTimeLabelText() {
        return get("time_label_text");
    }

    public String getTimeZoneFromProfile() {
        return get("profile_time_zone");
    }

    public String getTimeZoneFromProfileRegion() {
        return get("profile_time_zone_region");
    }

    public String getTimeZoneFromProfileAbreviation() {
        return get("profile_time_zone_abbreviation");
    }

    public String getTimeZone() {
        return get("time_zone");
    }

    // Map
    public void setMapid(String mapId) {
        put("map_id", mapId);
    }

    public String getMapid() {
        return get("map_id");
    }

    // Agenda
    public void agenda_id(String agendaId) {
        // Writes the "agenda_id" key that getAgenda_Id reads.
        put("agenda_id", agendaId);
    }

    public void SetAgendaorMyagendastatus(String status) {
        // The status is stored as given, and no fixed set of values is enforced.
        put("agenda_or_my_agenda", status);
    }

    public String getAgendaorMyagendastatus() {
        return get("agenda_or_my_agenda");
    }

    public String getLocalTimestatus() {
        return get("local_time_status");
    }

    public String get_Open_MyAgenda() {
        return get("open_my_agenda");
    }

    public String getAgendaCategoryId() {
        return get("agenda_category_id");
    }

    public String getAgendaSortOrder() {
        return get("agenda_sort_order");
    }

    public String getMenuid() {
        return get("menu_id");
    }

    public void setScreenContent(String screenContent) {
        put("screen_content", screenContent);
    }

    /** Puts the first footer ad at the bottom of the ad container. */
    public void footerView(Activity activity, String from, RelativeLayout adContainer, RelativeLayout mainLayout,
                           LinearLayout emptyStateLayout, ArrayList<AdvertiesMentbottomView> ads, Activity host) {
        // Only the first ad is shown, and host supplies the banner's context. An empty list leaves
        // the layout untouched.
        if (!ads.isEmpty()) {
            showAd(host, adContainer, mainLayout, false, ads.get(0).getImage(), ads.get(0).getUrl());
        }
    }

    /** Puts the first header ad at the top of the ad container. */
    public void HeaderView(Activity activity, String from, RelativeLayout adContainer, RelativeLayout mainLayout,
                           LinearLayout emptyStateLayout, ArrayList<AdvertiesmentTopView> ads, Activity host) {
        if (!ads.isEmpty()) {
            showAd(host, adContainer, mainLayout, true, ads.get(0).getImage(), ads.get(0).getUrl());
        }
    }

    /** An ad banner above or below the content; a tap opens its url. */
    private void showAd(Activity activity, RelativeLayout adContainer, RelativeLayout mainLayout, boolean top,
                        String image, String url) {
        // Each position has a fixed view id, so a second call finds the earlier banner and
        // replaces it instead of stacking another one.
        int id = top ? R.id.header_ad : R.id.footer_ad;
        View old = adContainer.findViewById(id);
        if (old != null) {
            adContainer.removeView(old);
        }
        // Converts 60dp to pixels: a density of 2.75 gives 165 px, which is also the margin given
        // to the content.
        int height = Math.round(60 * activity.getResources().getDisplayMetrics().density);
        ImageView banner = new ImageView(activity);
        banner.setId(id);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.addView(banner, params);
        // mainLayout must sit in a RelativeLayout, or this cast throws ClassCastException. Its top
        // or bottom margin becomes the banner height, so the banner does not cover the content.
        RelativeLayout.LayoutParams content = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        if (top) {
            content.topMargin = height;
        } else {
            content.bottomMargin = height;
        }
        mainLayout.setLayoutParams(content);
        // The image address is the prefix from GlobalData.getImageUrl for this session, followed
        // by the ad's image name.
        Glide.with(activity).load(GlobalData.getImageUrl(this) + image).into(banner);
        // An empty url leaves the banner unclickable. A url that no installed app can handle makes
        // startActivity throw ActivityNotFoundException.
        if (!url.isEmpty()) {
            banner.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
    }

    // Document module
    public String getEnable_Rating_Document() {
        return get("enable_rating_document");
    }

    public String getEnable_Comment_Document() {
        return get("enable_comment_document");
    }

    // Live stream: the session chosen with agenda_id and its live settings
    public String getAgenda_Id() {
        // Returns the session stored by agenda_id(String), which is "" until that method has been
        // called.
        return get("agenda_id");
    }

    public String getIsGreenRoom() {
        return get("is_green_room");
    }

    public String getVideoLink() {
        return get("video_link");
    }

    public String getPresantationId() {
        return get("presentation_id");
    }

    public String getQaSessionId() {
        return get("qa_session_id");
    }

    public String get_hide_ls_discussion() {
        return get("hide_ls_discussion");
    }

    public String getIs_next_sessions() {
        return get("is_next_sessions");
    }

    public String getEducation_Multiple_session() {
        return get("education_multiple_session");
    }

    public String isRecordBroadcasting() {
        return get("record_broadcasting");
    }

    public String getAwsAccesskey() {
        return get("aws_access_key");
    }

    public String getAwsSecretkey() {
        return get("aws_secret_key");
    }
}
