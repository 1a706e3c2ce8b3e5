// Stand-in for the base SDK's device utility (base.util, not served by any registry): the MAC address of the device's Wi-Fi interface.
package base.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

    /** "aa:bb:cc:dd:ee:ff" of wlan0, or "" when the device has none or does not tell it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
