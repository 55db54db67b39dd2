/*
 * Wraps one matchmaking module's listing. The list starts empty, so a module whose data has no
 * listing key yields an empty list rather than null, and getListing returns the list itself.
 */
package com.TelmeRex.Bean.MatchMaking;

import java.util.ArrayList;

/**
 * The matchmaking modules of the event.
 */
public class MatchMakingModuleNameData {
    /** A module of the matchmaking screen with its listing. */
    public static class ModulesName {
        private ArrayList<MatchMakingListingData> listing = new ArrayList<>();

        public ArrayList<MatchMakingListingData> getListing() {
            return listing;
        }
    }
}
