package app.track;

/**
 * Each callback carries an error number and message describing the outcome of that operation.
 */
public interface TrackListener {

  void onRegistered(int errorNo, String errorMessage);

  void onUnregistered(int errorNo, String errorMessage);

  void onStartGather(int errorNo, String errorMessage);

  void onStopGather(int errorNo, String errorMessage);

  void onError(int errorNo, String errorMessage);
}
