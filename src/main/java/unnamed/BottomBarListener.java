package unnamed;

/**
 * Taps on the buttons of a bottom action bar. Each callback does nothing unless the screen
 * overrides it, since each bar shows only some of the buttons. On the common bottom bar
 * (OnBottomListener) each button's click hands on to the callback of the same name.
 */
public interface BottomBarListener extends OnBottomListener {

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

    default void onRename() {
    }

    @Override
    default void onUploadClick() {
        onUpload();
    }

    @Override
    default void onUploadingClick() {
    }

    @Override
    default void onDownloadClick() {
        onDownload();
    }

    @Override
    default void onCollectClick() {
        onCollect();
    }

    @Override
    default void onPushClick() {
        onPush();
    }

    @Override
    default void onDynamicAlbumClick() {
        onDynamicAlbum();
    }

    @Override
    default void onShareClick() {
        onShare();
    }

    @Override
    default void onDeleteClick() {
        onDelete();
    }

    @Override
    default void onMoreClick() {
        onMore();
    }
}
