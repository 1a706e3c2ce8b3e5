// Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch): searches the run's place table.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * searchPOIAsyn answers on the main thread with code 1000 and one page of the places whose name or
 * address holds the keyword (an empty keyword matches every place) and that lie within the bound
 * when one is set, nearest first. Pages count from 1. The query's city is not used: the app's
 * searches are for anywhere.
 */
public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle of radius metres around center. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PlaceTable.Place> places = PlaceTable.search(query.keyword);
        if (bound != null) {
            final LatLonPoint c = bound.center;
            List<PlaceTable.Place> near = new ArrayList<>();
            for (PlaceTable.Place place : places) {
                if (PlaceTable.distance(c.getLatitude(), c.getLongitude(), place.latitude, place.longitude) <= bound.radius) {
                    near.add(place);
                }
            }
            near.sort((a, b) -> Double.compare(
                    PlaceTable.distance(c.getLatitude(), c.getLongitude(), a.latitude, a.longitude),
                    PlaceTable.distance(c.getLatitude(), c.getLongitude(), b.latitude, b.longitude)));
            places = near;
        }
        int size = Math.max(1, query.pageSize);
        int from = (Math.max(1, query.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < places.size() && i < from + size; i++) {
            PlaceTable.Place place = places.get(i);
            page.add(new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.name, place.address));
        }
        final PoiResult result = new PoiResult(page);
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, CODE_SUCCESS);
            }
        });
    }
}
