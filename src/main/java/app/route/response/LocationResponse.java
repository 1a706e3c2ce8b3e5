/*
 * Copies an ApiResponse and, in an initializer run just after that copy, parses its data into a
 * LocationResult.
 */
package app.route.response;

import app.route.model.LocationResult;

public final class LocationResponse extends ApiResponse {
    public LocationResponse(ApiResponse res) {
        super(res);
    }

    public LocationResult location;

    public final LocationResult getLocation() {
        return location;
    }

    {
        location = LocationResult.parse(getData());
    }
}
