/*
 * Declares key-value storage: put, putEncrypted taking aesKey and a Key, plus contains and matches
 * checks.
 */
package unnamed;

import android.content.Context;

import java.security.Key;

public interface SecureStore {
    void put(String key, String value);
    void putEncrypted(String key, String aesKey, Key asymmetricKey);
    boolean contains(String key, String desKey, Context context);
    boolean matches(String key, String aesKey, String desKey);
}
