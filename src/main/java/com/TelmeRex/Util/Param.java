/*
 * Builds request payloads. The form builders turn alternating key and value arguments into a
 * string map for a POST, and the recording builders assemble nested org.json objects for the
 * cloud-recording REST calls. Every form builder goes through form, so a null value becomes an
 * empty string and each listed key is always present. The JSON builders wrap the checked
 * JSONException in an unchecked one, so callers need no try block.
 */
package com.TelmeRex.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters: each builder gives the POST form parameters of one request, or for the
 * Agora cloud-recording calls the JSON body of that REST call.
 */
public final class Param {

    private Param() {
    }

    /**
     * Arguments are read in pairs: each even index is a key and the next index holds its value.
     * Callers must pass an even count, because the last key of an odd list has no value and
     * reading past the end throws. If a key repeats, the later value wins because HashMap.put
     * overwrites.
     */
    private static Map<String, String> form(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A null value is stored as "", so form("comment", null) gives {comment=""}. Keys are
            // not checked.
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return params;
    }

    public static Map<String, String> documentRate(String docId, String eventId, float rating, String userId, String comment) {
        // The float rating passes through String.valueOf, so 4 is sent as "4.0" and 3.5 as "3.5".
        return form("doc_id", docId, "event_id", eventId, "rating", String.valueOf(rating), "user_id", userId, "comment", comment);
    }

    public static Map<String, String> cancelRequestMeeting(String requestId, String userId, String eventId, String time, String date) {
        return form("request_id", requestId, "user_id", userId, "event_id", eventId, "time", time, "date", date);
    }

    public static Map<String, String> saveOrrejectAttendeeRequestMetting(String eventId, String userId, String requestId, String exhibitorId,
                                                                         String status, String comment, String calFlag, String location) {
        // Compared with saveOrrejectRequestMetting, this adds cal_flag, comment and location. All
        // eight values pass through unchanged, except that null becomes "".
        return form("event_id", eventId, "user_id", userId, "request_id", requestId, "exhibitor_id", exhibitorId,
                "status", status, "comment", comment, "cal_flag", calFlag, "location", location);
    }

    public static Map<String, String> saveOrrejectRequestMetting(String eventId, String userId, String requestId, String exhibitorId, String status) {
        return form("event_id", eventId, "user_id", userId, "request_id", requestId, "exhibitor_id", exhibitorId, "status", status);
    }

    public static Map<String, String> saveOrrejectModeratorRequestMetting(String eventId, String userId, String requestId, String receiverId,
                                                                          String senderId, String status) {
        return form("event_id", eventId, "user_id", userId, "request_id", requestId, "receiver_id", receiverId,
                "sender_id", senderId, "status", status);
    }

    public static Map<String, String> getMapDetail(String token, String eventId, String eventType, String mapId) {
        return form("token", token, "event_id", eventId, "event_type", eventType, "map_id", mapId);
    }

    public static Map<String, String> get_UserWise_Agenda_ByTimeType1(String token, String eventId, String userId, String agendaCategoryId) {
        return form("token", token, "event_id", eventId, "user_id", userId, "agenda_category_id", agendaCategoryId);
    }

    public static Map<String, String> getAgenda(String token, String eventId) {
        return form("token", token, "event_id", eventId);
    }

    public static Map<String, String> getAdvertisment(String eventId, String menuId) {
        return form("event_id", eventId, "menu_id", menuId);
    }

    public static Map<String, String> getLiveStreamingID(String eventId) {
        return form("event_id", eventId);
    }

    public static Map<String, String> getSavedAgendaId(String eventId, String userId) {
        return form("event_id", eventId, "user_id", userId);
    }

    public static Map<String, String> SaveSessionTimeTrack(String eventId, String userId, String agendaId, String elapsedTime, String type) {
        // The elapsed time is sent under the key "time", and the value "type" is passed through as
        // given.
        return form("event_id", eventId, "user_id", userId, "agenda_id", agendaId, "time", elapsedTime, "type", type);
    }

    public static Map<String, String> updateUID(String eventId, String userId, String agendaId, String uid) {
        return form("event_id", eventId, "user_id", userId, "agenda_id", agendaId, "uid", uid);
    }

    public static Map<String, String> muteBroadcaster(String eventId, String uid, String muteStatus) {
        return form("event_id", eventId, "uid", uid, "mute_status", muteStatus);
    }

    public static Map<String, String> checkBroadcaster(String eventId, String agendaId, String userId) {
        return form("event_id", eventId, "agenda_id", agendaId, "user_id", userId);
    }

    public static Map<String, String> checkBroadcasterByUid(String eventId, String channelName, String userId, String uid) {
        return form("event_id", eventId, "channel_name", channelName, "user_id", userId, "uid", uid);
    }

    public static Map<String, String> addTimeAgenda(String eventId, String userId, String channelName, String elapsedTime,
                                                    String educationMultipleSession) {
        return form("event_id", eventId, "user_id", userId, "channel_name", channelName, "time", elapsedTime,
                "education_multiple_session", educationMultipleSession);
    }

    public static JSONObject acquireRecording(String cname, String uniqueId) {
        try {
            // clientRequest is sent as an empty object, so the key is present even though nothing
            // is configured.
            return new JSONObject().put("cname", cname).put("uid", uniqueId)
                    .put("clientRequest", new JSONObject());
        } catch (JSONException e) {
            // JSONObject.put throws only for a null name or a non-finite number. Neither can occur
            // with these literal keys, so the exception is rethrown unchecked instead of being
            // declared.
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject startRecording(String cname, String agendaId, String uniqueId, String uid, String awsAccessKey, String awsSecretKey) {
        try {
            // The transcoding values are fixed for every call: 1280 by 720, 15 fps, bitrate 500
            // and mixedVideoLayout 1.
            JSONObject transcoding = new JSONObject().put("width", 1280).put("height", 720).put("fps", 15)
                    .put("bitrate", 500).put("mixedVideoLayout", 1);
            // The video and audio subscription lists both hold the single uid passed in.
            // channelType and streamTypes are fixed values.
            JSONObject recording = new JSONObject().put("channelType", 1).put("streamTypes", 2)
                    .put("subscribeVideoUids", new JSONArray().put(uid)).put("subscribeAudioUids", new JSONArray().put(uid))
                    .put("transcodingConfig", transcoding);
            // The access key and secret key go into the body exactly as the caller passes them.
            // The vendor, the region and the bucket name are fixed, and agendaId is the only
            // file-name prefix.
            JSONObject storage = new JSONObject().put("vendor", 1).put("region", 0).put("bucket", "recordings")
                    .put("accessKey", awsAccessKey).put("secretKey", awsSecretKey)
                    .put("fileNamePrefix", new JSONArray().put(agendaId));
            JSONObject clientRequest = new JSONObject().put("recordingConfig", recording)
                    .put("storageConfig", storage);
            // The outer object has the same cname, uid and clientRequest shape as
            // acquireRecording, but it carries the filled request in place of the empty one.
            return new JSONObject().put("cname", cname).put("uid", uniqueId).put("clientRequest", clientRequest);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject stopRecording(String cname, String uniqueId) {
        // Stop sends the same body as acquire: cname, uid and an empty clientRequest.
        return acquireRecording(cname, uniqueId);
    }

    public static JSONObject updateLayout(String cname, String uniqueId, String screenShareUid, boolean screenStatus) {
        try {
            // Sharing the screen switches mixedVideoLayout from 1 to 2 and adds maxResolutionUid.
            // For example, (true, "7") gives {mixedVideoLayout:2, maxResolutionUid:"7"}, while
            // false gives only {mixedVideoLayout:1}.
            JSONObject layout = new JSONObject().put("mixedVideoLayout", screenStatus ? 2 : 1);
            if (screenStatus) {
                layout.put("maxResolutionUid", screenShareUid);
            }
            // Here the layout object itself is the clientRequest, with no recordingConfig or
            // storageConfig around it.
            return new JSONObject().put("cname", cname).put("uid", uniqueId).put("clientRequest", layout);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
