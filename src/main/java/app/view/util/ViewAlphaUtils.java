package app.view.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fades a title bar in and out while its icons and text stay drawn: only the view's background
 * takes the alpha.
 */
public class ViewAlphaUtils {

    /**
     * @param alpha 0 is fully transparent, 1 fully opaque; values outside are clamped.
     */
    public static void setAlpha(View view, float alpha) {
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        // For example, 1.4 becomes 1, which gives 255, and 0.5 gives 127 because the cast
        // truncates.
        float clamped = Math.max(0f, Math.min(1f, alpha));
        // mutate() keeps other views that share this background drawable from fading too.
        background.mutate().setAlpha((int) (clamped * 255));
    }
}
