/*
 * Places each user's SurfaceView in an equal cell of a grid and registers that user with the
 * StatsManager at the same time. Adding or removing a surface updates the surface map, the child
 * views and the stats, then lays out the grid again. setStatsManager must be called before the
 * first addUserVideoSurface, which uses the manager directly.
 */
package com.TelmeRex.LiveStream.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.TelmeRex.LiveStream.stats.StatsManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video surfaces of the users in the channel, laid out in a grid of equal cells (the local
 * preview first).
 */
public class VideoGridContainer extends RelativeLayout {

    /**
     * A LinkedHashMap keeps insertion order, which fixes each user's cell; replacing a uid's
     * surface keeps the uid's original place.
     */
    private final Map<Integer, SurfaceView> surfaces = new LinkedHashMap<>();
    private StatsManager statsManager;

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatsManager(StatsManager statsManager) {
        this.statsManager = statsManager;
    }

    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal, Activity host, String label) {
        // A second surface for the same uid takes the place of the old one, which is removed from
        // the view so that only one surface per uid is shown.
        SurfaceView old = surfaces.put(uid, surface);
        if (old != null) {
            removeView(old);
        }
        addView(surface);
        statsManager.addUserStats(uid, isLocal);
        requestGridLayout(host);
    }

    public void removeUserVideo(int uid, boolean isLocal, Activity host) {
        SurfaceView surface = surfaces.remove(uid);
        if (surface != null) {
            removeView(surface);
            statsManager.removeUserStats(uid);
            requestGridLayout(host);
        }
    }

    /** Lays the surfaces out in as many columns as the square root of their count needs. */
    public void requestGridLayout(Activity host) {
        int count = surfaces.size();
        if (count == 0) {
            return;
        }
        // With 5 surfaces there are 3 columns and 2 rows. In a view 1080 pixels wide each cell is
        // 360 wide, and the fifth surface (index 4) sits in column 1 of row 1, at left margin 360.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) columns);
        // Before the view is measured its width is 0, so cells fall back to MATCH_PARENT and no
        // margins are set, leaving every surface filling the view.
        int width = getWidth() > 0 ? getWidth() / columns : LayoutParams.MATCH_PARENT;
        int height = getHeight() > 0 ? getHeight() / rows : LayoutParams.MATCH_PARENT;
        int index = 0;
        for (SurfaceView surface : surfaces.values()) {
            LayoutParams params = new LayoutParams(width, height);
            if (width > 0) {
                params.leftMargin = (index % columns) * width;
                params.topMargin = (index / columns) * height;
            }
            surface.setLayoutParams(params);
            index++;
        }
        requestLayout();
    }
}
