// Stand-in data for AMap's search, geocode and location-address services: the places a run or test gives.
package com.amap.api.services.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the AMap stand-ins know: reverse geocoding and the address of a location fix take the
 * nearest place, POI search matches names and addresses. Filled by the run (launcher or test);
 * empty until then.
 */
public final class PlaceTable {

    public static final class Place {
        public final String name;
        /** The formatted address, e.g. "北京市东城区东长安街". */
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String cityCode;
        public final String adCode;
        public final double latitude;
        public final double longitude;

        public Place(String name, String address, String province, String city, String district,
                     String cityCode, String adCode, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final List<Place> places = new ArrayList<>();

    private PlaceTable() {
    }

    public static synchronized void add(Place place) {
        places.add(place);
    }

    public static synchronized void clear() {
        places.clear();
    }

    /** The place nearest to the point within radius metres, or null. */
    public static synchronized Place nearest(double latitude, double longitude, double radius) {
        Place best = null;
        double bestDistance = radius;
        for (Place place : places) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Places whose name or address contains the keyword (an empty keyword matches all), in table order. */
    public static synchronized List<Place> search(String keyword) {
        List<Place> result = new ArrayList<>();
        for (Place place : places) {
            if (keyword == null || keyword.isEmpty()
                    || place.name.contains(keyword) || place.address.contains(keyword)) {
                result.add(place);
            }
        }
        return result;
    }

    /** Distance in metres over the earth's surface. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }
}
