/*
 * Computes MD5 digests as lowercase hex, for a byte array in memory or for a file streamed from
 * disk, where the result is compared with an expected value to check a downloaded package.
 */
package cn.lannenia.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 工具，结果为 32 位小写十六进制
 */
public class MD5Util {

    public static String getMD5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure yields an empty string rather than null.
        return "";
    }

    /**
     * 校验安装包：文件的 MD5 与下发的 MD5 一致（不区分大小写）时为 true，文件不存在或读取失败为 false
     *
     * @param apkPath 安装包路径
     * @param md5     下发的安装包 MD5
     */
    public static boolean isMatchApkMd5(String apkPath, String md5) {
        if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(apkPath);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so a large file never sits in memory whole.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Whitespace around the expected value is ignored, and so is letter case.
            return md5.trim().equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff maps the signed byte to 0-255 before formatting: byte -1 gives
            // "ff", byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
