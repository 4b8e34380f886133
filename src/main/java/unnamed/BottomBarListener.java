package unnamed;

/**
 * Taps on the buttons of a bottom action bar. Each callback does nothing unless the screen
 * overrides it, since each bar shows only some of the buttons.
 */
public interface BottomBarListener {

    default void onUpload() {
    }

    default void onDownload() {
    }

    default void onCollect() {
    }

    default void onPush() {
    }

    default void onDynamicAlbum() {
    }

    default void onShare() {
    }

    default void onDelete() {
    }

    default void onMore() {
    }

    default void onEdit() {
    }

    default void onOpenImage() {
    }
}
