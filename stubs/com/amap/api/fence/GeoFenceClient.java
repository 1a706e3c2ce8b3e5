// Stand-in for AMap's geofence client (com.amap.api.fence.GeoFenceClient): circles watched against the device position the run sets.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each fence knows whether the device is in or out. When the run moves the device
 * (AMapLocationClient.setDevicePosition) across a fence's edge, the client sends the broadcast
 * named by createPendingIntent with extras event (STATUS_IN 1 / STATUS_OUT 2), customId, fenceid
 * and fence. A new fence starts unknown and is checked at once against the device's position; a
 * fence's first known position counts as a crossing only when it is inside.
 */
public class GeoFenceClient implements AMapLocationListener {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private static int nextFenceId = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private String action;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Which crossings to report; the app asks for both, which is what is sent. */
    public void setActivateAction(int activateAction) {
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    /** Adds a circle; a fence with the same custom id is replaced, keeping its id and status. */
    public void addGeoFence(DPoint center, float radius, String customId) {
        GeoFence fence = new GeoFence();
        fence.setCenter(center);
        fence.setRadius(radius);
        fence.setCustomId(customId);
        synchronized (fences) {
            GeoFence old = find(customId);
            if (old != null) {
                fences.remove(old);
                fence.setFenceId(old.getFenceId());
                fence.setStatus(old.getStatus());
            } else {
                fence.setFenceId(String.valueOf(nextFenceId++));
            }
            fences.add(fence);
        }
        AMapLocationClient.addDeviceListener(this);
        final List<GeoFence> created = Collections.singletonList(fence);
        handler.post(() -> {
            if (listener != null) {
                listener.onGeoFenceCreateFinished(created, GeoFence.ADDGEOFENCE_SUCCESS, customId);
            }
        });
        AMapLocation here = AMapLocationClient.currentLocation(false);
        if (here.getErrorCode() == 0) {
            onLocationChanged(here);
        }
    }

    /** Removes the fence with that custom id. */
    public boolean removeGeoFence(GeoFence geoFence) {
        synchronized (fences) {
            return fences.remove(find(geoFence.getCustomId()));
        }
    }

    public void removeGeoFence() {
        synchronized (fences) {
            fences.clear();
        }
        AMapLocationClient.removeDeviceListener(this);
    }

    /** The device moved. */
    @Override
    public void onLocationChanged(AMapLocation location) {
        List<GeoFence> crossed = new ArrayList<>();
        synchronized (fences) {
            for (GeoFence fence : fences) {
                int status = inside(fence, location) ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
                int before = fence.getStatus();
                fence.setStatus(status);
                if (status != before && (before != GeoFence.STATUS_UNKNOWN || status == GeoFence.STATUS_IN)) {
                    crossed.add(fence);
                }
            }
        }
        for (GeoFence fence : crossed) {
            if (action != null) {
                Bundle extras = new Bundle();
                extras.putInt("event", fence.getStatus());
                extras.putString("customId", fence.getCustomId());
                extras.putString("fenceid", fence.getFenceId());
                extras.putParcelable("fence", fence);
                Intent intent = new Intent(action);
                intent.putExtras(extras);
                context.sendBroadcast(intent);
            }
        }
    }

    private GeoFence find(String customId) {
        for (GeoFence fence : fences) {
            if (fence.getCustomId() != null && fence.getCustomId().equals(customId)) {
                return fence;
            }
        }
        return null;
    }

    private static boolean inside(GeoFence fence, AMapLocation location) {
        return PlaceTable.distance(fence.getCenter().getLatitude(), fence.getCenter().getLongitude(),
                location.getLatitude(), location.getLongitude()) <= fence.getRadius();
    }
}
