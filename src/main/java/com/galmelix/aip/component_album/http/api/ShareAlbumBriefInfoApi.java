/*
 * Looks up brief info for one shared album: the int album id given to the constructor goes
 * unchanged to the service's getAlbumBriefInfo, returning a ShareAlbumBriefBean in a BaseResult.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;

import io.reactivex.Observable;

public class ShareAlbumBriefInfoApi extends AlbumHttpApi {

    public int mAlbumId;

    public ShareAlbumBriefInfoApi(int albumId) {
        this.mAlbumId = albumId;
    }


    @Override
    public Observable<BaseResult<ShareAlbumBriefBean>> getObservable(AlbumHttpService service) {
        return service.getAlbumBriefInfo(mAlbumId);
    }
}
