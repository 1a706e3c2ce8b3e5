/*
 * Adapts TrackManager's latest-location callback to one LocationFragment, fixed at construction;
 * each reported point goes straight to that fragment with no filtering or state kept here.
 */
package app.location;

import androidx.annotation.NonNull;

import app.tracking.TrackManager;

import app.route.model.LocationPoint;

import com.evlato.puma.location.LocationFragment;

public class LocationCallback implements TrackManager.LatestLocationCallback {
    /**
     * Final, so each callback serves the same fragment for its whole life.
     */
    public final LocationFragment fragment;

    public LocationCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes point.getLatitude() and point.getLongitude() unchanged to LocationFragment.locateAt
     * for the held fragment.
     */
    @Override
    public void onLocation(@NonNull LocationPoint point) {
        LocationFragment.locateAt(fragment, point.getLatitude(), point.getLongitude());
    }
}
