/*
 * Bound to one ShareAlbumMemberActivity and to the list position captured when the removal was
 * sent; onSuccess edits that activity's fields directly.
 */
package unnamed;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumMemberActivity;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/**
 * The server has removed a member: his row leaves the list, and the album's screens reload their
 * members.
 */
public class RemoveMemberCallback extends BaseAlbumActivity.ResourceToastCallback<Object> {
    public final ShareAlbumMemberActivity owner;
    public final int position;

    public RemoveMemberCallback(ShareAlbumMemberActivity owner, int position) {
        // owner.super() makes owner the enclosing instance of the inner ResourceToastCallback
        // class.
        owner.super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data) {
        // If the list has shrunk since the request began, nothing is removed, but the adapter is
        // still refilled from members.
        if (position >= 0 && position < owner.members.size()) {
            owner.members.remove(position);
        }
        if (owner.adapter != null) {
            owner.adapter.clear();
            owner.adapter.addAll(owner.members);
        }
        BRouterMessageBus.get(Common.DELETE_ALBUM_MEMBER).post("delete_album_member");
    }
}
