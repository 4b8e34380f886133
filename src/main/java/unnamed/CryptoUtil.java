/*
 * Declares string decoding and signature checking of bytes with a key and algorithm name.
 */
package unnamed;

public interface CryptoUtil {
    String decode(String text);

    boolean verifySignature(byte[] data, String signature, String key, String algorithm);
}
