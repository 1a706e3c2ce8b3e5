/*
 * Wraps one LocationPoint; parse hands the whole JSON string to LocationPoint.parse, so the
 * point's fields are read from the top level of that JSON.
 */
package app.route.model;

public final class LocationResult {
    public LocationPoint location;

    public final LocationPoint getLocation() {
        return location;
    }

    public final void setLocation(LocationPoint location) {
        this.location = location;
    }

    public static LocationResult parse(String json) {
        LocationResult location = new LocationResult();
        location.setLocation(LocationPoint.parse(json));
        return location;
    }
}
