/*
 * Holds the user's agenda as one list in which sessions and meetings share a single shape. Every
 * field except the live flag is a String, so flags such as isMeeting, isExhi, is_block_time and
 * is_virtual arrive as text and must be compared as strings. The outer class has a no-argument
 * constructor, so when the JSON has no agenda key the list keeps its empty initial value.
 * AgendaPagerAdapter receives these entries grouped by date and reads only times, heading,
 * location, speaker and the live flag.
 */
package com.TelmeRex.Bean.AgendaData;

import java.util.ArrayList;

/**
 * The user's agenda (saved sessions and meetings), parsed by Gson from the data object of
 * get_UserAgenda_ByTime_new / get_UserAgenda_ByTimeUid. Field names are the JSON keys.
 */
public class MyAgendawithMetting {
    /**
     * getAgenda returns this list itself, so callers that add or remove entries change this
     * object.
     */
    private ArrayList<Agenda> agenda = new ArrayList<>();

    public ArrayList<Agenda> getAgenda() {
        return agenda;
    }

    /** One session or meeting of the user's agenda. */
    public class Agenda {
        private String message;
        private String id;
        private String endTime;
        private String exhibiotorId;
        private String isExhi;
        private String exhiUserId;
        private String mettingId;
        private String eventId;
        private String heading;
        private String isMeeting;
        private String startDate;
        private String location;
        private String startTime;
        private String types;
        private String speaker;
        private String is_block_time;
        private String text;
        private String id_block;
        private String chair;
        private String sponsor;
        private String typeIds;
        private String is_virtual;
        /**
         * request_id and the name fields use snake_case keys, unlike the camelCase fields above;
         * both styles must stay exactly as the server sends them.
         */
        private String request_id;
        private String firstname;
        private String lastname;
        private String company_name;
        private String title;

        public String getMessage() {
            return message;
        }

        /**
         * Every field has a setter, so code can build or edit entries after parsing; Gson writes
         * the fields directly and calls none of these.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getExhibiotorId() {
            return exhibiotorId;
        }

        public void setExhibiotorId(String exhibiotorId) {
            this.exhibiotorId = exhibiotorId;
        }

        public String getIsExhi() {
            return isExhi;
        }

        public void setIsExhi(String isExhi) {
            this.isExhi = isExhi;
        }

        public String getExhiUserId() {
            return exhiUserId;
        }

        public void setExhiUserId(String exhiUserId) {
            this.exhiUserId = exhiUserId;
        }

        public String getMettingId() {
            return mettingId;
        }

        public void setMettingId(String mettingId) {
            this.mettingId = mettingId;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getIsMeeting() {
            return isMeeting;
        }

        public void setIsMeeting(String isMeeting) {
            this.isMeeting = isMeeting;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public String getIs_block_time() {
            return is_block_time;
        }

        public void setIs_block_time(String is_block_time) {
            this.is_block_time = is_block_time;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getId_block() {
            return id_block;
        }

        public void setId_block(String id_block) {
            this.id_block = id_block;
        }

        public String getChair() {
            return chair;
        }

        public void setChair(String chair) {
            this.chair = chair;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getTypeIds() {
            return typeIds;
        }

        public void setTypeIds(String typeIds) {
            this.typeIds = typeIds;
        }

        public String getIs_virtual() {
            return is_virtual;
        }

        public void setIs_virtual(String is_virtual) {
            this.is_virtual = is_virtual;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Declared apart from the other fields but parsed the same way, from the key live_status;
         * when the key is absent it stays false.
         */
        private boolean live_status;

        /**
         * Unlike the other getters, this one is named with underscores, and AgendaPagerAdapter
         * calls it by this name for the live marker.
         */
        public boolean get_live_status() {
            return live_status;
        }

        public void set_live_status(boolean live_status) {
            this.live_status = live_status;
        }
    }
}
