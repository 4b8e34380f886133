/*
 * Static helpers that map a string to an integer type code, close an output stream while logging
 * rather than throwing on failure, and compress a byte array in the zlib deflate format.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * 描述: 数据操作工具类
 */
public final class DataUtils {

    /**
     * "preins" -> 2, "maint" -> 1, 其他 -> 0
     */
    public static int toTypeCode(String body) {
        // Calling equals on the literal makes a null body fall through to 0 instead of throwing.
        if ("preins".equals(body)) {
            return 2;
        } else if ("maint".equals(body)) {
            return 1;
        }
        return 0;
    }

    /**
     * close OutputStream
     */
    public static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LogUtils2.error("StreamUtil", "closeStream(): Exception: close OutputStream error!");
            }
        }
    }

    /**
     * 压缩
     */
    public static byte[] deflate(byte[] data) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // Output is drained in 1 KB chunks until finished() is true; finish() must come first or
        // finished() never becomes true.
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        byte[] output = outputStream.toByteArray();
        // end() frees the native deflater memory; the result is already held in the array from
        // toByteArray().
        deflater.end();
        closeQuietly(outputStream);
        return output;
    }
}
