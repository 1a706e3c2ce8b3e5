/*
 * Computes the app cache directory once, when the class loads, together with a download
 * subdirectory under it.
 */
package app.tracking;

import cn.lannenia.common.FileManager;

import com.evlato.puma.MyApplication;

public class CachePaths {

    public static final String cacheDir = FileManager.getCacheDirPath(MyApplication.getInstance());
    public static final String downloadDir = cacheDir + "/download/";// 下载目录
}
