/*
 * Routes the server's reply to an album-creation request back to the screen that made it, and the
 * constructor chosen decides whether fragment or activity is set. On success the matching list is
 * requested again. A server refusal shows the server's own message, while a thrown error shows a
 * fixed failure text. Loading and completion need no action.
 */
package unnamed;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumListActivity;
import com.galmelix.iot.component_album.R;

/**
 * The reply to creating an album, from the albums tab or the shared-album list: a created album
 * reloads the list it belongs in; a refused one shows the server's message.
 */
public class CreateAlbumCallback implements Resource.OnHandleCallback<Object> {
    public final NewAlbumFragment fragment;
    public final ShareAlbumListActivity activity;
    public final int categoryId;

    /**
     * For the albums tab, where categoryId decides in onSuccess whether the shared or the personal
     * album list is requested again.
     */
    public CreateAlbumCallback(NewAlbumFragment fragment, int categoryId) {
        this.fragment = fragment;
        this.activity = null;
        this.categoryId = categoryId;
    }

    /**
     * For the shared-album list, where categoryId is fixed to the shared type, though onSuccess
     * tests activity first and so never reads it here.
     */
    public CreateAlbumCallback(ShareAlbumListActivity activity) {
        this.fragment = null;
        this.activity = activity;
        this.categoryId = NewAlbumFragment.CREATE_TYPE_SHARE;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(Object data) {
        if (activity != null) {
            ShareAlbumListActivity.reloadList(activity);
        } else if (categoryId == NewAlbumFragment.CREATE_TYPE_SHARE) {
            NewAlbumFragment.requestShareAlbums(fragment);
        } else {
            NewAlbumFragment.requestPersonalAlbums(fragment);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (activity != null) {
            activity.showToast(msg);
        } else {
            TipUtils.show(fragment.getContext(), msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (activity != null) {
            activity.showToastRes(R.string.component_album_create_new_album_fail);
        } else {
            TipUtils.show(fragment.getContext(), R.string.component_album_create_new_album_fail);
        }
    }

    @Override
    public void onCompleted() {
    }
}
