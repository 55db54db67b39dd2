/*
 * Groups the label strings shown for the agenda, session detail, points, comments, rating and map
 * navigation. DefaultLang is a static nested class with a no-argument constructor, so Gson runs
 * the field initialisers before reading the JSON, and that is what keeps the English text for
 * omitted keys. Each @SerializedName ties a field to the exact server key, so fields can be
 * renamed freely but the key strings cannot.
 */
package com.TelmeRex.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * The event's label strings in the user's language.
 */
public class DefaultLanguage {

    /**
     * Labels parsed by Gson from the stored language data; a label the data leaves out keeps its
     * English text.
     */
    public static class DefaultLang {
        /**
         * Keys take the server's form of a number, two underscores and a name, as in
         * "1__view_my_agenda".
         */
        @SerializedName("1__view_my_agenda")
        private String viewMyAgenda = "View My Agenda";
        @SerializedName("1__sort_by_time")
        private String sortByTime = "Sort by time";
        @SerializedName("1__add_appointment")
        private String addAppointment = "Add Appointment";
        @SerializedName("1__proceed")
        private String proceed = "Proceed";
        /**
         * The key speaks of a live stream while the English fallback reads "Discussion", so the
         * default label differs from the key's wording.
         */
        @SerializedName("1__live_stream_Agenda_Detail")
        private String liveStream = "Discussion";
        @SerializedName("1__q__a_Agenda_Detail")
        private String questions = "Q&A";
        @SerializedName("1__polling_Agenda_Detail")
        private String polling = "Polling";
        /**
         * The only key with prefix 52; the others use 1 or 10.
         */
        @SerializedName("52__points")
        private String points = "Points";
        @SerializedName("1__comments")
        private String comments = "Comments";
        @SerializedName("1__rate_this_session")
        private String rateThisSession = "Rate this session";
        @SerializedName("1__submit")
        private String submit = "Submit";
        /**
         * The map navigation labels all have keys ending in _Maps.
         */
        @SerializedName("10__start_navigation_Maps")
        private String startNavigation = "Start Navigation";
        @SerializedName("10__cycle_Maps")
        private String cycle = "Cycle";
        @SerializedName("10__walk_Maps")
        private String walk = "Walk";
        @SerializedName("10__drive_Maps")
        private String drive = "Drive";
        @SerializedName("10__search_location_Maps")
        private String searchLocation = "Search location";

        /**
         * Getter names loosely echo the keys, but Gson ignores them; only the field annotations
         * decide parsing.
         */
        public String get1ViewMyAgenda() {
            return viewMyAgenda;
        }

        public String get1SortByTime() {
            return sortByTime;
        }

        public String get_1add_appointment() {
            return addAppointment;
        }

        public String get_1proceed() {
            return proceed;
        }

        public String get_1__live_stream_Agenda_Detail() {
            return liveStream;
        }

        public String get_1__q__a_Agenda_Detail() {
            return questions;
        }

        public String get_1__polling_Agenda_Detail() {
            return polling;
        }

        public String get52Points() {
            return points;
        }

        public String get1Comments() {
            return comments;
        }

        public String get1RateThisSession() {
            return rateThisSession;
        }

        public String get1Submit() {
            return submit;
        }

        public String get_10start_navigation_Maps() {
            return startNavigation;
        }

        public String get_10cycle_Maps() {
            return cycle;
        }

        public String get_10walk_Maps() {
            return walk;
        }

        public String get_10drive_Maps() {
            return drive;
        }

        public String get_10search_location_Maps() {
            return searchLocation;
        }
    }
}
