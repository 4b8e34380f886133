/*
 * Wraps deletePicFromShareAlbum with the DeletePicFromShareAlbumBody given at construction. The
 * field is public and not final, so it can be replaced before request runs. The response is
 * DetailHttpResult<Object>, which carries no typed payload.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.DeletePicFromShareAlbumBody;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class DeletePicFromShareAlbumApi extends DetailHttpApi {

    public DeletePicFromShareAlbumBody deleteBody;

    public DeletePicFromShareAlbumApi(DeletePicFromShareAlbumBody body){
        super();
        this.deleteBody = body;
    }

    @Override
    public Observable<DetailHttpResult<Object>> request(DetailHttpService service) {
        return service.deletePicFromShareAlbum(deleteBody);
    }
}
