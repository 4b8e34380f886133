package unnamed;

/**
 * Taps on the buttons of an album's bottom bar (CustomBottomView). A screen overrides the buttons
 * it shows; the others do nothing.
 */
public abstract class BottomActionListener {

    public void onUpload() {
    }

    public void onDownload() {
    }

    public void onCollect() {
    }

    public void onPush() {
    }

    public void onDynamicAlbum() {
    }

    public void onShare() {
    }

    public void onRename() {
    }

    public void onDelete() {
    }

    public void onMore() {
    }
}
