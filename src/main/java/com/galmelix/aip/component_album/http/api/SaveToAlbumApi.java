/*
 * Holds a Serializable RequestBody naming a manage id, a category id and a list of Info entries,
 * and hands it to the service's saveToAlbum call, which yields a SavePic2AlbumBean inside a
 * BaseResult.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;

import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;

public class SaveToAlbumApi extends AlbumHttpApi {


    public RequestBody body;


    public SaveToAlbumApi(RequestBody body) {
        this.body = body;
    }

    @Override
    public Observable<BaseResult<SavePic2AlbumBean>> getObservable(AlbumHttpService service) {
        return service.saveToAlbum(body);
    }

    /**
     * One album entry wrapping a nullable Integer id; the empty constructor leaves id null, so a
     * body built that way sends no id for the entry.
     */
    public static class Info implements Serializable {

        public Integer id;

        public Info(Integer id) {
            this.id = id;
        }

        public Info() {
        }
    }

    public static class RequestBody implements Serializable {

        public int manageId;

        public List<Info> albums;

        public int albumCategoryId;
    }
}
