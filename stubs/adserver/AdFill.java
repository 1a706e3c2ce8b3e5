// Stand-in for the ad servers of both ad SDKs (com.qq.e and com.bytedance.sdk.openadsdk, not served by any registry): the ads a run gives, per slot id, and their plain placeholder view.
package adserver;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A slot id (a GDT placement id or a Pangle code id) the run has given an ad for fills with that ad
 * (its text) on every request; any other id answers "no ad".
 */
public final class AdFill {

    public static final int NO_AD = -1;

    private static final Map<String, String> ads = new HashMap<>();

    private AdFill() {
    }

    /** For the run: requests for this slot id are filled with an ad showing this text. */
    public static synchronized void put(String slotId, String text) {
        ads.put(slotId, text);
    }

    public static synchronized void clear() {
        ads.clear();
    }

    /** The ad text for this slot id, or null when the run gave none. */
    public static synchronized String get(String slotId) {
        return ads.get(slotId);
    }

    /** A placeholder ad: one solid block with the ad's text in the middle. */
    public static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xFF, 0x6A, 0x25));
        return view;
    }

    /** A small label in the top right corner of a frame, as the skip or close button. */
    public static TextView cornerButton(FrameLayout parent, String text) {
        TextView button = new TextView(parent.getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad, pad, pad);
        parent.addView(button, lp);
        return button;
    }
}
