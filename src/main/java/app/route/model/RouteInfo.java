/*
 * Holds a parsed route: a start and an end TimedLocation and an ordered list of LocationPoints.
 * parse reads count, distance, startPoint, endPoint and points from the JSON, parses the nested
 * values with TimedLocation.parse and LocationPoint.parseAll, and fills a new instance through its
 * setters. Count and distance are parsed, but no field holds them.
 */
package app.route.model;

import app.common.JsonParams;
import app.common.NumberParser;

import java.util.ArrayList;

public final class RouteInfo {
    /**
     * Starts as an empty list; setPoints replaces it with the list passed in, and parse passes the
     * result of parseAll, which is never null.
     */
    public ArrayList<LocationPoint> points = new ArrayList<>();
    public TimedLocation startPoint;
    public TimedLocation endPoint;

    public final TimedLocation getEndPoint() {
        return this.endPoint;
    }

    public final void setStartPoint(TimedLocation startPoint) {
        this.startPoint = startPoint;
    }

    public final TimedLocation getStartPoint() {
        return this.startPoint;
    }

    public final void setEndPoint(TimedLocation endPoint) {
        this.endPoint = endPoint;
    }

    public final ArrayList<LocationPoint> getPoints() {
        return this.points;
    }

    public final void setPoints(ArrayList<LocationPoint> points) {
        this.points = points;
    }

    public final void setCount(int count) {
    }

    public final void setDistance(double distance) {
    }

    public static RouteInfo parse(String json) {
        JsonParams paramsParser = new JsonParams();
        paramsParser.parse(json);

        int count = NumberParser.toInt(paramsParser.getString("count"));
        double distance = NumberParser.toDouble(paramsParser.getString("distance"));
        TimedLocation startPoint = TimedLocation.parse(paramsParser.getString("startPoint"));
        TimedLocation endPoint = TimedLocation.parse(paramsParser.getString("endPoint"));
        // The points value is read as a list of JSON strings, each becoming one LocationPoint in
        // the same order.
        ArrayList<LocationPoint> points = LocationPoint.parseAll(paramsParser.getList("points"));

        RouteInfo route = new RouteInfo();
        route.setCount(count);
        route.setDistance(distance);
        route.setStartPoint(startPoint);
        route.setEndPoint(endPoint);
        route.setPoints(points);
        return route;
    }
}
