package unnamed;

import android.view.View;

import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;

/** The owner's confirmation to delete a shared album: the album is deleted on confirm. */
public class DeleteAlbumListener implements ConfirmListener {
    public final ShareAlbumActivity owner;

    public DeleteAlbumListener(ShareAlbumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmClick(View view) {
        ShareAlbumActivity.deleteAlbum(owner);
    }
}
