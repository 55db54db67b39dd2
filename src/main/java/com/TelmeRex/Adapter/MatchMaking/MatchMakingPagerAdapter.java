/*
 * Pages match-making modules in a FragmentPagerAdapter, one tab per title, where each page is a
 * MatchMakingAllList_Fragment built from the full modules and titles lists plus its position.
 */
package com.TelmeRex.Adapter.MatchMaking;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.TelmeRex.Bean.MatchMaking.MatchMakingModuleNameData;
import com.TelmeRex.Fragment.MatchMakingAllList_Fragment;

import java.util.ArrayList;

public class MatchMakingPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<MatchMakingModuleNameData.ModulesName> modules;
    /**
     * Its size sets the page count, and each entry labels the tab at the same index.
     */
    public ArrayList<String> titles;

    public MatchMakingPagerAdapter(FragmentManager fm, ArrayList<MatchMakingModuleNameData.ModulesName> modules, ArrayList<String> titles) {
        super(fm);
        this.modules = modules;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return MatchMakingAllList_Fragment.getInstance(modules, titles, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
