// Stand-in for AMap's geocoder (com.amap.api.services.geocoder.GeocodeSearch): reverse geocodes against the run's place table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

/**
 * getFromLocationAsyn answers on the main thread: code 1000 with the address of the nearest place
 * within the query's radius, or code 1000 with no address when none is that near.
 */
public class GeocodeSearch {
    public static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PlaceTable.Place place = PlaceTable.nearest(point.getLatitude(), point.getLongitude(), query.getRadius());
        final RegeocodeResult result = new RegeocodeResult(place == null ? null : new RegeocodeAddress(place.address));
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, CODE_SUCCESS);
            }
        });
    }
}
