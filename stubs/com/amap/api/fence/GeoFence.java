// Stand-in for AMap's geofence (com.amap.api.fence.GeoFence): a circle with the caller's custom id.
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

/**
 * This stub's fence is only a circle: it holds an id, a custom id, a center, a radius and a
 * status. AMap's GeoFence also covers polygon, POI and district fences, with their type and point
 * data, none of which is kept or parcelled here.
 */
public class GeoFence implements Parcelable {
    public static final int ADDGEOFENCE_SUCCESS = 0;

    /** The device has not been placed relative to the fence yet. */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;

    private String fenceId;
    private String customId;
    private DPoint center = new DPoint();
    private float radius;
    private int status = STATUS_UNKNOWN;

    public GeoFence() {
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public void setCenter(DPoint center) {
        this.center = center;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fenceId);
        dest.writeString(customId);
        dest.writeDouble(center.getLatitude());
        dest.writeDouble(center.getLongitude());
        dest.writeFloat(radius);
        dest.writeInt(status);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            GeoFence fence = new GeoFence();
            fence.fenceId = in.readString();
            fence.customId = in.readString();
            fence.center = new DPoint(in.readDouble(), in.readDouble());
            fence.radius = in.readFloat();
            fence.status = in.readInt();
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
