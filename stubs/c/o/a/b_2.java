// Stand-in for Matisse's MimeType (com.zhihu.matisse.MimeType, obfuscated as c.o.a.b): the picker's media types.
package c.o.a;

import java.util.EnumSet;
import java.util.Set;

public enum b_2 {
    JPEG("image/jpeg"),
    PNG("image/png"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    public final String mimeType;

    b_2(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * ofVideo: every video type.
     */
    public static Set<b_2> c() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }
}
