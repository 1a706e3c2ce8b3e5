/*
 * Resolves device identifiers through layered caches: first the KeyValue store, then a one-line
 * JSON file under the app's files directory, and only then the system, and the system only after
 * AppConfig records the privacy agreement. IMEI, IMSI and MAC values read from the system are
 * written both to the file (through saveInfoField, which rewrites the whole JSON object) and to
 * KeyValue, so later calls return the first value found. AAID and OAID are only ever read back
 * from the file, and dfid comes from DeviceIdHelper. getUniqueId and getDeviceName concatenate
 * identifiers and hash them with MD5. File and JSON errors are caught and printed, so lookups fall
 * back to empty strings instead of throwing.
 */
package app.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import base.deviceid.DeviceIdHelper;
import base.util.DeviceUtil;

import cn.lannenia.common.KeyValue;
import cn.lannenia.common.MD5Util;

import com.evlato.puma.MyApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    // Kept in the app's private storage, where other apps can neither read nor change it.
    public static String STORAGE_DIR = MyApplication.getInstance().getFilesDir().getPath() + "/system/";
    public static String STORAGE_FILE = "info";

    public static void saveInfoField(String key, String value) {
        // An empty value returns before any read or write, so the empty fallbacks that getImei and
        // getMacAddress pass in leave the file unchanged.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The whole object is read and updated rather than written fresh, which keeps the other
        // fields; writing only {key: value} would drop the stored imei, imsi, mac and so on.
        String info = readInfoFile();
        JSONObject jsonObj = null;
        try {
            if (TextUtils.isEmpty(info)) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(info);
            }
            jsonObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObj is null only when the existing text failed to parse. In that case nothing is
        // written, so the unparsable file is kept rather than replaced.
        if (null == jsonObj) {
            return;
        }
        writeInfoFile(jsonObj.toString());
    }

    public static String getCachedAaid() {
        // optString returns "" for a missing key, and a parse failure also leaves the result at
        // "", so callers only ever see a value or "".
        String jsonStr = readInfoFile();

        String aaid = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                aaid = jsonObj.optString("aaid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(aaid)) {
            return aaid;
        }
        return "";
    }

    public static String getDeviceKey(Context context) {
        String device = KeyValue.getString("device");
        if (TextUtils.isEmpty(device)) {
            // The key is the model with spaces removed, followed by the IMEI. For example, model
            // "Pixel 7" with an empty IMEI gives "Pixel7".
            String deviceModel = Build.MODEL;//获取设备型号
            String deviceImei = getImei(context);
            device = deviceModel.replace(" ", "") + deviceImei;
            // Saved only after the privacy agreement, so a key made without the IMEI is made again later.
            if (AppConfig.isPrivacyAgreed()) {
                KeyValue.put("device", device);
            }
        }
        return device;
    }

    public static String getImei(Context ctx) {
        // Lookup order is the KeyValue "user_imei", then the file's "imei" field, then
        // TelephonyManager. The last step runs only with the privacy flag set and READ_PHONE_STATE
        // granted.
        String imei = KeyValue.getString("user_imei");
        if (TextUtils.isEmpty(imei)) {
            imei = getCachedImei();
            if (TextUtils.isEmpty(imei)) {
                if (AppConfig.isPrivacyAgreed()) {
                    TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        if (telephonyManager != null && (PermissionChecker.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                            // getImei exists from API 26 (O); older releases only offer
                            // getDeviceId.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                imei = telephonyManager.getImei();
                            } else {
                                imei = telephonyManager.getDeviceId();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (TextUtils.isEmpty(imei)) {
                        imei = "";
                    }
                    saveInfoField("imei", imei);
                }
            }
            // The result is stored whatever its value; an empty one fails the isEmpty check on the
            // next call, so the full lookup runs again.
            KeyValue.put("user_imei", imei);
        }
        return imei;
    }

    public static String getImsi(Context ctx) {
        // Same layering as getImei, using "user_imsi" and the file's "imsi" field; getCachedImsi
        // treats stored values longer than 20 characters as absent.
        String imsi = KeyValue.getString("user_imsi");
        if (TextUtils.isEmpty(imsi)) {
            imsi = getCachedImsi();
            if (TextUtils.isEmpty(imsi)) {
                if (AppConfig.isPrivacyAgreed()) {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    // A null TelephonyManager throws inside this try and is caught, leaving imsi
                    // empty, so the generated value below is used.
                    try {
                        if (PackageManager.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                            imsi = tm.getSubscriberId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(imsi)) {
                        // The fallback is 15 characters: the fixed five-character prefix plus ten
                        // random digits, for example the prefix followed by "0372918465". It is
                        // saved to the file and to KeyValue, so the same generated value is
                        // returned afterwards.
                        Random random = new Random();
                        StringBuilder imsiStringBuilder = new StringBuilder("46001");
                        for (int i = 0; i < 10; i++) {
                            imsiStringBuilder.append(random.nextInt(10));
                        }
                        imsi = imsiStringBuilder.toString();
                    }
                    saveInfoField("imsi", imsi);
                }
            }
            KeyValue.put("user_imsi", imsi);
        }
        return imsi;
    }

    public static String getMacAddress(Context context) {
        String mac = KeyValue.getString("user_mac");
        // Unlike getImei, "user_mac" is written only inside the privacy branch. A MAC found in the
        // file is therefore not copied to KeyValue, and the file is read again on each call.
        if (TextUtils.isEmpty(mac)) {
            String storedInfo = readInfoFile();
            if (!TextUtils.isEmpty(storedInfo)) {
                try {
                    mac = new JSONObject(storedInfo).optString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(mac)) {
                if (AppConfig.isPrivacyAgreed()) {
                    mac = DeviceUtil.getMacAddress(context);
                    if (TextUtils.isEmpty(mac)) {
                        mac = "";
                    }
                    KeyValue.put("user_mac", mac);
                    saveInfoField("mac", mac);
                }
            }
        }
        return mac;
    }

    public static String getAaid() {
        // Never asks the system: the value comes only from KeyValue or the file's "aaid" field,
        // and an empty result is cached as "".
        String aaid = KeyValue.getString("aaid");
        if (TextUtils.isEmpty(aaid)) {
            aaid = getCachedAaid();
            if (TextUtils.isEmpty(aaid)) {
                aaid = "";
            }
            KeyValue.put("aaid", aaid);
        }
        return aaid != null ? aaid : "";
    }

    public static String getOaid() {
        // Same lookup as getAaid, using the "oaid" KeyValue key and the file's "oaid" field.
        String oaid = KeyValue.getString("oaid");
        if (TextUtils.isEmpty(oaid)) {
            oaid = getCachedOaid();
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
            KeyValue.put("oaid", oaid);
        }
        return oaid != null ? oaid : "";
    }

    /**
     * 写入文档
     */
    public static void writeInfoFile(String content) {
        // Empty content returns early, so the file is never replaced by nothing. FileOutputStream
        // without append overwrites the whole file, and because readInfoFile reads only the first
        // line, the content must be single-line text such as JSONObject.toString output.
        if (null == content || "".equals(content)) {
            return;
        }
        BufferedOutputStream fout = null;
        try {
            File dir = new File(STORAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(STORAGE_DIR, STORAGE_FILE);
            if (!file.exists()) {
                file.createNewFile();
            }
            fout = new BufferedOutputStream(new FileOutputStream(file));
            fout.write(content.getBytes());
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getCachedImei() {
        String imei = "";
        // Reads only the file's "imei" field, returning "" when the file is missing, unparsable or
        // lacks the key.
        String sInfo = readInfoFile();
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                JSONObject jsonObj = new JSONObject(sInfo);
                imei = jsonObj.optString("imei");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "";
    }

    public static String getUniqueId(Context ctx) {
        // Hashes IMEI + MAC + IMSI in that order. For example, an empty IMEI, an empty MAC and
        // IMSI "X" hash just "X". Each getter may query the system and write caches, and getImsi
        // may contribute a generated value.
        String uuid = getImei(ctx) + getMacAddress(ctx) + getImsi(ctx);
        return MD5Util.getMD5(uuid.getBytes());
    }

    public static String getDfid() {
        String dfid = KeyValue.getString("dfid");
        // The DeviceIdHelper result is cached only when non-empty, so an empty result is fetched
        // again on the next call; setDfid overwrites the cached value directly.
        if (TextUtils.isEmpty(dfid)) {
            dfid = DeviceIdHelper.getDfid();
            if (TextUtils.isEmpty(dfid)) {
                dfid = "";
            } else {
                KeyValue.put("dfid", dfid);
            }
        }
        return dfid != null ? dfid : "";
    }

    public static String getCachedOaid() {
        // Mirrors getCachedImei for the file's "oaid" field.
        String oaid = "";
        String sInfo = readInfoFile();
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                JSONObject jsonObj = new JSONObject(sInfo);
                oaid = jsonObj.optString("oaid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    /**
     * 从文档中取得IMSI
     */
    public static String getCachedImsi() {
        String imsi = "";
        String sInfo = readInfoFile();
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                JSONObject jsonObj = new JSONObject(sInfo);
                imsi = jsonObj.optString("imsi");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // After normalising to "", any value longer than 20 characters is reported as "", which
        // makes getImsi fall through to the system or to a generated value.
        imsi = TextUtils.isEmpty(imsi) ? "" : imsi;
        if (imsi.length() > 20) {
            return "";
        }
        return imsi;
    }

    public static void setDfid(String dfid) {
        KeyValue.put("dfid", dfid);
    }

    public static String readInfoFile() {
        // Returns only the first line of the file, or "" when the file is missing, its first line
        // is empty, or reading fails.
        BufferedReader br = null;
        String content = "";
        try {
            File file = new File(STORAGE_DIR, STORAGE_FILE);
            if (file.exists()) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String fRead = br.readLine();
                if (!TextUtils.isEmpty(fRead)) {
                    content = fRead;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public static String getDeviceName(Context ctx) {
        // Hashes IMEI + MAC only. Unlike getUniqueId it omits the IMSI, so it never depends on a
        // generated value; a null hash becomes "".
        String imei = getImei(ctx);
        String mac = getMacAddress(ctx);
        String deviceName = MD5Util.getMD5((imei + mac).getBytes());
        return deviceName == null ? "" : deviceName;
    }
}
