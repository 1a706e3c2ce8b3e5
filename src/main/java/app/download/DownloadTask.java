/*
 * Holds the mutable state of one download, stored in DownloadManager's list and found there by
 * url. DownloadThread updates totalBytes, downloadedBytes, status and unzipDir through
 * DownloadManager's setters rather than through the object itself. totalBytes defaults to 1, and
 * addTask resets it to 1 on retry. notifyId defaults to 3, below the minimum of 50 that
 * DownloadManager.nextNotifyId hands out.
 */
package app.download;

import android.app.Notification;

public class DownloadTask {

    /**
     * 通知 id
     */
    public int notifyId = 3;

    /**
     * 文件保存路径，目录路径
     */
    public String filePath = "";

    /**
     * 下载地址
     */
    public String url = "";

    /**
     * 是否需要自动解压
     */
    public boolean unzip = false;

    public String unzipPath = "";

    /**
     * 文件总长度，单位Byte
     */
    public  long totalBytes = 1;

    /**
     * 已经下载长度，单位Byte
     */
    public long downloadedBytes = 0;

    /**
     * 任务执行状态，0：等待
     *             1：文件下载中
     *             2：文件下载完成
     *             3：正在解压
     *             404：出错
     */
    public int status = 0;

    public String appName = "";

    /**
     * 解压出来的路径
     */
    public String unzipDir = "";

    /**
     * 当前通知栏对象
     */
    public Notification notification = null;

    /**
     * 该任务是否已经进入通知栏
     */
    public boolean showNotification = false;

    /**
     * 任务是否已经取消
     */
    public boolean cancelled = false;

    /**
     * 安装包的MD5
     */
    public String apkMd5 = "";

    /**
     * 是否静默（不弹提示、不安装、不显示通知栏）
     */
    public boolean silent = false;
    /**
     * 是否展示
     */
    public boolean visible = true;

    public int versionCode = 0;
}
