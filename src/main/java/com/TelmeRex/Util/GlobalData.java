/*
 * Keeps navigation and UI state in static fields that last as long as the process and are lost
 * with it. Beside them are helpers for network checks, progress dialogs, image paths and the
 * agenda refresh. MainActivity reads CURRENT_FRAG and Fragment_Stack. Helpers that build a
 * SessionManager read the stored session at each call.
 */
package com.TelmeRex.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.TelmeRex.Volly.VolleyRequest;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Stack;

/**
 * State shared by the screens, and small helpers.
 */
public final class GlobalData {

    /** The screen number MainActivity shows (see MainActivity). */
    public static int CURRENT_FRAG = 0;
    /** Screen numbers to go back to. */
    public static Stack<Integer> Fragment_Stack = new Stack<>();
    public static int temp_Fragment = 0;
    /** The module whose data onResume refreshes: "agenda", "map" or "". */
    public static String currentModuleForOnResume = "";
    /** Skips the agenda's welcome screen once. */
    public static boolean welcomScreenHide = false;
    public static boolean isNotificationMeeting = false;
    public static boolean isLiveStreamActivityOn = false;
    /** Milliseconds until the next session starts, for the live-stream countdown. */
    public static long difference_In_Time = 0;
    public static Snackbar snackbar;

    private GlobalData() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, as does a network that exists but is
        // not connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Whether the current event runs in UID mode, as its stored session says. */
    public static boolean checkForUIDVersion() {
        // Uses the application instance as its Context, so it must not run before
        // AppController.onCreate. Any stored value other than "1" means not UID mode.
        return new SessionManager(AppController.getInstance()).getUidVersion().equals("1");
    }

    /** The folder of the event's images; relative image names are appended to it. */
    public static String getImageUrl(SessionManager session) {
        // For event id 12 the result is MyUrls.base_url followed by "assets/12/", and an image
        // name is appended after the final slash.
        return MyUrls.base_url + "assets/" + session.getEventId() + "/";
    }

    /** Shows a progress dialog and returns it. */
    public static MyCustomProgressDialog getProgressDialog(Activity activity) {
        MyCustomProgressDialog dialog = new MyCustomProgressDialog(activity);
        // The dialog is already shown when returned; the caller keeps it and passes it to
        // dismissDialog.
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(MyCustomProgressDialog dialog) {
        // Ignores a null dialog and one no longer showing, so it can be called more than once for
        // the same dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fetches the event's agenda into the local database; when anything changed, sends
     * com.TelmeRex.updateAgedaDataBroadCast so that the agenda screen reloads.
     */
    public static void agendaRefresh(Activity activity) {
        // When offline it returns at once, with no request and no broadcast.
        if (!isNetworkAvailable(activity)) {
            return;
        }
        SessionManager session = new SessionManager(activity);
        new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAgenda,
                Param.getAgenda(session.getToken(), session.getEventId()), 0, false, response -> {
            try {
                JSONObject answer = new JSONObject(response.output);
                // Any success value other than "true", in any letter case, leaves the database and
                // the agenda screen unchanged.
                if (answer.optString("success").equalsIgnoreCase("true")) {
                    JSONObject data = answer.getJSONObject("data");
                    // Both arrays are read before refreshAgenda runs, so a response missing either
                    // one throws JSONException and writes nothing.
                    if (new SQLiteDatabaseHandler(activity).refreshAgenda(session.getEventId(),
                            data.getJSONArray("agenda"), data.getJSONArray("welcome_screens"))) {
                        activity.sendBroadcast(new Intent("com.TelmeRex.updateAgedaDataBroadCast")
                                .setPackage(activity.getPackageName()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Keeps the rating and comment the user just gave the open document, for the larger program's
     * document screen, which reads them.
     */
    public static void updateDocumentRating(Context context, String rating, String comment) {
        // apply updates the stored values in memory at once and writes them to disk in the
        // background; a later call overwrites both keys.
        context.getSharedPreferences(SessionManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("document_rating", rating)
                .putString("document_comment", comment)
                .apply();
    }
}
