package unnamed;

/**
 * How the scanner was started: by the app itself (NATIVE_APP_INTENT) or not yet known (NONE).
 */
public enum DecodeMode {
    NONE, NATIVE_APP_INTENT
}
