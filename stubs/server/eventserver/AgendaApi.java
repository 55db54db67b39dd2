/*
 * Part of the stand-in event backend (see EventServer): the agenda endpoints. Sessions and
 * meetings carry a "day" counted from today, so the agenda always spans yesterday to tomorrow.
 */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AgendaApi {

    private final EventServer server;

    AgendaApi(EventServer server) {
        this.server = server;
        server.on("getAgenda", this::getAgenda);
        server.on("getSavedAgendaId", this::getSavedAgendaId);
        server.on("getLiveStreamingID", this::getLiveStreamingID);
        server.on("get_UserAgenda_ByTime_new", this::getUserAgenda);
        server.on("get_UserAgenda_ByTimeUid", this::getUserAgenda);
    }

    private Iterable<JsonElement> sessions() {
        return server.data.getAsJsonArray("agenda");
    }

    /** Every session of the event with its date, and the welcome screens. */
    private JsonObject getAgenda(Map<String, String> params) {
        if (!server.signedIn(params)) {
            return EventServer.failure("Invalid token");
        }
        JsonArray agenda = new JsonArray();
        for (JsonElement element : sessions()) {
            JsonObject session = element.getAsJsonObject().deepCopy();
            session.addProperty("start_date", EventServer.date(session));
            session.remove("day");
            session.remove("is_live");
            agenda.add(session);
        }
        JsonObject data = new JsonObject();
        data.add("agenda", agenda);
        data.add("welcome_screens", server.data.get("welcome_screens"));
        JsonObject answer = EventServer.success();
        answer.add("data", data);
        return answer;
    }

    /** The user's saved session ids, and the blocked ones with the message for them. */
    private JsonObject getSavedAgendaId(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        String user = params.get("user_id");
        JsonObject saved = server.data.getAsJsonObject("saved");
        JsonObject blocked = server.data.getAsJsonObject("blocked");
        JsonObject answer = EventServer.success();
        answer.add("data", saved.has(user) ? saved.get(user) : new JsonArray());
        answer.add("blocked_data", blocked.has(user) ? blocked.get(user) : new JsonObject());
        return answer;
    }

    /** The ids of the sessions streaming now. */
    private JsonObject getLiveStreamingID(Map<String, String> params) {
        JsonArray live = new JsonArray();
        if (server.ofEvent(params)) {
            for (JsonElement element : sessions()) {
                JsonObject session = element.getAsJsonObject();
                if (session.get("is_live").getAsString().equals("1")) {
                    live.add(session.get("agenda_id"));
                }
            }
        }
        JsonObject answer = EventServer.success();
        answer.add("live_agenda", live);
        return answer;
    }

    /**
     * The user's agenda: the saved sessions (of the given category, when one is given) and the
     * accepted meetings, in date and time order.
     */
    private JsonObject getUserAgenda(Map<String, String> params) {
        if (!server.signedIn(params)) {
            return EventServer.failure("Invalid token");
        }
        String user = params.get("user_id");
        String category = params.getOrDefault("agenda_category_id", "");
        JsonObject savedByUser = server.data.getAsJsonObject("saved");
        JsonArray saved = savedByUser.has(user) ? savedByUser.getAsJsonArray(user) : new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : sessions()) {
            JsonObject session = element.getAsJsonObject();
            if (saved.contains(session.get("agenda_id"))
                    && (category.isEmpty() || category.equals(session.get("category_id").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("id", session.get("agenda_id"));
                item.add("heading", session.get("heading"));
                item.addProperty("startDate", EventServer.date(session));
                item.add("startTime", session.get("start_time"));
                item.add("endTime", session.get("end_time"));
                item.add("location", session.get("location"));
                item.add("speaker", session.get("speaker"));
                item.addProperty("isMeeting", "0");
                items.add(item);
            }
        }
        for (JsonElement element : server.data.getAsJsonArray("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if (meeting.get("status").getAsString().equals("1")
                    && (user.equals(meeting.get("senderId").getAsString()) || user.equals(meeting.get("receiverId").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("id", meeting.get("requestId"));
                item.add("request_id", meeting.get("requestId"));
                item.addProperty("heading", "Meeting with " + meeting.get("firstname").getAsString() + " "
                        + meeting.get("lastname").getAsString());
                item.addProperty("startDate", EventServer.date(meeting));
                item.addProperty("startTime", meeting.get("time").getAsString().replace('-', ':'));
                item.addProperty("endTime", "");
                item.add("location", meeting.get("location"));
                item.addProperty("isMeeting", "1");
                item.add("firstname", meeting.get("firstname"));
                item.add("lastname", meeting.get("lastname"));
                item.add("company_name", meeting.get("companyName"));
                item.add("title", meeting.get("title"));
                items.add(item);
            }
        }
        items.sort(Comparator.comparing((JsonObject item) -> item.get("startDate").getAsString())
                .thenComparing(item -> item.get("startTime").getAsString()));
        JsonArray agenda = new JsonArray();
        items.forEach(agenda::add);
        JsonObject data = new JsonObject();
        data.add("agenda", agenda);
        JsonObject answer = EventServer.success();
        answer.add("data", data);
        return answer;
    }
}
