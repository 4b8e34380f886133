/*
 * Changes an album's permission by passing the album id and permission value, stored by the
 * constructor, to changePermission when getObservable is called.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class ChangePermissionApi extends AlbumHttpApi {

    public int mAlbum;
    public int mPermission;

    public ChangePermissionApi(int id,int permission){
        mAlbum=id;
        mPermission=permission;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.changePermission(mAlbum,mPermission);
    }
}
