/*
 * Host hooks for splash outcomes: timer cancel, failure with a reason, dismissal.
 */
package ads.splash;

public interface SplashCallback {
    void cancelSplashTimer();

    void onAdFailed(String message);

    void onAdDismiss();
}
