/*
 * Callbacks receiving a route result, a location result or an error.
 */
package app.route.response;

public interface ResultListener {
    public void onRouteResult(RouteResponse res);
    public void onLocationResult(LocationResponse res);
    public void onError(ErrorResponse res);
}
