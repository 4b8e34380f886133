package unnamed;

/**
 * Album types passed to the add-to-album page, and the names the detail component uses on the
 * message bus.
 */
public class AlbumTypeConst {
    /** 个人相簿 */
    public static final int ALBUM_TYPE_MINE = 3;
    /** 共享相簿 */
    public static final int ALBUM_TYPE_SHARE = 7;
    /** Bus channel for the logged-in user. */
    public static final String KEY_USER_INFO = "user_info";

    /** Set by the component that loads this module. */
    public static String moduleName = "";
    public static String busName = KEY_USER_INFO;
}
