/*
 * Public entry point for tracking: each method passes its arguments unchanged to one TrackEngine
 * built from the given Context. The client keeps no state of its own, and all results arrive
 * through the listeners supplied with each call.
 */
package app.track;

import android.content.Context;

import app.route.response.ResultListener;
import app.route.response.RouteRequest;
import app.route.response.TrackRequest;

import com.amap.api.track.TrackParam;

public final class TrackClient {

  /**
   * Created in the constructor; each forwarding method reads it, so replacing it redirects every
   * later call.
   */
  public TrackEngine engine;

  public TrackClient(Context context) {
    engine = new TrackEngine(context);
  }

  public final void setInterval(int interval) {
    engine.setInterval(interval);
  }

  public final void stopTrack(TrackParam param, TrackListener listener) {
    engine.stopTrack(param, listener);
  }

  public final void setOnCustomAttributeListener(CustomAttributeListener listener) {
    engine.setOnCustomAttributeListener(listener);
  }

  public final void setOnTrackListener(TrackListener trackListener) {
    engine.setOnTrackListener(trackListener);
  }

  /**
   * Gathering and tracking have separate start and stop calls, each taking its own listener for
   * the outcome.
   */
  public final void startGather(TrackListener trackListener) {
    engine.startGather(trackListener);
  }

  public final void stopGather(TrackListener trackListener) {
    engine.stopGather(trackListener);
  }

  public final void setGatherAndPackInterval(int gatherInterval, int packInterval) {
    engine.setGatherAndPackInterval(gatherInterval, packInterval);
  }

  public final void startTrack(TrackParam param, TrackListener listener) {
    engine.startTrack(param, listener);
  }

  public final void queryTrackDetail(TrackRequest request, ResultListener listener) {
    engine.queryTrackDetail(request, listener);
  }

  public final void queryTrackList(RouteRequest request, ResultListener listener) {
    engine.queryTrackList(request, listener);
  }
}
