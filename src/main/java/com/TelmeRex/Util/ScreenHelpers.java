/*
 * Provides static helpers for screens: theme colours read from SessionManager, receiver
 * registration and the cached advertisements from SQLiteDatabaseHandler. The colour helpers use
 * the fundraising colours when the fundraising status is exactly "1" and the normal top colours
 * otherwise.
 */
package com.TelmeRex.Util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Helpers of the agenda and document screens: session colours on shapes and icons, an in-app
 * receiver, the cached advertisements.
 */
public final class ScreenHelpers {

    private ScreenHelpers() {
    }

    /** A new shape of the given colour and corner radius. */
    public static GradientDrawable roundedShape(int color, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /** Fills a button shape with the session's background colour (the fundraising one in that mode). */
    public static void applyButtonColor(SessionManager session, GradientDrawable shape) {
        // Color.parseColor needs a stored colour such as "#RRGGBB". The getters default to "",
        // which parseColor rejects with IllegalArgumentException.
        shape.setColor(Color.parseColor(session.getFundrising_status().equals("1")
                ? session.getFunTopBackColor() : session.getTopBackColor()));
    }

    /** Tints a button icon with the session's text colour (the fundraising one in that mode). */
    public static void applyIconColor(SessionManager session, ImageView icon) {
        icon.setColorFilter(Color.parseColor(session.getFundrising_status().equals("1")
                ? session.getFunTopTextColor() : session.getTopTextColor()));
    }

    /** Registers the receiver on the activity for an action sent inside the app. */
    public static void registerLocalReceiver(String action, Activity activity, BroadcastReceiver receiver) {
        // RECEIVER_NOT_EXPORTED stops other apps' broadcasts from reaching the receiver. The
        // caller must unregister it, for example when the activity is destroyed.
        ContextCompat.registerReceiver(activity, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** The cached advertisements of the event and the session's menu (column adverties_Data). */
    public static Cursor getCachedAdvertisements(SessionManager session, SQLiteDatabaseHandler databaseHandler, String eventId) {
        // Returns an open cursor, which the caller must close after reading adverties_Data.
        return databaseHandler.getAdvertiesMentData(eventId, session.getMenuid());
    }
}
