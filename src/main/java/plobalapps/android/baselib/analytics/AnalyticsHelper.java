package plobalapps.android.baselib.analytics;

import android.graphics.Color;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's analytics recorder. No analytics service is attached: each event is written to logcat
 * and the last ones are kept in memory, oldest first. AnalyticsConfig and AnalyticsTracker record
 * through it too.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";
    private static final int MAX_EVENTS = 50;

    private static AnalyticsHelper instance;

    private final ArrayDeque<String> recentEvents = new ArrayDeque<>();

    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /** A feature event: the event's details (feature name, action...) and the macro values. */
    public void trackEvent(HashMap<String, Object> macros, JSONObject event) {
        record("event", event, macros);
    }

    /** A screen view: the screen's details and the macro values. */
    public void logEvent(HashMap<String, Object> macros, JSONObject event) {
        record("screen", event, macros);
    }

    /** A named event with its attributes, in their order; attributes may be null. */
    public void logEvent(String name, LinkedHashMap<String, Object> attributes) {
        record(name, null, attributes);
    }

    /** A named event with one value (the checkout steps log these). */
    public void logEvent(String name, String value) {
        record(name, null, java.util.Collections.singletonMap("value", value));
    }

    /** Events are written as they are recorded, so nothing is held back to send: this only marks the point in the log. */
    public void flush() {
        Log.d(TAG, "flush");
    }

    /**
     * The colour of the app's header, for browser tabs opened from the app; black until
     * PlobalFunctions has been set up with a context.
     */
    public int getToolbarColor() {
        PlobalFunctions functions = PlobalFunctions.current();
        return functions != null ? functions.getHeaderBgColor() : Color.BLACK;
    }

    /** The last events recorded, oldest first. */
    public synchronized List<String> getRecentEvents() {
        return new ArrayList<>(recentEvents);
    }

    /** Writes one event as "name {details} {values}" to logcat and keeps it. */
    synchronized void record(String name, JSONObject details, Map<String, ?> values) {
        StringBuilder line = new StringBuilder(name);
        if (details != null) {
            line.append(' ').append(details);
        }
        if (values != null) {
            line.append(' ').append(new JSONObject(values));
        }
        String event = line.toString();
        Log.i(TAG, event);
        if (recentEvents.size() == MAX_EVENTS) {
            recentEvents.removeFirst();
        }
        recentEvents.addLast(event);
    }
}
