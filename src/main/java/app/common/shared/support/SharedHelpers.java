/*
 * Colours screen icons from the theme colours stored in the session; the class keeps no state and
 * cannot be instantiated.
 */
package app.common.shared.support;

import android.graphics.Color;
import android.widget.ImageView;

import com.TelmeRex.Util.SessionManager;

/**
 * Session styling shared by the screens.
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    /** Tints an icon with the session's top-bar colour. */
    public static void applySessionStyle(SessionManager session, ImageView icon) {
        // Color.parseColor throws IllegalArgumentException if the stored colour string is not in a
        // form it accepts.
        icon.setColorFilter(Color.parseColor(session.getTopBackColor()));
    }
}
