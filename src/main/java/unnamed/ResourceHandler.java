package unnamed;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.base.PersonalDetailFragment;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/**
 * A story backed up as an album of its own: the user is told, and the album lists reload.
 */
public class ResourceHandler extends BaseAlbumFragment.ResourceCallback<Object> {
    public final PersonalDetailFragment owner;

    public ResourceHandler(PersonalDetailFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        owner.showToastRes(R.string.component_album_back_up_success);
        BRouterMessageBus.get(Common.UPDATE_PIC_LIST).post("update_pic_list");
    }
}
