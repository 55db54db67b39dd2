/*
 * Static helpers that set list-row text colours from the session and inflate row layouts; they
 * keep no state.
 */
package app.common.view.helper;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TelmeRex.Util.SessionManager;

/**
 * Helpers of the list adapters.
 */
public final class AdapterHelpers {

    private AdapterHelpers() {
    }

    /** Text on a fundraising-coloured background. */
    public static void applyFundraisingColor(SessionManager session, TextView text) {
        // Reads the fundraising top-text colour, a separate session value from the theme's
        // top-text colour used below.
        text.setTextColor(Color.parseColor(session.getFunTopTextColor()));
    }

    /** Text on a theme-coloured background. */
    public static void applyThemeColor(SessionManager session, TextView text) {
        text.setTextColor(Color.parseColor(session.getTopTextColor()));
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // Only the parent's context is used; passing root with false gives the row root's layout
        // params without adding it.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
