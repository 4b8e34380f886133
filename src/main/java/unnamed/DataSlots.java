/*
 * Static placeholder API whose fetch, release and status overloads ignore all their arguments, so
 * callers see the same result whether they pass an id, an object, or extra long and object data.
 */
package unnamed;

/**
 * No-op stubs: every lookup returns null or 0 and every release does nothing.
 */
@VersionInfo(version = "1.2")
public class DataSlots {
    /**
     * The generic return type lets a caller assign the null result to any reference type without a
     * cast, so every caller of any fetch overload must handle null.
     */
    public static <T> T fetch(int id) {
        return null;
    }

    public static void release(int id) {

    }

    /**
     * Returns 0 for any id, including negative or unknown ones, and every other status overload
     * does the same whatever its argument count.
     */
    public static int status(int id) {
        return 0;
    }

    public static <T> T fetch(Object anyData) {
        return null;
    }

    public static void release(Object anyData) {

    }

    public static int status(Object anyData) {
        return 0;
    }

    public static int status(int id, long longData, Object anyData) {
        return 0;
    }

    public static int status(int id, long longData1, long longData2, Object anyData) {
        return 0;
    }

    public static int status(int id, Object anyData1, Object anyData2) {
        return 0;
    }

    public static int status(int id, Object anyData1, Object anyData2, Object anyData3, Object anyData4) {
        return 0;
    }

    public static <T> T fetch(int id, long longData, Object anyData) {
        return null;
    }

    public static <T> T fetch(int id, long longData1, long longData2, Object anyData) {
        return null;
    }

    public static <T> T fetch(int id, Object anyData1, Object anyData2) {
        return null;
    }

    public static <T> T fetch(int id, Object anyData1, Object anyData2, Object anyData3, Object anyData4) {
        return null;
    }


}
