/*
 * Holds one meeting request as read-only text values, together with the map spot of the meeting.
 * The class assigns no field itself except mapLocation and offers only getters, so every other
 * value is whatever was placed in the object from outside these methods, or null. Every field is
 * kept as a String, flags such as isVirtual and status included, so callers compare text rather
 * than numbers or booleans.
 */
package com.TelmeRex.Bean;

/**
 * A meeting request of the meeting notification list.
 */
public class NotificationMeeting {
    private String meetingType;
    private String senderTime;
    private String time;
    private String date;
    private String senderDate;
    private String title;
    private String companyName;
    private String firstname;
    private String lastname;
    private String location;
    private String logo;
    private String requestId;
    private String exhibiotorId;
    private String senderId;
    private String receiverId;
    private String exhiUserId;
    private String message;
    private String status;
    private String isVirtual;

    public String getMeetingType() {
        return meetingType;
    }

    public String getSenderTime() {
        return senderTime;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getSenderDate() {
        return senderDate;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getExhibiotorId() {
        return exhibiotorId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getExhiUserId() {
        return exhiUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    /**
     * Created with the object, so getMapLocation returns a MapLocation even for a meeting without
     * map data; its mapId and coords are then null.
     */
    private MapLocation mapLocation = new MapLocation();

    public MapLocation getMapLocation() {
        return mapLocation;
    }

    /** The map and area where a meeting takes place. */
    public static class MapLocation {
        private String mapId;
        private String coords;

        public String getMapId() {
            return mapId;
        }

        public String getCoords() {
            return coords;
        }
    }
}
