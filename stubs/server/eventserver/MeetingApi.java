/*
 * Part of the stand-in event backend (see EventServer): answers to meeting requests, and the
 * document feedback.
 */
package eventserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MeetingApi {

    private final EventServer server;

    MeetingApi(EventServer server) {
        this.server = server;
        for (String endpoint : new String[]{"attendeeRequestResponse", "attendeeRequestResponseUid", "exhibitorRequestResponse"}) {
            server.on(endpoint, params -> answer(params, params.get("user_id"), endpoint));
        }
        server.on("moderatorRequestResponse", params -> answer(params, params.get("receiver_id"), "moderatorRequestResponse"));
        server.on("deleteRequest", this::deleteRequest);
        server.on("documentRate", this::documentRate);
    }

    /** The meeting of a request that the user takes part in, or null. */
    private JsonObject meeting(Map<String, String> params, String user) {
        if (!server.ofEvent(params)) {
            return null;
        }
        for (JsonElement element : server.data.getAsJsonArray("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if (meeting.get("requestId").getAsString().equals(params.get("request_id"))
                    && (meeting.get("senderId").getAsString().equals(user) || meeting.get("receiverId").getAsString().equals(user))) {
                return meeting;
            }
        }
        return null;
    }

    /**
     * Accepts (status "1") or rejects (status "2") a request; the comment, the unavailable flag
     * and the endpoint (the user's role) are kept with the answer.
     */
    private JsonObject answer(Map<String, String> params, String user, String endpoint) {
        JsonObject meeting = meeting(params, user);
        String status = params.getOrDefault("status", "");
        if (meeting == null) {
            return EventServer.failure("Meeting request not found");
        }
        if (!status.equals("1") && !status.equals("2")) {
            return EventServer.failure("Unknown status " + status);
        }
        meeting.addProperty("status", status);
        meeting.addProperty("reply", params.getOrDefault("comment", ""));
        meeting.addProperty("unavailable", params.getOrDefault("cal_flag", ""));
        meeting.addProperty("answered_through", endpoint);
        JsonObject answer = EventServer.success();
        answer.addProperty("message", status.equals("1") ? "Meeting request accepted" : "Meeting request rejected");
        return answer;
    }

    /** Cancels a meeting (status "5"). */
    private JsonObject deleteRequest(Map<String, String> params) {
        JsonObject meeting = meeting(params, params.get("user_id"));
        if (meeting == null) {
            return EventServer.failure("Meeting request not found");
        }
        meeting.addProperty("status", "5");
        JsonObject answer = EventServer.success();
        answer.addProperty("message", "Meeting cancelled");
        return answer;
    }

    /** Stores the user's rating and comment of a document. */
    private JsonObject documentRate(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        String document = params.get("doc_id");
        JsonObject ratings = server.data.getAsJsonObject("document_ratings");
        if (!ratings.has(document)) {
            return EventServer.failure("Document not found");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("rating", params.get("rating"));
        feedback.addProperty("comment", params.get("comment"));
        ratings.getAsJsonObject(document).add(params.get("user_id"), feedback);
        JsonObject answer = EventServer.success();
        answer.addProperty("message", "Thank you for your feedback");
        return answer;
    }
}
