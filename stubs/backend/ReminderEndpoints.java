/*
 * Stand-in for the backend's location-reminder endpoints (paths in app.config.ApiPaths): each user's
 * reminders on a friend's arrival at or departure from a place, the fences a device watches for the
 * reminders set on its user, and the enter/exit reports that device sends.
 *
 * - GET    trace_remind          friend_uid, page, page_size -> {total, has_next, content: ReminderBean[]}
 *                                (the caller's reminders on that friend, oldest first)
 * - POST   trace_remind          JSON {friend_uid, name, radius, status, target_lat, target_lon,
 *                                target_location} -> the stored ReminderBean with its id
 * - POST   trace_remind/update   the same JSON plus id -> ""
 * - PUT    trace_remind/status   status (0 off, 1 on), trace_remind_id -> ""
 * - DELETE trace_remind/%d       -> ""
 * - GET    fence/list            -> {content: FenceBean[]}: the switched-on reminders others set on
 *                                the caller, {id, target_lon, target_lat, radius, uid (the setter)}
 * - GET    trace_remind/report   trace_remind_id, trace_remind_type ENTER / OUTER -> ""; kept in
 *                                reports(), for a switched-on reminder on the caller only
 * Changes to a reminder are its setter's alone.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ReminderEndpoints {
    /** One reminder: its setter (owner) is told when friendUid enters or leaves the circle. */
    public static class Reminder {
        public final long id;
        public final BackendServer.User owner;
        public long friendUid;
        public String name;
        public String targetLocation;
        public double targetLat;
        public double targetLon;
        public int radius;
        public int status;

        Reminder(long id, BackendServer.User owner) {
            this.id = id;
            this.owner = owner;
        }

        Map<String, Object> toBean() {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", id);
            bean.put("target_location", targetLocation);
            bean.put("friend_uid", friendUid);
            bean.put("radius", radius);
            bean.put("status", status);
            bean.put("name", name);
            bean.put("target_lat", targetLat);
            bean.put("target_lon", targetLon);
            return bean;
        }
    }

    /** An enter or exit a device reported. */
    public static class Report {
        public final long reminderId;
        public final BackendServer.User reporter;
        public final String type;

        Report(long reminderId, BackendServer.User reporter, String type) {
            this.reminderId = reminderId;
            this.reporter = reporter;
            this.type = type;
        }
    }

    private static final Map<BackendServer, ReminderEndpoints> registered = new WeakHashMap<>();

    private final BackendServer server;
    private final Map<Long, Reminder> reminders = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private long nextId = 1;

    ReminderEndpoints(BackendServer server) {
        this.server = server;
    }

    /** Adds these endpoints to the server; the one line its registerRoutes needs. */
    public static ReminderEndpoints register(BackendServer server) {
        ReminderEndpoints r = new ReminderEndpoints(server);
        synchronized (registered) {
            registered.put(server, r);
        }
        server.route("GET", "trace_remind", true, r::list)
                .route("POST", "trace_remind", true, r::create)
                .route("POST", "trace_remind/update", true, r::update)
                .route("PUT", "trace_remind/status", true, r::status)
                .route("DELETE", "trace_remind/%d", true, r::delete)
                .route("GET", "fence/list", true, r::fenceList)
                .route("GET", "trace_remind/report", true, r::report);
        return r;
    }

    /** The reminder endpoints registered on this server. */
    public static ReminderEndpoints of(BackendServer server) {
        synchronized (registered) {
            return registered.get(server);
        }
    }

    /** The stored reminder with this id, or null. */
    public Reminder reminder(long id) {
        synchronized (server) {
            return reminders.get(id);
        }
    }

    /** The reports received so far, oldest first. */
    public List<Report> reports() {
        synchronized (server) {
            return new ArrayList<>(reports);
        }
    }

    private Reminder own(BackendServer.Call call, long id) {
        Reminder reminder = reminders.get(id);
        if (reminder == null || reminder.owner != call.user) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "提醒不存在");
        }
        return reminder;
    }

    /** Fills the reminder from the JSON body's fields. */
    private static void fill(Reminder reminder, BackendServer.Call call) {
        reminder.friendUid = call.longParam("friend_uid");
        reminder.name = call.params.getOrDefault("name", "");
        reminder.targetLocation = call.params.getOrDefault("target_location", "");
        reminder.radius = (int) call.longParam("radius");
        reminder.status = call.param("status") == null ? 0 : (int) call.longParam("status");
        try {
            reminder.targetLat = Double.parseDouble(call.required("target_lat"));
            reminder.targetLon = Double.parseDouble(call.required("target_lon"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "坐标不是数字");
        }
        if (reminder.radius <= 0) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "提醒范围须大于0");
        }
    }

    private Object list(BackendServer.Call call) {
        long friendUid = call.longParam("friend_uid");
        List<Object> all = new ArrayList<>();
        for (Reminder reminder : reminders.values()) {
            if (reminder.owner == call.user && reminder.friendUid == friendUid) {
                all.add(reminder.toBean());
            }
        }
        return BackendServer.page(all, call);
    }

    private Object create(BackendServer.Call call) {
        Reminder reminder = new Reminder(nextId, call.user);
        fill(reminder, call);
        nextId++;
        reminders.put(reminder.id, reminder);
        return reminder.toBean();
    }

    private Object update(BackendServer.Call call) {
        Reminder reminder = own(call, call.longParam("id"));
        fill(reminder, call);
        return "";
    }

    private Object status(BackendServer.Call call) {
        Reminder reminder = own(call, call.longParam("trace_remind_id"));
        int status = (int) call.longParam("status");
        if (status != 0 && status != 1) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "状态只能是0或1");
        }
        reminder.status = status;
        return "";
    }

    private Object delete(BackendServer.Call call) {
        Reminder reminder = own(call, Long.parseLong(call.pathArgs.get(0)));
        reminders.remove(reminder.id);
        return "";
    }

    private Object fenceList(BackendServer.Call call) {
        List<Object> content = new ArrayList<>();
        for (Reminder reminder : reminders.values()) {
            if (reminder.friendUid == call.user.uid && reminder.status == 1) {
                Map<String, Object> fence = new LinkedHashMap<>();
                fence.put("id", reminder.id);
                fence.put("target_lon", reminder.targetLon);
                fence.put("target_lat", reminder.targetLat);
                fence.put("radius", reminder.radius);
                fence.put("uid", reminder.owner.uid);
                content.add(fence);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        return data;
    }

    private Object report(BackendServer.Call call) {
        String type = call.required("trace_remind_type");
        if (!"ENTER".equals(type) && !"OUTER".equals(type)) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "未知的提醒类型");
        }
        Reminder reminder = reminders.get(call.longParam("trace_remind_id"));
        if (reminder == null || reminder.friendUid != call.user.uid || reminder.status != 1) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "提醒不存在或已关闭");
        }
        reports.add(new Report(reminder.id, call.user, type));
        return "";
    }
}
