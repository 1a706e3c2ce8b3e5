/*
 * Shifts raw error codes past 1000, so offsetCode(5) returns 1005.
 */
package app.track;

public final class ErrorCodes {

  /** 错误码偏移量 */
  public static final int START = 1000;

  public static int offsetCode(int errorCode) {
    return ErrorCodes.START + errorCode;
  }
}
