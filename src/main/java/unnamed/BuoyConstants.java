/*
 * Holds the log tag used under the BuoyCore name.
 */
package unnamed;

public final class BuoyConstants {
  public static final String TAG = "BuoyCore";
}
