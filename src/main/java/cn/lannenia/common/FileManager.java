/*
 * Static helpers for files on an Android device: copying a file into a directory under a name
 * derived from a URL-like string, finding that copy again, deleting files or whole trees,
 * renaming, reading a stream as text, copying by channels, and reading a video's cover frame, size
 * and duration. The three-argument copyFile, getLoadFileName and renameFile all derive the name
 * the same way: cut at the first '?', URL-decode, and keep what follows the last '/'. Because of
 * that, getLoadFileName finds exactly the file that copyFile writes for the same name and
 * directory. Every method is static and no state is shared between them.
 */
package cn.lannenia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import cn.lannenia.common.info.VideoInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;

public class FileManager {

    /**
     * Copies the file at originFilePath into copyDirPath, naming the copy after the last path
     * segment of fileName with any query removed and URL-decoding applied. Returns null when the
     * source is missing.
     */
    public static File copyFile( String originFilePath, String fileName, String copyDirPath) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        File originFile = new File(originFilePath);
        if(originFile.exists()){

            if (fileName != null) {
                // Example: "media/clip%201.mp4?t=5" is cut to "media/clip%201.mp4" and then
                // decoded to "media/clip 1.mp4"; a name without '?' is only decoded.
                fileName = URLDecoder.decode(fileName.contains("?") ? fileName.substring(0, fileName.indexOf("?")) : fileName);
            }
            // lastIndexOf returns -1 when there is no '/', so the +1 yields 0 and the whole name
            // is kept; "media/clip 1.mp4" gives "clip 1.mp4".
            String toFileName = fileName.substring(fileName.lastIndexOf("/") +1);

            File copyFileDir = new File(copyDirPath);
            if(!copyFileDir.exists()){
                copyFileDir.mkdirs();
            }

            // The name is appended to copyDirPath without a separator, so copyDirPath must end
            // with one for the copy to land inside that directory.
            File copyFile = new File(copyDirPath + toFileName);
            // An existing copy is returned as is, even if its content differs from the source; a
            // copy that fails midway is deleted below, so it is rebuilt on the next call.
            if(copyFile.exists()){
                return copyFile;
            }

            try {
                 in = new BufferedInputStream(new FileInputStream(originFile));
                out = new BufferedOutputStream(new FileOutputStream(copyFile));

                int len = -1;
                // 5 KB buffer; only len bytes are written because the last read usually fills the
                // buffer only partly.
                byte[] b = new byte[1024*5];
                //每次读到低缓冲区，然后写入缓存目录
                while ((len = in.read(b)) != -1) {
                    out.write(b,0,len);
                }
                out.flush();
            } catch (IOException e) {
                copyFile.delete();
                throw e;
            } finally {
                if(in != null){
                    in.close();
                }
                if(out != null){
                    out.close();
                }
            }
            return copyFile;
        }
        return null;
    }

    /** 根据路径删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        // Depth first: children are removed before their directory, since File.delete does not
        // remove a directory that still has entries. A missing path returns at once, and every
        // delete result is ignored.
        File file = new File(path);
        if (!file.exists())
            return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++){
                    deleteFile(files[i].getPath());
                }
            }
        }

        file.delete();
    }

    /**
     * Same depth-first removal as deleteFile, but starting from a File; a path that is neither a
     * file nor a directory, such as one that does not exist, is left untouched.
     */
    public static void deleteFilePath(File path) {
        if (path.isFile()) {
            path.delete();
        } else if (path.isDirectory()){
            File[] files = path.listFiles();
            if (files == null || files.length == 0){
                path.delete();
            }else {
                for (int i = 0; i < files.length; i++) {
                    deleteFilePath(files[i]);
                }
                path.delete();
            }
        }
    }

    public static String getCacheDirPath(Context context) {
        String cachePath = "";
        // External cache is tried when storage is mounted or built in (not removable);
        // getExternalCacheDir can still return null, and then the internal cache directory is
        // used, as it is when removable storage is absent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if(context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getAbsolutePath();
            }else{
                cachePath = context.getCacheDir().getAbsolutePath();
            }
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }
    /**
     * Returns the full path of the copy that the three-argument copyFile would write for loadUrl
     * into copyDirPath, or null when that file is absent or loadUrl is null or empty; copyDirPath
     * is created as a side effect.
     */
    public static String getLoadFileName(String loadUrl, String copyDirPath) {
        String foundFilePath = null;
        if (loadUrl != null && (loadUrl == null || !loadUrl.equals(""))) {
            String fileName = loadUrl;

            fileName = URLDecoder.decode(fileName.contains("?") ? fileName.substring(0, fileName.indexOf("?")) : fileName);
            String toFileName = fileName.substring(fileName.lastIndexOf("/") +1);

            File copyFileDir = new File(copyDirPath);
            if(!copyFileDir.exists()){
                copyFileDir.mkdirs();
            }

            File copyFile = new File(copyDirPath + toFileName);
            if(copyFile.exists()){
                foundFilePath = copyDirPath + toFileName;
            }

        }
        return foundFilePath;
    }

    /**
     * Returns null when no frame can be extracted or the path is rejected with
     * IllegalArgumentException.
     */
    public static VideoInfo getVideoInfoFromFile(String filePath){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        VideoInfo videoInfo = new VideoInfo();
        try {
            retriever.setDataSource(filePath);
            // getFrameAtTime with no argument returns a representative frame chosen by the
            // retriever, or null when none can be found.
            Bitmap videoCover = retriever.getFrameAtTime();
            if(videoCover!= null){
                videoInfo.videoCover = videoCover;
                videoInfo.width = videoInfo.videoCover.getWidth();
                videoInfo.height = videoInfo.videoCover.getHeight();
                videoInfo.duration = StringUtils.parseStringLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }else{
                videoInfo = null;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            videoInfo = null;
        } finally {
            // release runs on every path to free the retriever; its IOException is only logged, so
            // it does not replace the returned value.
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return videoInfo;
    }

    /**
     * 读取txt文件的内容
     *
     * @param is 想要读取的输入流
     * @return the text, or null when reading fails partway
     */
    public static String readFileByLines(InputStream is) {
        String content ="";
        BufferedReader reader = null;
        try {

            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            //分行读取
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so a stream holding
                // "a\nb" yields "ab"; an empty stream yields "".
                content = content + line;
            }

        } catch (IOException e) {

            e.printStackTrace();
            content = null;

        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the caller's stream; an error while closing
                    // is ignored.
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return content;
    }

    /**
     * Renames within the same parent directory, deriving the new name as copyFile does;
     * "/data/x/tmp.bin" with "media/v%201.mp4?t=1" becomes "/data/x/v 1.mp4". Returns false when
     * the source is missing or renameTo fails.
     */
    public static boolean renameFile(String filePath, String fileName) {
        File originalFile = new File(filePath);
        if(!originalFile.exists()){
            return false;
        }
        if (fileName != null) {
            fileName = URLDecoder.decode(fileName.contains("?") ? fileName.substring(0, fileName.indexOf("?")) : fileName);
        }
        String toFileName = fileName.substring(fileName.lastIndexOf("/") +1);
        File newFile = new File(originalFile.getParent() + "/"+toFileName);
        return originalFile.renameTo(newFile);
    }

    /**
     * Copies the whole file through channels; an existing destination is truncated. Errors are
     * logged and reported as false, as is a missing source.
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        File sourceFile = new File(sourcePath);
        File destFile = new File(destPath);
        if (!sourceFile.exists()) {
            return false;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            /*
             * 直接进行文件复制
             */
            outChannel = new FileOutputStream(destFile).getChannel();
            inChannel = new FileInputStream(sourceFile).getChannel();

            // A single transferTo call may move fewer bytes than requested, so it is repeated until
            // the whole source is copied or nothing more moves.
            long size = sourceFile.length();
            long position = 0;
            // moved starts at 1 only so the loop is entered; an empty source has size 0, skips the
            // loop and returns true with an empty destination.
            long moved = 1;
            while (position < size && moved > 0) {
                moved = inChannel.transferTo(position, size - position, outChannel);
                position += moved;
            }
            // False when transferTo stops moving bytes before size is reached, for example when
            // the source shrank after its length was read.
            return position == size;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outChannel != null) {
                    outChannel.close();
                }

                if (inChannel != null) {
                    inChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
