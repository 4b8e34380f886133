package unnamed;

import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumMemberActivity;

/** The owner confirmed removing one member: the member at that row is removed from the album. */
public class ConfirmDeleteCallback implements DeleteMemberDialog.Callback {
    public final ShareAlbumMemberActivity owner;
    public final int userId;
    public final int position;

    public ConfirmDeleteCallback(ShareAlbumMemberActivity owner, int userId, int position) {
        this.owner = owner;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onConfirm(int clearType) {
        ShareAlbumMemberActivity.removeMember(owner, userId, clearType, position);
    }
}
