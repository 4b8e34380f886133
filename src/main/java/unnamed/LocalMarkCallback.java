package unnamed;

import com.galmelix.aip.component_album.http.bean.GetMediaIdBean;
import com.galmelix.aip.component_album.service.ShareAlbumPicUploadService;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's media ids for the phone's pictures a shared album is adding (by local mark,
 * "path;size"): pictures already in the cloud are added by id, the others are uploaded first.
 */
public class LocalMarkCallback extends ShareAlbumPicUploadService.ResourceCallbackAdapter<List<GetMediaIdBean>> {
    public final ShareAlbumPicUploadService owner;
    public final ArrayList<String> localMarks;

    public LocalMarkCallback(ShareAlbumPicUploadService owner, ArrayList<String> localMarks) {
        owner.super();
        this.owner = owner;
        this.localMarks = localMarks;
    }

    @Override
    public void onSuccess(List<GetMediaIdBean> data) {
        List<Integer> ids = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (String mark : localMarks) {
            Integer id = null;
            for (GetMediaIdBean bean : data == null ? new ArrayList<GetMediaIdBean>() : data) {
                if (mark.equals(bean.localMark)) {
                    id = bean.mediaId;
                }
            }
            if (id != null) {
                ids.add(id);
            } else {
                paths.add(mark.substring(0, mark.lastIndexOf(';') < 0 ? mark.length() : mark.lastIndexOf(';')));
            }
        }
        if (!ids.isEmpty()) {
            ShareAlbumPicUploadService.sendPicIds(owner, ids);
        }
        if (!paths.isEmpty()) {
            ShareAlbumPicUploadService.sendLocalPaths(owner, paths);
        }
    }
}
