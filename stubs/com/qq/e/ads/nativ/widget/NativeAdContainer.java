// Stand-in for the GDT ad SDK's ad container view (com.qq.e.ads.nativ.widget, not served by any registry): a plain frame.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
