package unnamed;

/**
 * Clicks of the buttons of the common bottom bar (CommonBottomBarView).
 */
public interface OnBottomListener {
    void onUploadClick();

    void onUploadingClick();

    void onDownloadClick();

    void onCollectClick();

    void onPushClick();

    void onDynamicAlbumClick();

    void onShareClick();

    void onDeleteClick();

    void onMoreClick();
}
