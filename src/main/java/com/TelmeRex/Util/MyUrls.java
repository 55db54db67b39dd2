/*
 * Builds every request address once, when the class loads: each endpoint is base_url plus "api/"
 * plus its name, user images sit under base_url, and the socket address comes from base_url's
 * scheme, host and port. All fields are static finals, so a system property must be set before the
 * class is first used, and later changes are ignored. Each host value must end with a slash,
 * because paths are appended without one.
 */
package com.TelmeRex.Util;

import com.TelmeRex.BuildConfig;

/**
 * Addresses the app calls. The four hosts are settings, read once from Java system properties, so
 * that runs and tests point the app at a server of their own: {@code base_url} (every endpoint,
 * the image folders, and the live-stream socket on the next port), {@code agora_url} (Agora's cloud-recording REST
 * API), {@code mapbox_url} (Mapbox Directions) and {@code google_url} (static map images).
 */
public final class MyUrls {

    public static final String base_url = System.getProperty("base_url", BuildConfig.base_url);
    public static final String agora_url = System.getProperty("agora_url", "https://api.agora.io/");
    public static final String mapbox_url = System.getProperty("mapbox_url", "https://api.mapbox.com/");
    public static final String google_url = System.getProperty("google_url", "https://maps.google.com/");

    /**
     * This is the prefix shared by the endpoint constants, so documentRate becomes base_url +
     * "api/documentRate".
     */
    private static final String api = base_url + "api/";

    public static final String imge_user = base_url + "assets/user_files/";
    /** The live-stream socket, on the port after the one of base_url. */
    public static final String socket_url = socket(base_url);

    public static final String documentRate = api + "documentRate";
    public static final String deleteRequest = api + "deleteRequest";
    public static final String attendeeRequestResponse = api + "attendeeRequestResponse";
    public static final String attendeeRequestResponseUid = api + "attendeeRequestResponseUid";
    public static final String exhibitorRequestResponse = api + "exhibitorRequestResponse";
    public static final String moderatorRequestResponse = api + "moderatorRequestResponse";
    public static final String get_MapDetail = api + "get_MapDetail";
    public static final String get_MapDetailUid = api + "get_MapDetailUid";
    public static final String get_UserAgenda_ByTime_new = api + "get_UserAgenda_ByTime_new";
    public static final String get_UserAgenda_ByTimeUid = api + "get_UserAgenda_ByTimeUid";
    public static final String getAdvertising = api + "getAdvertising";
    public static final String getAgenda = api + "getAgenda";
    public static final String getLiveStreamingID = api + "getLiveStreamingID";
    public static final String getSavedAgendaId = api + "getSavedAgendaId";
    public static final String getSavesessionTracking = api + "getSavesessionTracking";
    public static final String updateUId = api + "updateUId";
    public static final String muteBroadcaster = api + "muteBroadcaster";
    public static final String checkBroadcaster = api + "checkBroadcaster";
    public static final String checkBroadcasterByUid = api + "checkBroadcasterByUid";
    public static final String addTimeAgenda = api + "addTimeAgenda";

    private MyUrls() {
    }

    private static String socket(String base) {
        java.net.URI uri = java.net.URI.create(base);
        // With no explicit port, the scheme's default is used: 443 for https and 80 for any other
        // scheme. The socket therefore lands on port 444 or 81, and on 8081 when base_url has port
        // 8080.
        int port = uri.getPort() > 0 ? uri.getPort() : uri.getScheme().equals("https") ? 443 : 80;
        return (uri.getScheme().equals("https") ? "wss://" : "ws://") + uri.getHost() + ":" + (port + 1) + "/socket";
    }
}
