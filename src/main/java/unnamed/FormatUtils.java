/*
 * Formats numbers for display: a 0–100 progress value as a percent string, a byte count as
 * megabytes through a string resource looked up by name, and a hex string as a byte array. The
 * three static methods share no state.
 */
package unnamed;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatUtils {
    public static String formatPercent(int progress) {
        //将progress转化为整型百分比
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        // Dividing by 100f gives the fraction the percent formatter expects; e.g. 45 becomes 0.45,
        // which prints as 45% in a typical locale.
        return format.format(progress / (float) 100);
    }

    public static String formatSize(Context context, long fileSize) {
        //得到文件大小
        if (fileSize == 0) {
            return context.getString(
                    ResUtils.getResourceId(context, "upsdk_storage_utils"), "0");
        }
        DecimalFormat df = null;
        // Sizes above 104857 bytes (about 0.1 MB) get one decimal and those above 10485 (about
        // 0.01 MB) get two; anything smaller leaves df null and shows the fixed "0.01".
        if (fileSize > 104857) { //100K以上

            df = new DecimalFormat("###.#");
        } else if (fileSize > 10485) {
            df = new DecimalFormat("###.##");
        }
        //Mb
        String unitStr;
        if (df != null) {
            // Example: 1572864 bytes / 1024 / 1024 = 1.5, which "###.#" prints as "1.5".
            unitStr = context.getString(
                    ResUtils.getResourceId(context, "upsdk_storage_utils"),
                    df.format((double) fileSize / 1024 / 1024));
        } else {
            unitStr = context.getString(
                    ResUtils.getResourceId(context, "upsdk_storage_utils"), "0.01");
        }
        return unitStr;
    }

    public static byte[] hexStringToBytes(String hexString) {
        char[] chars = hexString.toCharArray();
        // Two characters make one byte; an odd trailing character is dropped because the length is
        // halved by integer division.
        byte[] bytes = new byte[chars.length / 2];

        for (int i = 0; i < bytes.length; ++i) {
            int topDigit = Character.digit(chars[i * 2], 16);
            int bottomDigit = Character.digit(chars[i * 2 + 1], 16);
            int value = topDigit << 4 | bottomDigit;
            // Example "ff": 15 << 4 | 15 = 255, minus 256 gives -1, the signed value the byte
            // holds.
            if (value > 127) {
                value -= 256;
            }

            bytes[i] = (byte) value;
        }

        return bytes;
    }
}
