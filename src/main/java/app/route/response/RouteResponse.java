/*
 * Copies an ApiResponse, then its initializer parses the copied data string into a RouteInfo.
 */
package app.route.response;

import app.route.model.RouteInfo;

public final class RouteResponse extends ApiResponse {
    public RouteResponse(ApiResponse res) {
        super(res);
    }

    public RouteInfo route;

    public final RouteInfo getRoute() {
        return route;
    }

    {
        route = RouteInfo.parse(getData());
    }
}
