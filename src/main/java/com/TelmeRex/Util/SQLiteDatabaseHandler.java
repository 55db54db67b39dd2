/*
 * Keeps a local SQLite copy of each event's agenda, its cached advertisement JSON and its welcome
 * HTML for each category, all keyed by event id. refreshAgenda reconciles the agenda and the
 * welcome screens with a server download inside one transaction. setFlag rewrites the user's saved
 * or blocked marks, and because the two touch different columns, a refresh leaves the flags alone.
 * Readers filter by event and, through CATEGORY, by category. The cursor from getAdvertiesMentData
 * is returned open for the caller.
 */
package com.TelmeRex.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.TelmeRex.Bean.AgendaData.Agenda;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The local database: the event's agenda (with the user's saved and blocked flags), the cached
 * advertisements per menu, and the agenda welcome screens per category. An empty category id
 * stands for every category.
 */
public class SQLiteDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "event_app.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_AGENDA = "agenda";
    static final String TABLE_ADVERTISEMENT = "advertisement";
    static final String TABLE_WELCOME_SCREEN = "welcome_screen";

    /**
     * The order matters because agendaOfDay reads these columns by position into the Agenda
     * constructor.
     */
    private static final String AGENDA_COLUMNS = "agenda_id, start_date, start_time, end_time, heading, location, speaker, sort_order";
    /** The columns the server's agenda sets; the user's flags are kept. */
    private static final String[] SESSION_COLUMNS = {"category_id", "start_date", "start_time", "end_time", "heading",
            "location", "speaker", "sort_order"};
    /**
     * Binds the category id twice: the first placeholder tests for "" and the second matches the
     * column. Every query that uses it passes the same value to both, so "" selects every row and
     * "5" selects only rows whose category_id is "5".
     */
    private static final String CATEGORY = "(? = '' OR category_id = ?)";

    public SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sessions are keyed by event and agenda id, so the same agenda id can appear under
        // different events. New rows start with category_id and user_id set to "" and with both
        // flags at 0, meaning unsaved and unblocked.
        db.execSQL("CREATE TABLE " + TABLE_AGENDA + " (event_id TEXT NOT NULL, agenda_id TEXT NOT NULL, "
                + "category_id TEXT NOT NULL DEFAULT '', start_date TEXT, start_time TEXT, end_time TEXT, heading TEXT, "
                + "location TEXT, speaker TEXT, sort_order TEXT, user_id TEXT NOT NULL DEFAULT '', "
                + "is_saved INTEGER NOT NULL DEFAULT 0, is_blocked INTEGER NOT NULL DEFAULT 0, "
                + "PRIMARY KEY (event_id, agenda_id))");
        // Each event and menu keeps one advertisement JSON blob, and a later insert with the same
        // key replaces it.
        db.execSQL("CREATE TABLE " + TABLE_ADVERTISEMENT + " (event_id TEXT NOT NULL, menu_id TEXT NOT NULL, "
                + "adverties_Data TEXT, PRIMARY KEY (event_id, menu_id))");
        db.execSQL("CREATE TABLE " + TABLE_WELCOME_SCREEN + " (event_id TEXT NOT NULL, category_id TEXT NOT NULL, "
                + "screen_content TEXT, PRIMARY KEY (event_id, category_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all three tables and recreates them, which loses the cached agenda, the
        // advertisements, the welcome screens and the user's flags.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AGENDA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERTISEMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WELCOME_SCREEN);
        onCreate(db);
    }

    // Advertisements

    public boolean isAdvertiesMentExist(String eventId, String menuId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE_ADVERTISEMENT
                + " WHERE event_id = ? AND menu_id = ?", new String[]{eventId, menuId})) {
            // moveToFirst is true exactly when a row exists for that event and menu.
            return cursor.moveToFirst();
        }
    }

    public void deleteAdvertiesMentData(String eventId, String menuId) {
        getWritableDatabase().delete(TABLE_ADVERTISEMENT, "event_id = ? AND menu_id = ?", new String[]{eventId, menuId});
    }

    public void insertAdvertiesmentData(String eventId, String menuId, String json) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("menu_id", menuId);
        values.put("adverties_Data", json);
        // CONFLICT_REPLACE on the primary key turns this into an upsert. Even without
        // deleteAdvertiesMentData first, one row remains per event and menu.
        getWritableDatabase().insertWithOnConflict(TABLE_ADVERTISEMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The cached advertisement JSON of a menu, in column adverties_Data. */
    public Cursor getAdvertiesMentData(String eventId, String menuId) {
        // The cursor is returned open, and the caller must read it and then close it.
        return getReadableDatabase().rawQuery("SELECT adverties_Data FROM " + TABLE_ADVERTISEMENT
                + " WHERE event_id = ? AND menu_id = ?", new String[]{eventId, menuId});
    }

    // Welcome screen

    /** The welcome-screen HTML of the event and category, or "" when there is none. */
    public String getAgendaWelcomeScreenData(String eventId, String agendaCategoryId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT screen_content FROM " + TABLE_WELCOME_SCREEN
                + " WHERE event_id = ? AND category_id = ?", new String[]{eventId, agendaCategoryId})) {
            // A missing row and a stored NULL both give "". refreshAgenda compares against that
            // value when it decides whether to write a screen.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    // Agenda: the server's copy

    /**
     * Brings the event's sessions and welcome screens to the server's copy: new ones are added,
     * changed ones updated (sessions with their saved and blocked flags kept), missing ones removed.
     *
     * @return whether anything changed
     */
    public boolean refreshAgenda(String eventId, JSONArray sessions, JSONArray welcomeScreens) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        boolean changed = false;
        // Everything happens in one transaction. A JSONException, such as a session without
        // agenda_id, skips setTransactionSuccessful, so every insert, update and delete made by
        // this call is rolled back.
        db.beginTransaction();
        try {
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < sessions.length(); i++) {
                JSONObject session = sessions.getJSONObject(i);
                // getString throws when agenda_id is absent, whereas the other columns use
                // optString and become "" when absent.
                String agendaId = session.getString("agenda_id");
                ids.add(agendaId);
                ContentValues values = new ContentValues();
                for (String column : SESSION_COLUMNS) {
                    values.put(column, session.optString(column));
                }
                String[] key = {eventId, agendaId};
                // The stored server columns are queried in SESSION_COLUMNS order so that
                // sameValues can compare them by index.
                try (Cursor cursor = db.query(TABLE_AGENDA, SESSION_COLUMNS, "event_id = ? AND agenda_id = ?", key, null, null, null)) {
                    if (!cursor.moveToFirst()) {
                        values.put("event_id", eventId);
                        values.put("agenda_id", agendaId);
                        // A new row gets the server columns and the key, while user_id and both
                        // flags take their column defaults.
                        db.insert(TABLE_AGENDA, null, values);
                        changed = true;
                    } else if (!sameValues(cursor, values)) {
                        // The update writes only SESSION_COLUMNS, so user_id, is_saved and
                        // is_blocked keep their values.
                        db.update(TABLE_AGENDA, values, "event_id = ? AND agenda_id = ?", key);
                        changed = true;
                    }
                }
            }
            // Stored sessions that are missing from this download are deleted together with their
            // flags. An empty sessions array removes the event's whole agenda.
            changed |= removeMissing(db, TABLE_AGENDA, "agenda_id", eventId, ids);
            Set<String> categories = new HashSet<>();
            for (int i = 0; i < welcomeScreens.length(); i++) {
                JSONObject screen = welcomeScreens.getJSONObject(i);
                String category = screen.optString("category_id");
                categories.add(category);
                String content = screen.optString("screen_content");
                // The new content is compared with the stored one, which reads as "" when there is
                // none. A new category whose content is empty is therefore not inserted, and
                // because its id is still added to categories it is not treated as missing either.
                if (!content.equals(getAgendaWelcomeScreenData(eventId, category))) {
                    ContentValues values = new ContentValues();
                    values.put("event_id", eventId);
                    values.put("category_id", category);
                    values.put("screen_content", content);
                    db.insertWithOnConflict(TABLE_WELCOME_SCREEN, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    changed = true;
                }
            }
            // Welcome screens whose category is absent from the download are deleted, and any
            // deletion marks the refresh as changed.
            changed |= removeMissing(db, TABLE_WELCOME_SCREEN, "category_id", eventId, categories);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return changed;
    }

    /** Removes the event's rows whose key (the column) is not among the kept ones; returns whether any went. */
    private static boolean removeMissing(SQLiteDatabase db, String table, String column, String eventId, Set<String> kept) {
        boolean removed = false;
        // Reads every key the event has and deletes each one not found in kept. With stored ids 1,
        // 2 and 3 and kept {1, 3}, id 2 is deleted and the method returns true.
        try (Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE event_id = ?", new String[]{eventId})) {
            while (cursor.moveToNext()) {
                if (!kept.contains(cursor.getString(0))) {
                    db.delete(table, "event_id = ? AND " + column + " = ?", new String[]{eventId, cursor.getString(0)});
                    removed = true;
                }
            }
        }
        return removed;
    }

    private static boolean sameValues(Cursor cursor, ContentValues values) {
        for (int i = 0; i < SESSION_COLUMNS.length; i++) {
            // The values come from optString, so they are never null. A NULL in the stored row
            // compares unequal, which forces an update.
            if (!values.getAsString(SESSION_COLUMNS[i]).equals(cursor.getString(i))) {
                return false;
            }
        }
        return true;
    }

    // Agenda: the user's flags

    public void updateAgendaUserID(String eventId, String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        // Stamps userId on every row of the event without changing any flag.
        getWritableDatabase().update(TABLE_AGENDA, values, "event_id = ?", new String[]{eventId});
    }

    /** Marks the user's saved sessions; every other session of the event is not saved. */
    public void updatesaveAgendaStatus(String eventId, String userId, ArrayList<String> savedIds) {
        setFlag("is_saved", eventId, userId, savedIds);
    }

    public void updatesaveAgendaStatuswhenNoneOfSaved(String eventId, String userId) {
        // An empty list clears is_saved for every session of the event.
        setFlag("is_saved", eventId, userId, new ArrayList<>());
    }

    /** Marks the user's blocked sessions; every other session of the event is not blocked. */
    public void updateBlockAgendaStatus(String eventId, String userId, ArrayList<String> blockedIds) {
        setFlag("is_blocked", eventId, userId, blockedIds);
    }

    public void updateBlockAgendaStatuswhenNoneOfSaved(String eventId, String userId) {
        // An empty list clears is_blocked for every session of the event.
        setFlag("is_blocked", eventId, userId, new ArrayList<>());
    }

    private void setFlag(String column, String eventId, String userId, ArrayList<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put(column, 0);
            // The first pass sets the flag to 0 and stamps the user on every session of the event.
            // With ids [a, c] over sessions a, b and c, the result is a=1, b=0, c=1. Ids that are
            // not stored match no row and are ignored, and a repeated id is simply set twice.
            db.update(TABLE_AGENDA, values, "event_id = ?", new String[]{eventId});
            // values is reused, so user_id is written again in the second pass and only the flag
            // changes, from 0 to 1.
            values.put(column, 1);
            for (String id : ids) {
                db.update(TABLE_AGENDA, values, "event_id = ? AND agenda_id = ?", new String[]{eventId, id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Agenda: reading

    /** The distinct session dates ("yyyy-MM-dd") of the event, in order. */
    public ArrayList<String> getAgendaTimeList(String eventId, String agendaCategoryId) {
        ArrayList<String> dates = new ArrayList<>();
        // Dates are sorted as text, which follows calendar order for the "yyyy-MM-dd" form.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT start_date FROM " + TABLE_AGENDA
                        + " WHERE event_id = ? AND " + CATEGORY + " ORDER BY start_date",
                new String[]{eventId, agendaCategoryId, agendaCategoryId})) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(0));
            }
        }
        return dates;
    }

    /** One day's sessions ordered by start and end time. */
    public ArrayList<Agenda> getAgendaListDataByTimeOrderByTime(String eventId, String date, String categoryId) {
        // Sessions are ordered as text by start_time, and sessions that start at the same time are
        // then ordered by end_time.
        return agendaOfDay(eventId, date, categoryId, " ORDER BY start_time, end_time");
    }

    /** One day's sessions as stored. */
    public ArrayList<Agenda> getAgendaListDataByTime(String eventId, String date, String categoryId) {
        // With no ORDER BY clause, SQLite returns the rows in no guaranteed order.
        return agendaOfDay(eventId, date, categoryId, "");
    }

    private ArrayList<Agenda> agendaOfDay(String eventId, String date, String categoryId, String order) {
        ArrayList<Agenda> items = new ArrayList<>();
        // order is appended straight after the CATEGORY clause, so it must be empty or begin with
        // a space.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + AGENDA_COLUMNS + " FROM " + TABLE_AGENDA
                        + " WHERE event_id = ? AND start_date = ? AND " + CATEGORY + order,
                new String[]{eventId, date, categoryId, categoryId})) {
            while (cursor.moveToNext()) {
                // Columns are read by position in AGENDA_COLUMNS order. category_id, user_id and
                // the flags are not read.
                items.add(new Agenda(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        return items;
    }
}
