/*
 * Shows one module's listing of the matchmaking screen in a vertical list. getInstance hands the
 * fragment the full module list and the index of its page. onCreateView then picks the module at
 * that index and gives its listing to a MatchMakingListAdapter.
 */
package com.TelmeRex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Adapter.MatchMaking.MatchMakingListAdapter;
import com.TelmeRex.Bean.MatchMaking.MatchMakingModuleNameData;
import com.TelmeRex.R;
import com.TelmeRex.Util.SessionManager;

import java.util.ArrayList;

/**
 * A page of the matchmaking screen: the listing of the module at its position.
 */
public class MatchMakingAllList_Fragment extends Fragment {

    /**
     * Starts empty, so a fragment built without getInstance shows an empty list instead of
     * failing.
     */
    private ArrayList<MatchMakingModuleNameData.ModulesName> modules = new ArrayList<>();
    private int position;

    public static MatchMakingAllList_Fragment getInstance(ArrayList<MatchMakingModuleNameData.ModulesName> modules,
                                                          ArrayList<String> titles, int position) {
        MatchMakingAllList_Fragment fragment = new MatchMakingAllList_Fragment();
        fragment.modules = modules;
        fragment.position = position;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is cast to RecyclerView, so fragment_matchmaking_list must have a
        // RecyclerView as its root view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_matchmaking_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An index at or past the end leaves the list without an adapter, so the page shows
        // nothing; with three modules, position 3 gives an empty page.
        if (position < modules.size()) {
            list.setAdapter(new MatchMakingListAdapter(getActivity(), modules.get(position).getListing(),
                    new SessionManager(getActivity())));
        }
        return list;
    }
}
