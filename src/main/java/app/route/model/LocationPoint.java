/*
 * Holds one location fix, its latitude, longitude and locate time, built from JSON text. parse
 * reads named string fields through JsonParams and hands them to fromParts, which converts each
 * value with NumberParser and splits the location string into its two coordinates. parseAll
 * repeats parse over a list of JSON strings. Only latitude, longitude and locate time are kept in
 * fields.
 */
package app.route.model;

import android.text.TextUtils;

import app.common.JsonParams;
import app.common.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LocationPoint {
    public double latitude;
    public double longitude;
    /**
     * Filled from the "locatetime" string through NumberParser.toLong.
     */
    public long locateTime;

    public final void setAccuracy(double v) {
    }

    public final void setHeight(float v) {
    }

    public final void setDirection(float v) {
    }

    public final void setSpeed(double v) {
    }

    public final void setProps(Map<String, String> map) {
    }

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final long getLocateTime() {
        return locateTime;
    }

    public static LocationPoint fromParts(String jsonLocation, String locateTime,
                                          String accuracy, String direction, String height,
                                          String jsonSpeed,
                                          Map<String, String> locationPointProps) {
        LocationPoint locationPoint = new LocationPoint();
        // Each numeric string goes through NumberParser, so its handling of empty or malformed
        // text decides these values.
        locationPoint.setLocateTime(NumberParser.toLong(locateTime));
        locationPoint.setHeight(NumberParser.toFloat(accuracy));
        locationPoint.setDirection(NumberParser.toFloat(direction));

        locationPoint.setAccuracy(NumberParser.toDouble(height));

        // the location string holds two comma-separated values: longitude first, latitude second
        double lati = 0;
        // Latitude stays 0 when the string is empty or does not split into exactly two parts; for
        // "120.5,30.25" index 1 gives 30.25.
        if (!TextUtils.isEmpty(jsonLocation)) {
            String[] latiLongi = jsonLocation.split(",");
            if (2 == latiLongi.length) {
                lati = NumberParser.toDouble(latiLongi[1]);
            }
        }
        locationPoint.setLatitude(lati);

        // The same split is repeated for longitude, taken from index 0, so "120.5,30.25" gives
        // 120.5, again 0 when the split is not two parts.
        double longi = 0;
        if (!TextUtils.isEmpty(jsonLocation)) {
            String[] latiLongi = jsonLocation.split(",");
            if (2 == latiLongi.length) {
                longi = NumberParser.toDouble(latiLongi[0]);
            }
        }
        locationPoint.setLongitude(longi);

        locationPoint.setSpeed(NumberParser.toDouble(jsonSpeed));
        locationPoint.setProps(locationPointProps);

        return locationPoint;
    }

    /**
     * Reads location, locatetime, accuracy, direction, height and speed as strings and props as a
     * map, then passes them in fromParts' parameter order.
     */
    public static LocationPoint parse(String json) {
        JsonParams paramsParser = new JsonParams();
        paramsParser.parse(json);
        return fromParts(
                paramsParser.getString("location"),
                paramsParser.getString("locatetime"),
                paramsParser.getString("accuracy"),
                paramsParser.getString("direction"),
                paramsParser.getString("height"),
                paramsParser.getString("speed"),
                paramsParser.getMap("props")
        );
    }

    /**
     * Returns a new list in input order, one point per JSON string; a null or empty input yields a
     * new empty list, never null.
     */
    public static ArrayList<LocationPoint> parseAll(List<String> pointJsons) {
        if (pointJsons != null && pointJsons.size() != 0) {
            ArrayList<LocationPoint> locationPoints = new ArrayList<>();

            for (int i = 0; i < pointJsons.size(); ++i) {
                String json = pointJsons.get(i);
                LocationPoint locationPoint = LocationPoint.parse(json);
                locationPoints.add(locationPoint);
            }

            return locationPoints;
        } else {
            return new ArrayList<>();
        }
    }

}
