/*
 * Passes album requests from screens to the repository returned by AlbumRepository.getInstance()
 * and hands back the repository's MutableLiveData for the caller to observe. saveToAlbum is the
 * only method that builds a request body itself, and it reports through the listener it is given
 * instead of through LiveData.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.api.SaveToAlbumApi;
import com.galmelix.aip.component_album.http.bean.ChangePermissionBean;
import com.galmelix.aip.component_album.http.bean.CurrentShareAlbumListBean;
import com.galmelix.aip.component_album.http.bean.GetMediaIdBean;
import com.galmelix.aip.component_album.http.bean.InviteMemberBean;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.aip.component_album.http.bean.ShareMemberListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRepository;

public class ShareDetailViewModel extends ViewModel {
    /**
     * Obtained once per ViewModel instance; every method goes through it.
     */
    public final AlbumRepository repository = AlbumRepository.getInstance();

    public MutableLiveData<Resource<ShareAlbumBriefBean>> getAlbumBrief(int manageId) {
        return repository.getShareAlbumBrief(manageId);
    }

    public MutableLiveData<Resource<ShareMemberListBean>> getMembers(int manageId, int pageNum, int pageSize) {
        return repository.getAlbumMembers(manageId, pageNum, pageSize);
    }

    public MutableLiveData<Resource<InviteMemberBean>> inviteMember(int manageId, String friendId) {
        return repository.inviteMember(manageId, friendId);
    }

    /**
     * Calls the repository's deleteMember with the arguments unchanged. The member list screen
     * passes its clearType as type.
     */
    public MutableLiveData<Resource<Object>> removeMember(int manageId, int memberId, int type) {
        return repository.deleteMember(manageId, memberId, type);
    }

    /**
     * Forwards to the repository's exitAlbum, passing albumId and clearType unchanged.
     */
    public MutableLiveData<Resource<Object>> clearAlbum(int albumId, int clearType) {
        return repository.exitAlbum(albumId, clearType);
    }

    public MutableLiveData<Resource<ChangePermissionBean>> changePermission(int albumId, int permission) {
        return repository.changePermission(albumId, permission);
    }

    public MutableLiveData<Resource<CurrentShareAlbumListBean>> listShareAlbums(int albumId, int pageNum, int pageSize) {
        return repository.getCurrentShareAlbums(albumId, pageNum, pageSize);
    }

    public void saveToAlbum(int manageId, List<Integer> photoList, AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>> listener) {
        // Each photo id becomes one Info entry in albums, in list order. An empty list sends an
        // empty albums list, and a null list throws in the loop before any request is made. The
        // category id is fixed at 7 on every call.
        SaveToAlbumApi.RequestBody requestBody = new SaveToAlbumApi.RequestBody();
        requestBody.manageId = manageId;
        requestBody.albums = new ArrayList<>();
        requestBody.albumCategoryId = 7;
        for (int photoId : photoList) {
            SaveToAlbumApi.Info photo = new SaveToAlbumApi.Info(photoId);
            requestBody.albums.add(photo);
        }
        repository.saveToAlbum(requestBody, listener);
    }

    public MutableLiveData<Resource<Object>> updateCover(int albumId, int shareId, String url) {
        return repository.updateCover(albumId, shareId, url);
    }

    public MutableLiveData<Resource<Object>> moveAlbums(List<Integer> albumIds, int manageId) {
        // Forwards to the repository's removeAlbumPics with the ids and manageId unchanged.
        return repository.removeAlbumPics(albumIds, manageId);
    }

    public MutableLiveData<Resource<Object>> deleteAlbums(List<Integer> albumIds) {
        // Forwards to the repository's saveToMyCloud with the ids unchanged.
        return repository.saveToMyCloud(albumIds);
    }


    public MutableLiveData<Resource<List<GetMediaIdBean>>> getMediaIdsByLocalMarks(List<String> localMarkList) {
        return repository.getMediaIdsByLocalMarks(localMarkList);
    }
}
