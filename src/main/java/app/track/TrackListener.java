/*
 * Callbacks for the start, stop and upload steps of tracking and gathering; each receives an error
 * number and a message.
 */
package app.track;

public interface TrackListener {

  void onStopTrack(int errorNo, String errorMessage);

  void onUploadFailed(int errorNo, String errorMessage);

  void onStartGather(int errorNo, String errorMessage);

  void onStartTrack(int errorNo, String errorMessage);

  void onStopGather(int errorNo, String errorMessage);
}
