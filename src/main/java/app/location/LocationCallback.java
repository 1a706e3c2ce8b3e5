package app.location;

import androidx.annotation.NonNull;

import app.tracking.TrackManager;

import app.route.model.g_2;

import com.evlato.puma.location.LocationFragment;

public class LocationCallback implements TrackManager.LatestLocationCallback {
    public final LocationFragment fragment;

    public LocationCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes point.a() and point.b() unchanged to LocationFragment.locateAt for the held fragment.
     */
    @Override
    public void onLocation(@NonNull g_2 point) {
        LocationFragment.locateAt(fragment, point.a(), point.b());
    }
}
