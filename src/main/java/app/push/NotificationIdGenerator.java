/*
 * Hands out notification ids in the cycle 0 to 9 by keeping the last id in a private
 * SharedPreferences file and advancing it on each call, so ten consecutive notifications get
 * distinct ids before one is reused.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保证两条通知之间，至少有10个不同的id，例如 0,1,2,....9,
 */
public class NotificationIdGenerator {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public String prefName = "NotificationIds";

    public NotificationIdGenerator(Context ctx) {
        prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static NotificationIdGenerator getInstance(Context context) {
        return new NotificationIdGenerator(context.getApplicationContext());
    }

    public int nextId(int type) {
        // With nothing stored the default 0 gives a first id of 1, and after 9 it wraps to 0;
        // every type shares one stored key.
        int next = (loadLastId(type) + 1)%10;
        saveLastId(type, next);
        return next;
    }

    public final void saveLastId(int type, int lastId) {
        //"OTHER_TYPE" 这个id的范围是0～9
        editor.putInt("OTHER_TYPE", lastId);
        editor.commit();
    }

    public final int loadLastId(int type) {
        return prefs.getInt("OTHER_TYPE", 0);
    }
}
