/*
 * Base for panels shown in an offline-map activity; subclasses manage their own views, and
 * showScreen needs setActivity to have been called first.
 */
package app.offlinemap;

import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

public abstract class OfflineMapPanel {

  public OfflineMapActivity activity = null;

  public OfflineMapPanel() {
  }

  public abstract void attachView(View view);

  public abstract void onCreateView();

  public abstract void release();

  public abstract RelativeLayout getLayout();

  public boolean isValid() {
    return true;
  }

  public final void setActivity(OfflineMapActivity offlineMapActivity) {
    this.activity = offlineMapActivity;
  }

  public final void showScreen() {
    this.activity.showScr();
  }

  public final int dpToPx(float dp) {
    if (this.activity != null) {
      // Scales by densityDpi/160 and rounds half up, e.g. 10 dp at 240 dpi gives 15.5, truncated
      // to 15; with no activity, dp is just truncated.
      return (int)(dp *
              (this.activity.getResources().getDisplayMetrics().densityDpi / 160.0F) + 0.5F);
    }
    return (int)dp;
  }
}
