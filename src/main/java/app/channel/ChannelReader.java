package app.channel;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads the channel written into the installed APK's signing block at packaging time: the pair
 * with id CHANNEL_BLOCK_ID holds JSON such as {"channel":"huawei"}.
 */
public class ChannelReader {
    /**
     * Must match the id used when the channel was written, or getChannel returns null.
     */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String APK_SIG_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * Returns null when the APK cannot be read, has no signing block or carries no channel.
     */
    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            ByteBuffer value = findBlockValue(apk.getChannel(), CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            byte[] bytes = new byte[value.remaining()];
            value.get(bytes);
            // optString with a null fallback gives null when the key is missing.
            return new JSONObject(new String(bytes, "UTF-8")).optString("channel", null);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value of the id-value pair with this id in the block that sits right before the central
     * directory, or null when there is no such block or pair.
     */
    private static ByteBuffer findBlockValue(FileChannel apk, int id) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        // Less than 32 bytes cannot hold the 8-byte leading size plus the 24-byte footer of size
        // and magic.
        if (centralDirOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        if (!APK_SIG_BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, "US-ASCII"))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The size field excludes itself. For example, size 4096 with the directory at offset
        // 10000 gives a start of 10000 - 4096 - 8 = 5896.
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        // Reads only the pairs, skipping the leading size and the trailing 24-byte footer.
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairSize = pairs.getLong();
            // A pair must hold at least its 4-byte id and fit in what is left; otherwise the block
            // is treated as absent.
            if (pairSize < 4 || pairSize > pairs.remaining()) {
                return null;
            }
            int pairId = pairs.getInt();
            int valueSize = (int) (pairSize - 4);
            if (pairId == id) {
                ByteBuffer value = pairs.slice();
                value.limit(valueSize);
                return value;
            }
            pairs.position(pairs.position() + valueSize);
        }
        return null;
    }

    /**
     * Finds the end-of-central-directory record from the end of the file (it may be followed by a
     * comment of up to 65535 bytes) and returns the central directory offset it names, or -1.
     */
    private static long findCentralDirOffset(FileChannel apk) throws IOException {
        long fileSize = apk.size();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            // The comment length must end exactly at the file's end, so signature bytes inside a
            // comment are skipped.
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(FileChannel apk, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // Loops because one read may return fewer bytes; a negative return means the file is
            // shorter than asked.
            if (apk.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
