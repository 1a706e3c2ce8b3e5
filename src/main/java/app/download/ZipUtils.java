/*
 * Extracts a ZIP archive entry by entry into a target directory and rejects any entry whose
 * resolved path falls outside that directory. unzip streams each entry through ZipInputStream. It
 * creates folders for directory entries and parent folders for file entries, then returns the
 * target path string. checkEntryName runs before each entry is written, so an escaping name stops
 * extraction with an IOException, leaving earlier entries on disk.
 */
package app.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压指定的ZIP文件到指定路径
     *
     * @param zipFile    要解压的ZIP文件路径
     * @param outPathStr 要解压到某个指定的目录下
     * @return 解压目录，ZIP文件不存在时返回"-1"
     * @throws Exception
     */
    public static String unzip(String zipFile, String outPathStr)
            throws Exception {
        File file = new File(zipFile);
        if (!file.exists()) {
            // A missing file is reported by the string "-1" rather than an exception, and
            // DownloadThread stores that string unchanged.
            return "-1";
        }
        //将被解压文件写入输入流
        FileInputStream in = new FileInputStream(file);
        // 将文件流输入zip流中
        ZipInputStream zin = new ZipInputStream(in);
        File compressDir = new File(outPathStr);
        // 创建这个解压目录
        compressDir.mkdirs();
        ZipEntry entry = null;
        File entryFile = null;
        FileOutputStream out = null;
        BufferedOutputStream bos = null;
        // 循环解压zip中的文件
        while ((entry = zin.getNextEntry()) != null) {
            // Checked before anything is created for the entry, so a name such as ../x throws
            // before touching the file system.
            checkEntryName(compressDir, entry.getName());
            // 判断条目是否为文件夹 如果为文件夹创建文件夹
            if (entry.isDirectory()) {
                File tempFile = new File(outPathStr, entry.getName());
                if (!tempFile.exists()) {
                    if (!tempFile.mkdirs()) {
                        throw new IOException("Cannot create dir: " + tempFile);
                    }
                }
                zin.closeEntry();
            }
            // A separate test rather than else: a directory entry was already closed above and
            // skips this block.
            if (!entry.isDirectory()) {
                entryFile = new File(outPathStr, entry.getName());
                // An archive may hold a file without a separate entry for its folder.
                entryFile.getParentFile().mkdirs();

                out = new FileOutputStream(entryFile);

                bos = new BufferedOutputStream(out);

                int b;
                byte[] buffer = new byte[1024];
                // ZipInputStream returns -1 at the end of the current entry, not the archive, so
                // this loop copies exactly one entry.
                while ((b = zin.read(buffer)) != -1) {
                    bos.write(buffer, 0, b);
                }
                bos.close();
                out.close();
                zin.closeEntry();
            }
        }
        in.close();
        zin.close();
        return outPathStr;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. For example, base /d with
     * entry ../x resolves to /x, which is neither /d nor under /d/, so it throws. The added
     * separator stops /dx from passing as inside /d.
     */
    private static void checkEntryName(File dir, String name) throws IOException {
        String base = dir.getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(base + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
    }
}
