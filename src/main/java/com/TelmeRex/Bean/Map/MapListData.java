/*
 * Holds map entries parsed from the server reply. Every value, latitude and longitude included, is
 * a string, so callers must parse coordinates and compare include_map as text.
 */
package com.TelmeRex.Bean.Map;

import com.google.gson.annotations.SerializedName;

/**
 * The event's maps, as the map list screen receives them.
 */
public class MapListData {
    /** One map of the list: a street map (include_map "1") or a floor plan. */
    public static class MapNewData {
        private String Map_title;
        private String Map_desc;
        private String include_map;
        private String google_map_icon;
        private String floor_plan_icon;
        private String lat;
        /**
         * "long" is a Java keyword, so the field is named lng and the annotation maps the key.
         */
        @SerializedName("long")
        private String lng;
        private String Images;

        public String getMapTitle() {
            return Map_title;
        }

        public String getMap_desc() {
            return Map_desc;
        }

        public String getIncludeMap() {
            return include_map;
        }

        public String getGoogleMapIcon() {
            return google_map_icon;
        }

        public String getFloorPlanIcon() {
            return floor_plan_icon;
        }

        public String getLat() {
            return lat;
        }

        public String getLong() {
            return lng;
        }

        public String getImages() {
            return Images;
        }
    }
}
