// Stand-in for the analytics SDK's client (not served by any registry): keeps the events it is given, sends nothing.
package sdk.analytics.core;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One client per process. Every tracked event, page start and page end is kept in order, and the
 * alias set, so a run can read them back.
 */
public class AnalyticsSdk {

    /** One event as it was handed over. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;
        /** The page (activity class name) a page start was reported for, else null. */
        public final String page;

        Event(String name, JSONObject properties, String page) {
            this.name = name;
            this.properties = properties;
            this.page = page;
        }
    }

    public static final String PAGE_START = "page_view_start";

    private static AnalyticsSdk instance;

    private final List<Event> events = new ArrayList<>();
    private String alias;

    public static synchronized AnalyticsSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        events.add(new Event(eventName, properties, null));
    }

    /** An event whose properties carry everything, without a name of its own. */
    public synchronized void track(JSONObject properties) {
        track("", properties);
    }

    public synchronized void pageStart(Context context, JSONObject properties) {
        String page = context instanceof Activity ? context.getClass().getName() : null;
        events.add(new Event(PAGE_START, properties, page));
    }

    public synchronized void pageEnd(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    /** Nothing is sent anywhere, so there is nothing to flush. */
    public void flush() {
    }

    /** Properties sent with every event; nothing is sent, so they are not kept. */
    public void setCommonProperties(JSONObject properties) {
    }

    public synchronized void setAlias(String alias) {
        this.alias = alias;
    }

    /** Forgets the alias, as a logout does. */
    public synchronized void reset() {
        alias = null;
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Drops the kept events and alias, for a clean start. */
    public synchronized void clear() {
        events.clear();
        alias = null;
    }
}
