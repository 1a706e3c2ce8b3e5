/*
 * Implements ResultListener with empty location, route and error handlers, giving a listener that
 * does nothing when query results are not needed.
 */
package app.tracking;

import app.route.response.ErrorResponse;
import app.route.response.LocationResponse;
import app.route.response.ResultListener;
import app.route.response.RouteResponse;

public class EmptyTrackQueryCallback implements ResultListener {
    @Override
    public void onLocationResult(LocationResponse locationResponse) {

    }

    @Override
    public void onRouteResult(RouteResponse routeResponse) {

    }

    @Override
    public void onError(ErrorResponse errorResponse) {

    }
}
