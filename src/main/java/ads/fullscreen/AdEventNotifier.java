/*
 * Static error hook taking a listener, slot id and reason.
 */
package ads.fullscreen;

public final class AdEventNotifier {

    public static void onError(InterstitialAdManager.InterstitialListener listener, String slotId, String reason) {
    }
}
