/*
 * Finds the app's distribution channel name and caches it in the static channel field.
 * resolveChannel tries, in order, the cached value, ChannelReader, and an entry under META-INF in
 * the installed APK whose name starts with zhwnlchannel. If all of these are empty, it returns the
 * caller's default. getUmengChannelName adds a last fallback to the UMENG_CHANNEL manifest
 * meta-data. Once a non-empty value is cached, later calls skip every lookup.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.channel.ChannelReader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    /**
     * Shared cache of the resolved channel; null or empty means it has not been resolved yet.
     */
    public static String channel;

    /**
     * Uses an empty default, so the result is "" when no source yields a channel.
     */
    public static String getChannelName(Context context) {
        return resolveChannel(context, "");
    }

    /**
     * Reads the manifest only when the other sources give nothing. The meta-data value is turned
     * into a string, so a numeric 100 becomes "100", and that value is also cached.
     */
    public static String getUmengChannelName(Context context) {
        String channel = getChannelName(context);
        // 支持从meta-data的UMENG_CHANNEL读取，提供兼容
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object value = info.metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    channel = String.valueOf(value);
                    ChannelUtils.channel = channel;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public static String resolveChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // Writing the ChannelReader result into the cache even when it is empty is harmless,
        // because the next step overwrites it.
        channel = ChannelReader.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // 从 META-INF 下的渠道文件读取
        channel = readChannelFromMetaInf(context, "zhwnlchannel");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // The default is returned but never cached, so a later call repeats the full lookup.
        return defaultChannel;
    }

    /**
     * Opens the installed APK at sourceDir as a zip file and takes the first entry whose name
     * starts with META-INF/ plus the given name. It returns everything after that entry's first
     * underscore. For example, "META-INF/zhwnlchannel_abc_1" splits into three parts, giving
     * "abc_1".
     */
    public static String readChannelFromMetaInf(Context context, String channelFileName) {
        String apkPath = context.getApplicationInfo().sourceDir;
        String entryPrefix = "META-INF/" + channelFileName;
        ZipFile apkFile = null;
        String channelEntry = "";

        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // We are looking specifically for the channel file
                String entryName = entry.getName();
                // This is a prefix match, so the entry name must carry the channel after an
                // underscore rather than be exactly the file name.
                if (entryName.startsWith(entryPrefix)) {
                    channelEntry = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On a read error channelEntry stays "", which falls through to an empty result.
            e.printStackTrace();
        } finally {
            // The zip file is closed in every case, including after an early break or an
            // exception.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // If no entry was found, the entry has no underscore, or nothing follows the underscore,
        // the split has fewer than two parts and "" is returned.
        String[] split = channelEntry.split("_");
        if (split.length >= 2) {
            return channelEntry.substring(split[0].length() + 1);
        }

        return "";
    }
}
