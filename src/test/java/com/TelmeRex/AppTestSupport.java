/*
 * Gives the Robolectric tests one local event server, a fresh server and app state for each test,
 * JSON test data in the shape the app parses, and loops that drive the main looper while other
 * threads answer. A test calls start from its @Before first, because start sets the base_url
 * system property that every other helper reads. seedSession and setSession write the
 * SharedPreferences file named by SessionManager.PREFERENCES, the same file the app reads.
 * waitUntil and settle both move time forward through step, which runs the looper for a while and
 * then sleeps briefly so network and server threads can make progress.
 */
package com.TelmeRex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import eventserver.EventServer;

/**
 * What the tests share: the stand-in event server on this machine (base_url points the app at
 * it), a signed-in session seeded from the server's data file as the login screens would write
 * it, and waiting for the app's background work.
 */
public final class AppTestSupport {

    /**
     * Created by the first start in this JVM and reused by later tests. It stays null when
     * base_url was already set from outside, and then that address is used as it is.
     */
    private static EventServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the server once (unless base_url already points at one), resets its state and the
     * app's shared state, and seeds the session.
     */
    public static void start(Context context) throws IOException {
        if (server == null && System.getProperty("base_url") == null) {
            // Port 0 lets the server pick a free port, which port() then reports for the address.
            server = new EventServer(0);
            server.start();
            String address = "http://127.0.0.1:" + server.port() + "/";
            // All four bases point at the same local server, so calls made through any of these
            // properties reach it.
            System.setProperty("base_url", address);
            System.setProperty("google_url", address);
            System.setProperty("mapbox_url", address);
            System.setProperty("agora_url", address);
        }
        // A request to _reset puts the server back to its data file's state. Asking for the
        // response code is what sends the request and waits for the answer, so every test starts
        // from the same server data.
        HttpURLConnection reset = (HttpURLConnection) new URL(System.getProperty("base_url") + "_reset").openConnection();
        reset.getResponseCode();
        reset.disconnect();
        // These static fields keep their values from one test to the next, so they are cleared
        // before the session is seeded again; otherwise an earlier test's fragment stack or
        // coordinates would carry over.
        GlobalData.CURRENT_FRAG = 0;
        GlobalData.Fragment_Stack.clear();
        GlobalData.currentModuleForOnResume = "";
        GlobalData.welcomScreenHide = false;
        SessionManager.Map_coords = "";
        seedSession(context);
    }

    /** Writes the data file's session into the app's SharedPreferences. */
    public static void seedSession(Context context) throws IOException {
        JsonObject session = JsonParser.parseString(Files.readString(EventServer.DATA)).getAsJsonObject()
                .getAsJsonObject("session");
        // clear() removes every key an earlier test left behind before the file's values are
        // written.
        SharedPreferences.Editor editor = context.getSharedPreferences(SessionManager.PREFERENCES, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, JsonElement> entry : session.entrySet()) {
            // Every value is stored as a string. A session entry that is not a JSON primitive
            // makes getAsString throw.
            editor.putString(entry.getKey(), entry.getValue().getAsString());
        }
        // commit writes synchronously, so an activity built right after this call already sees the
        // values.
        editor.commit();
    }

    /**
     * A list of the data file in the shape the server sends, as the screens that show it would
     * parse it: "{base_url}" stands for the server's address, and a "day" counted from today
     * gives the entry's "date".
     */
    public static <T> T data(String name, Type type) throws IOException {
        return data(name, type, list -> { });
    }

    /** The same list, with the given change made to it first. */
    public static <T> T data(String name, Type type, Consumer<JsonArray> change) throws IOException {
        // The list is parsed fresh on every call, so the change works on a private copy and never
        // alters the file.
        JsonElement list = JsonParser.parseString(Files.readString(EventServer.DATA)).getAsJsonObject().get(name);
        // The change runs before dates are derived, so an entry the change adds with a day also
        // gets a date.
        change.accept(list.getAsJsonArray());
        for (JsonElement entry : list.getAsJsonArray()) {
            JsonObject fields = entry.getAsJsonObject();
            if (fields.has("day")) {
                // For example, day 0 gives today's ISO date and day -1 gives yesterday's. A date
                // already in the entry is overwritten.
                fields.addProperty("date", LocalDate.now().plusDays(fields.get("day").getAsInt()).toString());
            }
        }
        // The address is put into the serialized text, so "{base_url}" is replaced in every string
        // field before Gson builds the requested type.
        return new Gson().fromJson(list.toString().replace("{base_url}", System.getProperty("base_url")), type);
    }

    /** The state of the server (asked over HTTP, as test classes may run in separate sandboxes). */
    public static JsonObject serverState() {
        // A failure to read is rethrown unchecked, so the lambdas passed to waitUntil can call
        // this method.
        try (InputStream state = new URL(System.getProperty("base_url") + "_state").openStream()) {
            return JsonParser.parseString(new String(state.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes one session value. */
    public static void setSession(Context context, String key, String value) {
        context.getSharedPreferences(SessionManager.PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Runs the main looper, with its clock moving, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is wall-clock time. Each step moves the looper clock forward 50 ms, so one
        // wait can cover more looper time than real time.
        long end = System.currentTimeMillis() + 10_000;
        // One step runs before the first check, so work posted just before the call is processed
        // before the condition is judged.
        step();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            step();
        }
    }

    /** Lets queued work and answers that are on their way settle for a moment. */
    public static void settle() {
        // No condition is checked here, so callers make their assertions afterwards. Each step
        // takes at least 20 ms, so this is at most about 35 steps.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the main looper for 50 ms of its clock, then gives other threads a moment. */
    private static void step() {
        // idleFor moves the paused looper's clock forward and runs every task that falls due in
        // that time, including delayed posts and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            // The real sleep gives network and server threads time to post their answers, which
            // the next step then runs.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
