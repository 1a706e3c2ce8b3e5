// Stand-in for the analytics SDK's location setter (obfuscated b.c.a.b, not served by any registry): keeps the last position given.
package b.c.a;

import android.content.Context;

/**
 * The position reported with later events: a place name, latitude and longitude, as text.
 */
public class b_2 {

    private static b_2 instance;

    public String poi;
    public String lat;
    public String lon;

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public synchronized void a(String poi, String lat, String lon) {
        this.poi = poi;
        this.lat = lat;
        this.lon = lon;
    }
}
