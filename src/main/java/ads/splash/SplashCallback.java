package ads.splash;

public interface SplashCallback {
    void onSplashShown();

    void onSplashFailed(String message);

    void onAdDismiss();
}
