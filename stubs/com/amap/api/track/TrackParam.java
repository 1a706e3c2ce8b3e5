// Stand-in for AMap's track-service start parameters (com.amap.api.track.TrackParam): service id, terminal id, notification.
package com.amap.api.track;

import android.app.Notification;

public class TrackParam {
    private final long sid;
    private final long tid;
    private Notification notification;

    public TrackParam(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    /** The notification shown while the track service runs (readable name: setNotification). */
    public TrackParam a(Notification notification) {
        this.notification = notification;
        return this;
    }

    public long getSid() {
        return sid;
    }

    public long getTid() {
        return tid;
    }

    public Notification getNotification() {
        return notification;
    }
}
