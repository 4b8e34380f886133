/*
 * Hashes both strings plus the current time in milliseconds with SHA-256 over UTF-8 bytes, then
 * hands that time and the 32-byte digest to the callback, which is skipped when null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class TokenGenerator {

    public interface TokenCallback {
        void onGenerated(long timestamp, byte[] bytes);
    }

    public static void generate(String str1, String str2, TokenCallback callback) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        long timestamp = System.currentTimeMillis();
        String words = str1 + str2 + timestamp;
        try {
            byte[] bytes = md.digest(words.getBytes("UTF-8"));
            if (callback != null) {
                callback.onGenerated(timestamp, bytes);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch only logs and returns without calling
            // back.
            LogUtils2.error("Generator","getHmac(): UnsupportedEncodingException: "
                    + "Exception when writing the log file.");
            return;
        }
    }
}
