/*
 * Looks up brief information for one album. The id given to the constructor is passed to
 * getAlbumBriefInfo, and the resulting Observable emits a MineHttpResult carrying a
 * ShareAlbumBriefBean from the album component.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription: 处理同盟跳转
 */
public class HandleAlbumSkipApi extends MineBaseApi {

    public int albumId;

    public HandleAlbumSkipApi(int albumId) {
        this.albumId = albumId;
    }

    @Override
    public Observable<MineHttpResult<ShareAlbumBriefBean>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getAlbumBriefInfo(albumId);
    }
}
