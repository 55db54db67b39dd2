/*
 * Builds every day's rows up front in the constructor, flattening either full-agenda items or
 * user-agenda items into four-string arrays, so a page only renders text and needs neither bean
 * type. getItem hands a page its prebuilt list, getCount follows the number of date keys, and
 * getPageTitle reads tabTitles at the same index. tabTitles must therefore be in the same order as
 * dateKeys and at least as long.
 */
package com.TelmeRex.Adapter.Agenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.TelmeRex.Bean.AgendaData.Agenda;
import com.TelmeRex.Bean.AgendaData.MyAgendawithMetting;
import com.TelmeRex.R;
import com.TelmeRex.Util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The agenda's day tabs: one page per date key, titled with the matching header ("MAR\n09"),
 * listing that day's sessions from the full agenda (isFullAgenda) or from the user's agenda.
 */
public class AgendaPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed like pages; the caller's list is kept by reference.
     */
    private final ArrayList<String> tabTitles;
    /**
     * One list of rows per date key, in dateKeys order; each row is {time range, heading, place,
     * live flag}.
     */
    private final ArrayList<ArrayList<String[]>> pages = new ArrayList<>();

    public AgendaPagerAdapter(FragmentManager fm, SessionManager session, ArrayList<String> tabTitles,
                              HashMap<String, ArrayList<Agenda>> listDataChild, ArrayList<String> dateKeys,
                              boolean isFullAgenda, HashMap<String, ArrayList<MyAgendawithMetting.Agenda>> groupedAgenda) {
        super(fm);
        this.tabTitles = tabTitles;
        for (String date : dateKeys) {
            ArrayList<String[]> rows = new ArrayList<>();
            if (isFullAgenda) {
                // Every date key must have a list in the chosen map, because a missing key yields
                // null and the loop then throws NullPointerException.
                for (Agenda item : listDataChild.get(date)) {
                    rows.add(row(item.getStartTime(), item.getEndTime(), item.getHeading(), item.getLocation(),
                            item.getSpeaker(), item.getIs_Active()));
                }
            } else {
                // The user's agenda supplies the live mark through get_live_status, where the full
                // agenda uses getIs_Active.
                for (MyAgendawithMetting.Agenda item : groupedAgenda.get(date)) {
                    rows.add(row(item.getStartTime(), item.getEndTime(), item.getHeading(), item.getLocation(),
                            item.getSpeaker(), item.get_live_status()));
                }
            }
            pages.add(rows);
        }
    }

    /** A row's texts: time, heading, location (or the speaker without one), live mark. */
    private static String[] row(String start, String end, String heading, String location, String speaker, boolean live) {
        // Location wins unless it is null or empty; for example, location "" with speaker "Panel"
        // gives place "Panel".
        String place = location == null || location.isEmpty() ? speaker : location;
        // A null place becomes "" so the page can hide it, and the live flag becomes "1" or "0" to
        // fit the String array. For example, start "09:00", end "10:00" and live true give {"09:00
        // - 10:00", heading, place, "1"}.
        return new String[]{start + " - " + end, heading, place == null ? "" : place, live ? "1" : "0"};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        AgendaPageFragment page = new AgendaPageFragment();
        // The rows go straight onto the fragment's field, so the page renders exactly the list
        // built in the constructor.
        page.rows = pages.get(position);
        return page;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /** One day's sessions as rows. */
    public static class AgendaPageFragment extends Fragment {
        /**
         * Starts empty, so a page given no rows shows an empty list.
         */
        ArrayList<String[]> rows = new ArrayList<>();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager adds the returned view itself.
            View view = inflater.inflate(R.layout.fragment_agenda_page, container, false);
            LinearLayout list = view.findViewById(R.id.agenda_rows);
            for (String[] row : rows) {
                // Inflated against list to get its layout params, then added explicitly at the end
                // of the loop.
                View item = inflater.inflate(R.layout.row_agenda, list, false);
                ((TextView) item.findViewById(R.id.agenda_time)).setText(row[0]);
                ((TextView) item.findViewById(R.id.agenda_heading)).setText(row[1]);
                TextView place = item.findViewById(R.id.agenda_place);
                place.setText(row[2]);
                // The place is empty only when both location and speaker were null or empty.
                place.setVisibility(row[2].isEmpty() ? View.GONE : View.VISIBLE);
                // The marker shows only for "1", the value row() writes for a true live flag.
                item.findViewById(R.id.agenda_live).setVisibility(row[3].equals("1") ? View.VISIBLE : View.GONE);
                list.addView(item);
            }
            return view;
        }
    }
}
