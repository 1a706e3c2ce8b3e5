package ads.fullscreen;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** Adapter that allows {@link UnifiedInterstitialAD} to participate in the shared ad model. */
public class GdtInterstitialAd extends AdDisplayable {
    public final UnifiedInterstitialAD gdtAd;

    public GdtInterstitialAd(UnifiedInterstitialAD gdtAd, String tag) {
        this.gdtAd = gdtAd;
    }

    @Override
    public void show(Activity activity) {
        if (gdtAd == null || activity == null || activity.isFinishing()) {
            return;
        }
        gdtAd.showAsPopupWindow();
    }
}
