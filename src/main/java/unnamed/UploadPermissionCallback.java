package unnamed;

import com.galmelix.aip.component_album.http.bean.ChangePermissionBean;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumFragment;

/**
 * The server's answer to switching the members' upload permission: the fragment keeps the
 * permission the server now holds, and the switch shows it.
 */
public class UploadPermissionCallback extends BaseAlbumFragment.ResourceCallback<ChangePermissionBean> {
    public final ShareAlbumFragment owner;

    public UploadPermissionCallback(ShareAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(ChangePermissionBean data) {
        if (data != null) {
            owner.permission = data.permission;
            owner.uploadSwitch.setChecked(data.permission == ShareAlbumFragment.PERMISSION_ON);
        }
    }
}
