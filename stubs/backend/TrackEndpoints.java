/*
 * Stand-in for the AMap track service the app's track client (app.track.TrackEngine through
 * app.sdk.core.internal.util.NetworkUtil) talks to: it stores the points each terminal uploads and
 * answers the latest point and the history between two times from them.
 *
 * Served by BackendServer without a session, under "track/". The envelope's data is the track
 * service's own answer {errcode, errmsg, errdetail, data}: errcode 10000 is success, 3001 a missing
 * or malformed parameter, 3002 no point for the terminal (latest point).
 * - POST track/upload  sid, tid, points (JSON array of {location:"lon,lat", locatetime (ms),
 *   accuracy, direction, height, speed, props}) -> data {count}
 * - GET track/latest   sid, tid -> data: the newest point
 * - GET track/history  sid, tid, starttime, endtime (ms), page (from 1), pagesize -> data {count,
 *   startPoint, endPoint, points (oldest first)}; a range without points gives count 0 and no points.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TrackEndpoints {
    public static final int OK = 10000;
    public static final int PARAM_ERROR = 3001;
    public static final int NO_DATA = 3002;

    /** One stored point of a terminal. */
    public static class Point {
        public final double latitude;
        public final double longitude;
        public final long locatetime;
        public final double accuracy;
        public final double direction;
        public final double height;
        public final double speed;
        public final JsonObject props;

        Point(double latitude, double longitude, long locatetime, double accuracy, double direction,
              double height, double speed, JsonObject props) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.locatetime = locatetime;
            this.accuracy = accuracy;
            this.direction = direction;
            this.height = height;
            this.speed = speed;
            this.props = props;
        }

        Map<String, Object> toJson() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("location", longitude + "," + latitude);
            map.put("locatetime", locatetime);
            map.put("accuracy", accuracy);
            map.put("direction", direction);
            map.put("height", height);
            map.put("speed", speed);
            map.put("props", props);
            return map;
        }
    }

    /** A refusal in the track service's own codes. */
    static class TrackError extends RuntimeException {
        final int code;

        TrackError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<BackendServer, TrackEndpoints> byServer = new WeakHashMap<>();

    /** "sid/tid" -> points, oldest first. */
    private final Map<String, List<Point>> points = new HashMap<>();

    /** Adds the track routes to the server. */
    public static synchronized TrackEndpoints register(BackendServer server) {
        TrackEndpoints endpoints = new TrackEndpoints();
        byServer.put(server, endpoints);
        server.route("POST", "track/upload", false, call -> endpoints.answer(() -> endpoints.upload(call)));
        server.route("GET", "track/latest", false, call -> endpoints.answer(() -> endpoints.latest(call)));
        server.route("GET", "track/history", false, call -> endpoints.answer(() -> endpoints.history(call)));
        return endpoints;
    }

    /** The track endpoints registered on this server, or null. */
    public static synchronized TrackEndpoints of(BackendServer server) {
        return byServer.get(server);
    }

    /** The points stored for a terminal, oldest first. */
    public synchronized List<Point> points(long sid, long tid) {
        List<Point> list = points.get(sid + "/" + tid);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    interface Body {
        Object data();
    }

    private Map<String, Object> answer(Body body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (this) {
                data = body.data();
            }
            answer.put("errcode", OK);
            answer.put("errmsg", "OK");
            answer.put("errdetail", "");
            answer.put("data", data);
        } catch (TrackError e) {
            answer.put("errcode", e.code);
            answer.put("errmsg", e.getMessage());
            answer.put("errdetail", e.getMessage());
            answer.put("data", null);
        }
        return answer;
    }

    private Object upload(BackendServer.Call call) {
        String key = terminal(call);
        JsonArray array;
        try {
            JsonElement root = JsonParser.parseString(String.valueOf(call.param("points")));
            array = root.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new TrackError(PARAM_ERROR, "参数错误: points");
        }
        List<Point> received = new ArrayList<>();
        for (JsonElement element : array) {
            received.add(point(element));
        }
        List<Point> list = points.computeIfAbsent(key, k -> new ArrayList<>());
        list.addAll(received);
        list.sort((a, b) -> Long.compare(a.locatetime, b.locatetime));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", received.size());
        return data;
    }

    private Object latest(BackendServer.Call call) {
        List<Point> list = points.get(terminal(call));
        if (list == null || list.isEmpty()) {
            throw new TrackError(NO_DATA, "没有找到轨迹点");
        }
        return list.get(list.size() - 1).toJson();
    }

    private Object history(BackendServer.Call call) {
        String key = terminal(call);
        long start = number(call, "starttime", -1);
        long end = number(call, "endtime", -1);
        if (start < 0 || end < start) {
            throw new TrackError(PARAM_ERROR, "参数错误: starttime/endtime");
        }
        int page = (int) Math.max(1, number(call, "page", 1));
        int pageSize = (int) Math.max(1, number(call, "pagesize", 100));

        List<Point> inRange = new ArrayList<>();
        for (Point point : points.getOrDefault(key, Collections.emptyList())) {
            if (point.locatetime >= start && point.locatetime <= end) {
                inRange.add(point);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", inRange.size());
        if (!inRange.isEmpty()) {
            data.put("startPoint", inRange.get(0).toJson());
            data.put("endPoint", inRange.get(inRange.size() - 1).toJson());
        }
        List<Map<String, Object>> pageOfPoints = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < inRange.size() && i < page * pageSize; i++) {
            pageOfPoints.add(inRange.get(i).toJson());
        }
        data.put("points", pageOfPoints);
        return data;
    }

    /**
     * No key parameter is read and no terminal has to be created first: any positive sid and tid
     * are accepted, and uploading to a new pair simply starts its list. The AMap service, by
     * contrast, checks the key on every request and accepts only terminals it has created.
     */
    private static String terminal(BackendServer.Call call) {
        long sid = number(call, "sid", -1);
        long tid = number(call, "tid", -1);
        if (sid <= 0 || tid <= 0) {
            throw new TrackError(PARAM_ERROR, "参数错误: sid/tid");
        }
        return sid + "/" + tid;
    }

    private static long number(BackendServer.Call call, String name, long fallback) {
        String value = call.param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new TrackError(PARAM_ERROR, "参数错误: " + name);
        }
    }

    private static Point point(JsonElement element) {
        try {
            JsonObject o = element.getAsJsonObject();
            String[] lonLat = o.get("location").getAsString().split(",");
            if (lonLat.length != 2) {
                throw new TrackError(PARAM_ERROR, "参数错误: location");
            }
            long time = o.has("locatetime") ? o.get("locatetime").getAsLong() : System.currentTimeMillis();
            JsonObject props = o.has("props") && o.get("props").isJsonObject() ? o.getAsJsonObject("props") : new JsonObject();
            return new Point(Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim()), time,
                    decimal(o, "accuracy"), decimal(o, "direction"), decimal(o, "height"), decimal(o, "speed"), props);
        } catch (TrackError e) {
            throw e;
        } catch (RuntimeException e) {
            throw new TrackError(PARAM_ERROR, "参数错误: points");
        }
    }

    private static double decimal(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
    }
}
