/*
 * Receives the member list of a shared album and hands it to the owning fragment only when the
 * list has at least one member.
 */
package unnamed;

import com.galmelix.aip.component_album.http.bean.ShareMemberListBean;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumFragment;

/** The members of a shared album, shown in the album's member grid. */
public class MembersCallback extends BaseAlbumFragment.ResourceCallback<ShareMemberListBean> {
    public final ShareAlbumFragment owner;

    public MembersCallback(ShareAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(ShareMemberListBean data) {
        // A null body, a null list and an empty list all skip dispatchMembers, so nothing reaches
        // the fragment.
        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
            ShareAlbumFragment.dispatchMembers(owner, data);
        }
    }
}
