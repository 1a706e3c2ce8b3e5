package ads.fullscreen;

public final class AdEventNotifier {

    public static void notifyAdEvent(InterstitialAdManager.InterstitialListener listener, String slotId, String sdkType) {
    }
}
