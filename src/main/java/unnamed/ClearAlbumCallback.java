package unnamed;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumFragment;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/** Leaving a shared album: once the server has taken the user out, the album's screen closes. */
public class ClearAlbumCallback extends BaseAlbumFragment.ResourceCallback<Object> {
    public final ShareAlbumFragment owner;

    public ClearAlbumCallback(ShareAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        BRouterMessageBus.get(Common.UPDATE_PIC_LIST).post("update_pic_list");
        owner.closeActivity();
    }
}
