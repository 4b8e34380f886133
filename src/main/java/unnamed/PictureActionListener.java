package unnamed;

/**
 * Actions of the viewer's bottom bar.
 */
public interface PictureActionListener {
    void onUpload();

    /** Upload is running: open the transfer list. */
    void onOpenTransfer();

    void onDownload();

    void onCollect();

    void onPush();

    void onNone();

    void onOpenFile();

    /** Open the recycle bin. */
    void onRecycle();

    void onMore();
}
