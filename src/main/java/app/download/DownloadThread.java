/*
 * Fetches one URL on its own thread, saves the body under savePath, optionally unzips it, and
 * reports progress through DownloadManager and the listener. run marks the task as downloading,
 * opens the connection and passes it to download. download follows 301, 302 and 303 responses by
 * recursing through redirect. Progress is written to DownloadManager after every read, and a false
 * return there means the task was removed, so the thread stops. Completion, removal during the
 * read loop, and exceptions each raise DownloadManager.freeSlots by one while it is below
 * maxRunning.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lannenia.common.LogUtils;

import com.evlato.puma.download.DownloadMarketService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadThread extends Thread{

    /**
     * 任务id
     */
    public int taskId = 0 ;

    /**
     * 下载文件保存路径
     */
    public String savePath = "";

    /**
     * 下载文件网络链接
     */
    public String url = "";

    /**
     * 是否自动解压
     */
    public boolean autoUnzip = false;

    /**
     * 解压后的文件保存路径
     */
    public String unzipPath = "";

    public DownloadMarketService.DownloadThreadListener listener = null;

    /**
     * 下载线程构造
     * @param context 上下文（未使用）
     * @param taskId 任务id
     * @param autoUnzip 是否自动解压
     * @param unzipPath 解压后的保存路径
     * @param url 下载文件链接
     * @param listener 下载任务回调，下载完成，下载中，任务失败
     * @param savePath 下载文件保存路径
     */
    public DownloadThread(Context context,int taskId,boolean autoUnzip,String unzipPath,String url,DownloadMarketService.DownloadThreadListener listener,String savePath){
        this.taskId = taskId;
        this.autoUnzip = autoUnzip;
        this.unzipPath = unzipPath;
        this.savePath = savePath;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Opens a connection to the Location header with the same timeouts and headers as run, then
     * recurses into download, once per redirect hop. A missing Location makes new URL throw. That
     * exception, like any other here, reaches the calling download's catch, which marks the task
     * 404.
     */
    public final void redirect(HttpURLConnection conn) throws Exception{

        // This local shadows the field, so DownloadManager lookups in the nested download still
        // use the original this.url.
        String url = conn.getHeaderField("Location");
        Log.println(Log.ERROR,"Download","Download Redirects newUrl:"+url);
        HttpURLConnection httpConn = (HttpURLConnection)new URL(url).openConnection();
        httpConn.setConnectTimeout(10*1000);// 设置超时间
        httpConn.setReadTimeout(20*1000);// 设置超时间
        httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        httpConn.setInstanceFollowRedirects(true);
        httpConn.connect();

        download(httpConn);
    }

    /**
     * 执行下载，并通过回调标记下载过程
     * @param conn 已建立的连接
     */
    public final void download(HttpURLConnection conn){
        try{
            int responseCode = conn.getResponseCode();
            LogUtils.e("Download","Download code:"+responseCode);

            // Taken from the connection rather than this.url, so the fallback file name comes from
            // the URL actually fetched.
            String requestUrl = conn.getURL().toString();
            if(responseCode == 302 || responseCode == 301 || responseCode == 303){
                redirect(conn);
                return;
            }

            LogUtils.e("Download","Download start");

            // -1 when the server sends no Content-Length; it is stored as is.
            int totalLen = conn.getContentLength();
            // 这次下载任务已经被取消
            if(!DownloadManager.setTotalBytes(this.url,totalLen)){
                // A false return means the task is no longer in DownloadManager, so the download
                // is abandoned before any read. No listener is called and freeSlots is not
                // changed.
                return ;
            }

            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is,256);
            PushbackInputStream in =new PushbackInputStream(bis);

            File file = new File(this.savePath);
            if(!file.exists()){
                file.mkdirs();
            }

            String fileName = conn.getHeaderField("Content-Disposition");
            if(TextUtils.isEmpty(fileName) || !fileName.contains("filename=")){
                if(requestUrl.contains("?") ) {
                    fileName = requestUrl.substring(0, requestUrl.indexOf("?"));
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                }else{
                    fileName = requestUrl.substring(requestUrl.lastIndexOf("/")+1);
                }
            }else{
                // Everything after filename= is URL-decoded as UTF-8 and quotes are removed. For
                // example, attachment; filename="a%20b.zip" gives a b.zip.
                fileName = URLDecoder.decode(fileName.substring(fileName.indexOf("filename=")+9), "UTF-8").replaceAll("\"", "");
            }

            // Only the last name segment is kept, so the file stays inside the download directory.
            fileName = new File(fileName).getName();
            File dataFile = new File(this.savePath,fileName);
            if(!dataFile.exists()){
                dataFile.createNewFile();
            }

            // FileOutputStream truncates an existing file, so a retry writes from the start.
            BufferedOutputStream fos =new BufferedOutputStream(new FileOutputStream(dataFile),256);
            int readCount = 0;
            int downloadedBytes = 0;
            byte[] buffer = new byte[128];

            // onConnected fires only after the response code is checked and the output file is
            // ready.
            if(listener != null){
                this.listener.onConnected(this.url);
            }
            // Reads up to 128 bytes at a time and pushes the running total to DownloadManager
            // after every chunk.
            while((readCount = in.read(buffer)) != -1){
                fos.write(buffer, 0, readCount);
                downloadedBytes += readCount;

                // 已经被取消了
                if(!DownloadManager.setDownloadedBytes(this.url,downloadedBytes)){
                    // Removal mid-download closes the streams and reports onError. The partly
                    // written file stays on disk.
                    in.close();
                    is.close();
                    conn.disconnect();
                    fos.close();

                    // 改变已经用完的下载数量
                    if( DownloadManager.freeSlots < DownloadManager.maxRunning ){
                        // The check above keeps freeSlots from rising past maxRunning.
                        DownloadManager.freeSlots ++;
                    }

                    if(listener != null){
                        listener.onError(this.taskId,this.url);
                    }
                    return ;
                }
            }

            in.close();
            is.close();
            conn.disconnect();
            fos.close();

            // Unzips only when the saved name ends in .zip in any letter case, autoUnzip is set
            // and unzipPath is non-empty. Status 3 and onProgress are reported before extraction
            // begins.
            if(fileName.toLowerCase().endsWith(".zip") && this.autoUnzip && !unzipPath.equals("")){
                // 标记正在解压
                DownloadManager.setStatus(this.url,3);

                if(listener != null){
                    listener.onProgress(this.url);
                }

                // Returns unzipPath, or "-1" if the file is missing, and that value is stored as
                // the task's unzipDir. An exception here goes to the catch and marks the task 404
                // although the bytes were saved.
                String unzipDir = ZipUtils.unzip(dataFile.getAbsolutePath(),this.unzipPath);

                DownloadManager.setUnzipDir(this.url,unzipDir);
            }

            // 改变已经用完的下载数量
            if( DownloadManager.freeSlots < DownloadManager.maxRunning ){
                DownloadManager.freeSlots ++;
            }

            // Set only after any unzip step, so status 2 means extraction has also finished.
            DownloadManager.setStatus(this.url,2);

            if(this.listener != null){
                listener.onDownloaded(dataFile.getAbsolutePath(),this.url);
            }
        }catch (Exception e){

            // 改变已经用完的下载数量
            if( DownloadManager.freeSlots < DownloadManager.maxRunning ){
                DownloadManager.freeSlots ++;
            }

            // Every failure inside download, including one from redirect or unzip, ends here.
            // Status 404 lets addTask reset the task for a retry, and the listener gets onFinished
            // rather than onError.
            DownloadManager.setStatus(this.url,404);

            if(listener != null){
                this.listener.onFinished(this.url);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void run() {

        // Marked as downloading before connecting, so a connection failure moves the status
        // straight from 1 to 404.
        DownloadManager.setStatus(this.url,1);

        HttpURLConnection conn = null;
        try {
            URL iUrl = new URL(this.url);

            conn = (HttpURLConnection)iUrl.openConnection();

            conn.setConnectTimeout(10*1000);// 设置超时间
            conn.setReadTimeout(20*1000);// 设置超时间
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setInstanceFollowRedirects(true);

            conn.connect();

            download(conn);

        } catch (Exception e) {

            // 改变已经用完的下载数量
            if( DownloadManager.freeSlots < DownloadManager.maxRunning ){
                DownloadManager.freeSlots ++;
            }

            // Reached only for failures before download is called, since download catches its own
            // exceptions.
            DownloadManager.setStatus(this.url,404);

            if(this.listener != null){
                this.listener.onFinished(this.url);
            }

            e.printStackTrace();
        }
    }
}
