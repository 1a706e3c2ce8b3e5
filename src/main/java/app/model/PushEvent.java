package app.model;

import android.os.Bundle;

/**
 * 推送点击：MainActivity 打开 url，没有 url 时把 bundle 交给 PushClickHandler。Neither field is
 * checked, so bundle may be null.
 */
public class PushEvent {

    public String url;
    public Bundle bundle;

    public PushEvent(String url, Bundle bundle) {
        // Kept by reference; the bundle is not copied.
        this.url = url;
        this.bundle = bundle;
    }
}
