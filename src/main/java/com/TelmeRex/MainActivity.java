/*
 * Shows a single screen in R.id.content_frame at a time and routes Back, activity results and
 * module refreshes to it. The screen shown and the way back live in GlobalData's static fields,
 * not in the fragment back stack, so any code that changes GlobalData.CURRENT_FRAG and then calls
 * loadFragment switches the screen. onCreate must run before setDrawerState, since onCreate is
 * where the drawer is found.
 */
package com.TelmeRex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.TelmeRex.Fragment.Agenda_Fragment;
import com.TelmeRex.Fragment.DocumentModule.DocumentFeedbackFragment;
import com.TelmeRex.Fragment.MapModule.Map_Detail_Fragment;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SessionManager;

/**
 * The host of the app's screens. It shows the screen numbered GlobalData.CURRENT_FRAG in its
 * content frame (6 the agenda, the first screen; 19 a map; 47 a document's feedback form);
 * callers push the number they leave onto GlobalData.Fragment_Stack, and Back returns to it. A
 * number whose screen is not in this app leaves the shown screen as it is.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        SessionManager session = new SessionManager(this);
        // Both colors are parsed once the background color is set, so the stored text color must
        // also be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!session.getTopBackColor().isEmpty()) {
            toolbar.setBackgroundColor(Color.parseColor(session.getTopBackColor()));
            toolbar.setTitleTextColor(Color.parseColor(session.getTopTextColor()));
        }
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // 0 means no screen was picked yet, so the first start opens the agenda; a number set
        // beforehand is kept.
        if (GlobalData.CURRENT_FRAG == 0) {
            GlobalData.CURRENT_FRAG = 6;
        }
        // After a recreation the fragment manager restores the shown screen itself; loading again
        // would replace it with a new instance and lose its state.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    /** The screen of a number, or null when it is not in this app. */
    private Fragment screen(int number) {
        switch (number) {
            case 6:
                return new Agenda_Fragment();
            case 19:
                return new Map_Detail_Fragment();
            case 47:
                return new DocumentFeedbackFragment();
            default:
                return null;
        }
    }

    public void loadFragment() {
        loadFragment(null);
    }

    /** Shows the screen of GlobalData.CURRENT_FRAG with the bundle as its arguments. */
    public void loadFragment(Bundle arguments) {
        // An unknown number creates nothing, so neither the frame nor the arguments change.
        Fragment fragment = screen(GlobalData.CURRENT_FRAG);
        if (fragment != null) {
            fragment.setArguments(arguments);
            // replace removes whatever fragment the frame held. The transaction is not added to
            // the fragment back stack, so Back is handled only by fragmentBackStackMaintain.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    public void reloadFragment() {
        loadFragment();
    }

    public void reloadFragment(Bundle arguments) {
        loadFragment(arguments);
    }

    /** Goes back to the screen on top of GlobalData.Fragment_Stack; with none left, leaves the app. */
    public void fragmentBackStackMaintain() {
        if (GlobalData.Fragment_Stack.isEmpty()) {
            finish();
        } else {
            // The screen returned to is loaded without arguments, so a screen first opened with a
            // bundle gets none now.
            GlobalData.CURRENT_FRAG = GlobalData.Fragment_Stack.pop();
            loadFragment();
        }
    }

    /** Hands an activity result on to the screen shown, which asked for it through this activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        fragmentBackStackMaintain();
    }

    /** Refreshes one module's data from the server ("agenda"). */
    public void getUpdatedDataFromParticularmodule(String module) {
        // Any other module name does nothing.
        if (module.equals("agenda")) {
            GlobalData.agendaRefresh(this);
        }
    }

    /** Unlocks the navigation drawer, or locks it closed. */
    public void setDrawerState(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
