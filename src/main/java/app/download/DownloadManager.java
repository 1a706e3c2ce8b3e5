/*
 * Keeps a static list of download tasks, matched by URL, plus counters for download slots. Each
 * setter scans the list for the first task whose url equals the argument, updates one field and
 * returns whether a match was found. DownloadThread treats a false return as the task having been
 * removed and stops. addTask ignores a task whose URL is already listed. If that existing task had
 * failed with status 404, addTask resets it so it can run again.
 */
package app.download;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadManager {

    /**
     * Lookups walk this list in insertion order and act on the first URL match only.
     */
    public static ArrayList<DownloadTask> tasks = new ArrayList<>();

    /**
     * DownloadThread raises freeSlots only while it is below this value.
     */
    public static int maxRunning = 3;

    // 下载结束（完成、取消或出错）时加一，最多为3
    public static int freeSlots = 3;

    /**
     * 获取下一个可用的notifyId
     * @return 当前最大notifyId（至少49）加一
     */
    public static int nextNotifyId(){
        // Starts at 49, so with no tasks, or only lower ids, the first id handed out is 50. For
        // example, tasks with ids 3 and 60 give 61.
        int id = 49;

        for(DownloadTask task : tasks){
            if(task.notifyId > id){
                id = task.notifyId;
            }
        }

        return id + 1;
    }

    /**
     * 修改对应的下载任务状态
     * @param url 下载地址
     * @param status 0,等待，1下载中，2下载结束，3解压，404出错
     * @return 是否找到该任务
     */
    public static boolean setStatus(String url,int status){
        int size = tasks.size();
        int index = 0;

        for(; index < size ; index ++){
            if(tasks.get(index).url.equals(url)){
                tasks.get(index).status = status;
                break;
            }
        }
        // index reaches size only when the loop ends without a break, so this is true exactly when
        // a task matched.
        return index < size;
    }

    /**
     * Takes an int although the field is long. DownloadThread passes getContentLength(), which is
     * -1 when the server sends no length.
     */
    public static boolean setTotalBytes(String url,int totalBytes){
        int size = tasks.size();
        int index = 0;

        for(; index < size ; index ++){
            if(tasks.get(index).url.equals(url)){
                tasks.get(index).totalBytes = totalBytes;
                break;
            }
        }
        return index < size;
    }

    public static boolean setDownloadedBytes(String url,int downloadedBytes){
        int size = tasks.size();
        int index = 0;

        for(; index < size ; index ++){
            if(tasks.get(index).url.equals(url)){
                tasks.get(index).downloadedBytes = downloadedBytes;
                break;
            }
        }
        return index < size;
    }

    /**
     * 移除任务
     * @param url 下载链接
     * @return 是否移除成功
     */
    public static boolean removeTask(String url){
        int size = tasks.size();
        int index = 0;

        for(; index < size ; index ++){
            if(tasks.get(index).url.equals(url)){
                // Breaking right after the removal stops the loop from reading the shifted list.
                // Only the first match is removed.
                tasks.remove(index);
                break;
            }
        }

        return index < size;
    }

    /**
     * 设置解压路径
     * @param url 下载链接
     * @param unzipFilePath 解压路径
     * @return 是否找到该任务
     */
    public static boolean setUnzipDir(String url,String unzipFilePath){
        int size = tasks.size();
        int index = 0;

        for(; index < size ; index ++){
            if(tasks.get(index).url.equals(url)){
                tasks.get(index).unzipDir = unzipFilePath;
                break;
            }
        }

        return index < size;
    }

    public static void addTask(DownloadTask task){
        boolean existed = false;

        for(DownloadTask tmp : tasks){
            if(tmp.url.equals(task.url) ){
                existed = true;
                // A failed duplicate goes back to waiting with zero progress and totalBytes 1, the
                // same as DownloadTask's default. The passed-in task is never added in this
                // branch.
                if(tmp.status == 404 ){
                    tmp.status = 0;
                    tmp.downloadedBytes = 0;
                    tmp.totalBytes = 1;
                }
                break;
            }
        }

        if(!existed){
            tasks.add(task);
        }
    }

    public static DownloadTask findTask(String url){
        int size = tasks.size();
        int index = 0;

        for(; index < size ; index ++){
            if(tasks.get(index).url.equals(url)){
                break;
            }
        }

        if(index < size){
            return tasks.get(index);
        }else{
            // A miss returns a new default task (empty url, status 0) instead of null, and that
            // task is not added to the list.
            return new DownloadTask();
        }
    }
}
