/*
 * Renames an album: the id and new title given to the constructor are sent on each getObservable
 * call, the title wrapped in a fresh RequestBody and the id passed separately to updateAlbumInfo.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import java.io.Serializable;

import io.reactivex.Observable;

public class UpdateAlbumInfoApi extends AlbumHttpApi {

    public int mId;
    public String mNewTitle;

    public UpdateAlbumInfoApi(int id, String newTitle) {
        mId = id;
        mNewTitle = newTitle;
    }

    @Override
    public Observable getObservable(AlbumHttpService service) {
        return service.updateAlbumInfo(new RequestBody(mNewTitle), mId);
    }

    /**
     * Serializable body holding only newTitle; the empty constructor leaves it null.
     */
    public static class RequestBody implements Serializable {


        public String newTitle;

        public RequestBody(String newTitle) {
            this.newTitle = newTitle;
        }

        public RequestBody() {
        }
    }
}
