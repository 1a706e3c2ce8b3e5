// Stand-in for AMap's offline-map screen (com.amap.api.maps.offlinemap.OfflineMapActivity): the host app.offlinemap.OfflineMapPanel pages draw into.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.view.View;

public class OfflineMapActivity extends Activity {

    /** Shows the screen again after a page changed its content. */
    public void showScr() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setVisibility(View.VISIBLE);
            content.requestLayout();
        }
    }
}
