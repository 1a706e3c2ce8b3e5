/*
 * Implements the TrackListener callbacks with empty bodies, so subclasses such as TrackManager's
 * gatherCallback override only the events they care about.
 */
package app.tracking;

import app.track.TrackListener;

public class EmptyTrackCallback implements TrackListener {
    @Override
    public void onStopTrack(int errorCode, String message) {

    }

    @Override
    public void onUploadFailed(int errorCode, String message) {

    }

    @Override
    public void onStartGather(int errorCode, String message) {

    }

    @Override
    public void onStartTrack(int errorCode, String message) {

    }

    @Override
    public void onStopGather(int errorCode, String message) {

    }
}
