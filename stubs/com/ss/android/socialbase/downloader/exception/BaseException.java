// Stand-in for the socialbase downloader's exception (com.ss.android.socialbase.downloader, not served by any registry): a download error with its code.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {

    public BaseException(int errorCode, Throwable cause) {
        super("error " + errorCode, cause);
    }
}
