package ads.fullscreen;

import android.app.Activity;

/** Shared abstraction for showable full-screen ads. */
public abstract class AdDisplayable {
    public abstract void show(Activity activity);
}
