/*
 * String-based conversions between plain amounts and units of ten thousand, plus rounding helpers.
 * The two converters return "0" on any failure, while the formatters throw on bad input.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 钱的一些处理
 */

public class MoneyUtils {

    /**
     * "123456" becomes 12.3456f and is formatted as "12.35". A non-integer such as "12.5" fails
     * parseInt, so the method returns "0".
     */
    public static String yuanToWan(String money) {
        try {
            int fen = Integer.parseInt(money);
            float wan = fen / 10000f;
            return formatPrice(String.valueOf(wan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


    /**
     * "3.5" becomes 35000. The int cast truncates toward zero, so float error can drop a unit.
     */
    public static String wanToYuan(String money) {
        try {
            float wan = Float.parseFloat(money);
            int yuan = (int) (wan * 10000);
            return yuan + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


    /**
     * Rounds with HALF_EVEN using '.' as the separator, then formats with the default locale,
     * which may print a comma. For example, "12.3456" gives "12.35".
     */
    public static String formatPrice(String price) {
        float value = Float.parseFloat(price);
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        value = Float.parseFloat(df.format(value));
        return String.format("%.2f", value);
    }

    /**
     * Same two steps to one decimal: 2.46f gives "2.5".
     */
    public static String formatPriceOneDecimal(float price) {
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
        price = Float.parseFloat(df.format(price));
        return String.format("%.1f", price);
    }
}
