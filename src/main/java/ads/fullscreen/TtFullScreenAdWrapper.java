/*
 * Lets a loaded full-screen video be shown through the AdDisplayable contract that
 * InterstitialAdManager hands to its listener.
 */
package ads.fullscreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/** Wrapper that adapts {@link TTFullScreenVideoAd} to {@link AdDisplayable}. */
public class TtFullScreenAdWrapper extends AdDisplayable {
    public final TTFullScreenVideoAd ttAd;

    public TtFullScreenAdWrapper(TTFullScreenVideoAd ttAd, String tag) {
        this.ttAd = ttAd;
    }

    @Override
    public void show(Activity activity) {
        // Does nothing when there is no ad or the activity is absent or finishing.
        if (ttAd == null || activity == null || activity.isFinishing()) {
            return;
        }
        ttAd.showFullScreenVideoAd(activity);
    }
}
