/*
 * Adds photos to a shared album, taking a JSON list of media items from a bound activity.
 * startUpload records the activity and album id, then parses the list and splits it into local
 * pictures (id -1) and pictures that already have server ids. Local pictures go to a view-model
 * lookup keyed by "path;volume" marks, and the result is handed to LocalMarkCallback. Known ids go
 * straight to the album-save request, whose result is reported by toast and followed by a
 * list-refresh event on the message bus. The public fields and static helpers let outside code
 * read this state and reach the private upload steps.
 */
package com.galmelix.aip.component_album.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.ShareDetailViewModel;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalMarkCallback;
import unnamed.ToastUtil2;
import unnamed.UploadImageInfoManager;

/**
 * 共享相册中图片操作
 */
public class ShareAlbumPicUploadService extends Service {

    /**
     * Shared list of pending picture ids, exposed through getPicIds and cleared after every
     * successful album save.
     */
    public List<Integer> picIds = new ArrayList<>();

    public List<String> localMarks = new ArrayList<>();
    /**
     * Serves as both the ViewModel scope and the LiveData lifecycle owner, so it must be set
     * before either upload path runs.
     */
    public ShareAlbumActivity shareActivity;
    public int albumManageId;

    public List<MemoryMediaInfoBean> memoryMediaInfos;

    /**
     * Local binding only: the binder hands back this service instance, so clients call its methods
     * directly in the same process.
     */
    public LocalBinder binder = new LocalBinder();


    public class LocalBinder extends Binder {
        public ShareAlbumPicUploadService getService() {
            return ShareAlbumPicUploadService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stores the activity and album id before parsing because both upload paths read these fields.
     */
    public void startUpload(ShareAlbumActivity shareAlbumActivity,String picUris,int allbumlanID){
        shareActivity = shareAlbumActivity;
        albumManageId = allbumlanID;
        parseMediaInfos(picUris);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * The parsed list is kept in memoryMediaInfos for getMediaInfos. An empty list returns before
     * any request is made.
     */
    private void parseMediaInfos(String picUris) {
        memoryMediaInfos = new Gson().fromJson(picUris, new TypeToken<ArrayList<MemoryMediaInfoBean>>() {
        }.getType());
        if (memoryMediaInfos.size() == 0) {
            return;
        }
        List<Integer> addPicList = new ArrayList<>();
        ArrayList<String> localPathList = new ArrayList<>();

        for (int i = 0; i < memoryMediaInfos.size(); i++) {
            if (memoryMediaInfos.get(i).getId() == -1) {//本地图片
                // A local item becomes one string made of its path and volume joined by a
                // semicolon, for example path "a.jpg" with volume "v1" gives "a.jpg;v1".
                localPathList.add(memoryMediaInfos.get(i).getPath() + ";" + memoryMediaInfos.get(i).getVolume());
            } else {
                addPicList.add(memoryMediaInfos.get(i).getId());
            }
        }

        // Both requests are asynchronous, so starting the local lookup first does not make it
        // finish first.
        if (localPathList.size() > 0) {
            uploadLocalMarks(localPathList);
        }

        if (addPicList.size() > 0) {
            Log.e("ShareAlbumActivity", "start add pic 2 share album   502");
            uploadPicIds(addPicList);
        }
    }

    /**
     * 上传文件
     *
     * @param paths 待上传文件的路径列表
     */
    private void uploadLocalPaths(ArrayList<String> paths) {
        // The manager is reset, then given the application context, before the files are sent. The
        // result callback only logs each returned id.
        UploadImageInfoManager.getInstance().initUpload();
        UploadImageInfoManager.getInstance().init(getApplicationContext());
        UploadImageInfoManager.getInstance().uploadFiles(paths, true, id -> Log.e("", "pic list onResult  Id ===" + id));
    }

    /**
     * These static helpers give code outside this class access to the private upload methods and
     * to the shared fields.
     */
    public static void sendPicIds(ShareAlbumPicUploadService shareAlbumPicUploadService, List picIdList) {
        shareAlbumPicUploadService.uploadPicIds(picIdList);
    }
    public static void sendLocalPaths(ShareAlbumPicUploadService shareAlbumPicUploadService, ArrayList pathList) {
        shareAlbumPicUploadService.uploadLocalPaths(pathList);
    }
    public  static List getPicIds(ShareAlbumPicUploadService shareAlbumPicUploadService){
        return shareAlbumPicUploadService.picIds;
    }
    public  static List getLocalMarks(ShareAlbumPicUploadService shareAlbumPicUploadService){
        return shareAlbumPicUploadService.localMarks;
    }
    public  static List getMediaInfos(ShareAlbumPicUploadService shareAlbumPicUploadService){
        return shareAlbumPicUploadService.memoryMediaInfos;
    }

    private void uploadPicIds(List<Integer> picIdList) {
        ShareDetailViewModel model = ViewModelProviders.of(shareActivity).get(ShareDetailViewModel.class);
        model.saveToAlbum(albumManageId, picIdList, new AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>>() {
            @Override
            public void onSuccess(BaseResult<SavePic2AlbumBean> baseResult, String msg) {
                // The toast depends on the save counts: success 5 with duplicate 0 shows the
                // all-success text, success 3 with duplicate 2 reports 3 saved and 2 skipped, and
                // success 0 reports how many duplicates were skipped.
                if (baseResult.getData().success > 0 && baseResult.getData().duplicate == 0) {
                    ToastUtil2.show(getString(R.string.component_album_upload_all_success));
                } else if (baseResult.getData().success > 0 && baseResult.getData().duplicate > 0) {
                    ToastUtil2.show(baseResult.getData().success + "张照片上传成功,略过" + baseResult.getData().duplicate + "张重复照片");
                } else if (baseResult.getData().success == 0) {
                    ToastUtil2.show("上传" + "0张,略过" + baseResult.getData().duplicate + "张重复照片");
                }
                BRouterMessageBus.get(Common.UPDATE_PIC_LIST, String.class).post("update_pic_list");

                // This clears the shared picIds field, not the picIdList argument that was sent.
                getPicIds(ShareAlbumPicUploadService.this).clear();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onFailed(BaseResult<SavePic2AlbumBean> baseResult, String msg) {
                ToastUtil2.show(baseResult.getResHeader().getMessage());
            }
        });
    }

    /**
     * LiveData is observed with the activity as owner, so every emitted Resource is passed to a
     * new LocalMarkCallback built with this service and the same mark list.
     */
    private void uploadLocalMarks(ArrayList<String> localPathList) {
        ShareDetailViewModel model = ViewModelProviders.of(shareActivity).get(ShareDetailViewModel.class);
        model.getMediaIdsByLocalMarks(localPathList).observe(shareActivity,
                baseResultResource -> baseResultResource.handle(new LocalMarkCallback(this, localPathList)));
    }

    /**
     * Supplies empty defaults for these four callbacks, so a subclass overrides only what it
     * needs.
     */
    public abstract class ResourceCallbackAdapter<T> implements Resource.OnHandleCallback<T> {
        @Override
        public void onLoading() {

        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onFailure(String msg) {

        }

        @Override
        public void onCompleted() {

        }
    }
}
