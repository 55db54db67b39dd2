/*
 * Paints the map screen's top bar from the session. The bar's background takes the top-bar back
 * colour, while its icons, buttons and option texts take the top-bar text colour so they stay
 * readable on it. Every method parses a session colour string, so an unparseable value throws
 * IllegalArgumentException.
 */
package app.shared.ui.helpers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Util.SessionManager;

/**
 * Session styling of the map screen, whose bar has the session's top-bar colour.
 */
public final class UiHelpers {

    private UiHelpers() {
    }

    /** Icons on the top bar take its text colour. */
    public static void styleImageView(SessionManager session, ImageView icon) {
        icon.setColorFilter(Color.parseColor(session.getTopTextColor()));
    }

    public static void styleBackground(SessionManager session, GradientDrawable background) {
        // Changes the drawable's fill in place rather than creating a new background.
        background.setColor(Color.parseColor(session.getTopBackColor()));
    }

    public static void styleButton(SessionManager session, Button button) {
        button.setTextColor(Color.parseColor(session.getTopTextColor()));
    }

    /** Options on the top bar start with its text colour and no background. */
    public static void styleTextView(SessionManager session, TextView option) {
        // Clearing the background removes whatever background the option had, so only the text
        // colour marks it.
        option.setBackground(null);
        option.setTextColor(Color.parseColor(session.getTopTextColor()));
    }

    /** A list inside a dialog scrolls with the dialog. */
    public static void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
    }
}
