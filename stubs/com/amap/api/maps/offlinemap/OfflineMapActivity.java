// Stand-in for AMap's offline-map screen (com.amap.api.maps.offlinemap.OfflineMapActivity): the host app.offlinemap.OfflineMapPanel pages belong to.
package com.amap.api.maps.offlinemap;

import android.app.Activity;

public class OfflineMapActivity extends Activity {

    /** Shows the screen again after a page changed its content; the plain activity has nothing to redo. */
    public void showScr() {
    }
}
