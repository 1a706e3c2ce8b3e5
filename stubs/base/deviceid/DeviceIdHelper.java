// Stand-in for the device-fingerprint SDK's helper (base.deviceid, not served by any registry): the id is a digest of the device's own build properties.
package base.deviceid;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DeviceIdHelper {

    /** The same device gives the same id; "" when no digest can be made. */
    public static String getDfid() {
        String source = Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
