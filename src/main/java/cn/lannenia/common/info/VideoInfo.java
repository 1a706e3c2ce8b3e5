/*
 * Plain holder for a video's cover bitmap, pixel size and duration.
 */
package cn.lannenia.common.info;

import android.graphics.Bitmap;

public class VideoInfo {


    public Bitmap videoCover;
    public int width;
    public int height;
    public long duration;
}
