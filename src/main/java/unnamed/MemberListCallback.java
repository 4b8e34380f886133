package unnamed;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/**
 * The owner has left his shared album with its pictures cleared, which deletes it: the lists are
 * told to reload and the album's screen closes.
 */
public class MemberListCallback extends BaseAlbumActivity.ResourceToastCallback<Object> {
    public final ShareAlbumActivity owner;

    public MemberListCallback(ShareAlbumActivity owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        owner.showToastRes(R.string.component_album_delete_success);
        BRouterMessageBus.get(Common.UPDATE_PIC_LIST).post("update_pic_list");
        owner.closeActivity();
    }
}
