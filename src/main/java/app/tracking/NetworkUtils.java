package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Name of the connection the device uses now: "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE"
 * when it is offline.
 */
public class NetworkUtils {

    /**
     * Returns "NONE" when the connectivity service is missing, no network is active, or the active
     * one is not yet connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            // Any other connection type, such as Bluetooth or VPN, is reported as "OTHER".
            default:
                return "OTHER";
        }
    }
}
