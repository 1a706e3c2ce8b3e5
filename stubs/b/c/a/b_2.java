// Stand-in for the analytics SDK's location setter (obfuscated b.c.a.b, not served by any registry): takes the position reported with later events.
package b.c.a;

import android.content.Context;

/**
 * The position reported with later events: a place name, latitude and longitude, as text. Nothing
 * is sent, so it is not kept.
 */
public class b_2 {

    private static b_2 instance;

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void a(String poi, String lat, String lon) {
    }
}
