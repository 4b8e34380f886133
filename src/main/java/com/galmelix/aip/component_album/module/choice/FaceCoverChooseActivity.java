/*
 * Shows the images of one face in a three-column grid with paging and lets the user make one of
 * them the cover. start passes the face id as the "id" extra; initData reads it, loads the first
 * page through PersonalDetailViewModel and listens for URLs on the "coverClick" message bus. Pages
 * come back through listObserver, which fills the adapter and advances page. Refresh resets to
 * page 1, and the adapter's load-more footer requests the next page. A received URL sends
 * FaceUpdateCoverApi; on success the screen posts "success" on "coverUpdate" and finishes.
 */
package com.galmelix.aip.component_album.module.choice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.adapter.SimpleImgHolder;
import com.galmelix.aip.component_album.http.AlbumHttpEngine;
import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.api.FaceUpdateCoverApi;
import com.galmelix.aip.component_album.http.bean.FaceImgBean;
import com.galmelix.aip.component_album.http.bean.FaceImgListBean;
import com.galmelix.aip.component_album.module.base.PersonalDetailViewModel;
import com.galmelix.aip.component_album.view.GridSpacingItemDecoration;
import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import unnamed.LogUtils;
import unnamed.RefreshListener;
import unnamed.ToastUtil2;

public class FaceCoverChooseActivity extends BaseAlbumActivity implements View.OnClickListener, RefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    public EasyRecyclerView recyclerView;
    public RecyclerArrayAdapter<FaceImgBean> adapter;
    /**
     * Next page to request; it only advances after a non-empty page arrives, so an empty or failed
     * load asks for the same page again.
     */
    public int page = 1;
    public int pageSize = 30;
    /**
     * Sent with every page request; it is only ever set to 0 here.
     */
    public Long lastId = 0L;
    public int faceId ;
    public PersonalDetailViewModel viewModel;

    /**
     * Use this to open the screen, since initData reads the face id from the "id" extra and uses
     * -1 when it is absent.
     */
    public static void start(Context context,int id){
        Intent intent = new Intent();
        intent.putExtra("id",id);
        intent.setClass(context,FaceCoverChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_face_cover_choose;
    }

    @Override
    public void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        initRecyclerView();
        // The view model is created here, before initData calls loadFaces; otherwise loadFaces
        // would return false and load nothing.
        initViewModel();
    }

    @Override
    public void initData() {
        faceId =  getIntent().getIntExtra("id",-1);

        loadFaces();

        // Each URL posted on "coverClick" while this screen is active starts a cover update.
        observeCoverClick();

    }

    private void observeCoverClick(){
        BRouterMessageBus.get("coverClick", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String imgUrl) {
                updateCover(imgUrl);
            }
        });
    }

    private void initRecyclerView(){
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.dp_2), true, 0));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshListener(this);

        initAdapter();
        // The adapter is built first so its more, no-more and error footers are in place when it
        // is attached with the progress view.
        recyclerView.setAdapterWithProgress(adapter);
    }

    private void initAdapter(){
        adapter = new RecyclerArrayAdapter<FaceImgBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleImgHolder(parent);
            }
        };

        // Scrolling to the more footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.baseui_recycler_view_more_with_bottom_space, this);
        adapter.setNoMore(R.layout.baseui_recycler_view_nomore_with_bottom_space, new RecyclerArrayAdapter.OnNoMoreListener(){
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer resumes load-more, which asks for the current page
                // again.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener(){
            @Override
            public void onErrorShow() {
            }
            @Override
            public void onErrorClick() {
                // Tapping the error footer starts over from page 1 rather than retrying the failed
                // page.
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.backImg){
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        loadFaces();
    }

    public void initViewModel(){
        viewModel = ViewModelProviders.of(this).get(PersonalDetailViewModel.class);
        viewModel.setActivity(this);
    }

    @Override
    public void onRefresh() {
        // Resetting page and lastId makes the next result clear the adapter before adding items.
        page=1;
        lastId = 0L;
        loadFaces();
    }

    //获取人脸相册
    public Observer<Resource<FaceImgListBean>> listObserver = new Observer<Resource<FaceImgListBean>>() {
        @Override
        public void onChanged(@Nullable Resource<FaceImgListBean> resource) {
            resource.handle(new CoverResultCallback<FaceImgListBean>() {
                @Override
                public void onSuccess(FaceImgListBean data) {
                    // An empty result on a later page means the end of the list. On page 1 the
                    // list is cleared.
                    if(data==null||data.getList()==null||data.getList().size()<=0){
                        if(page>1 ){
                            adapter.stopMore();
                        }else{
                            adapter.clear();
                        }
                    }else{
                        // The first page replaces the contents; later pages are appended, after
                        // which page moves on by one.
                        if(page==1){
                            adapter.clear();
                        }
                        adapter.addAll(data.getList());
                        page++;
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });
        }
    };



    private boolean loadFaces(){
        if(viewModel!=null){
            // Each call observes a new LiveData with listObserver; returns false only while the
            // view model is missing.
            viewModel.loadFaceImages(faceId,lastId,page,pageSize).observe(this,listObserver);
            return true;
        }
        return false;
    }

    //更新人脸相册封面
    private void updateCover(String imgUrl){
        // A loading dialog covers the request, and onAfter dismisses it whatever the outcome.
        showLoadingDialog();
        FaceUpdateCoverApi faceUpdateCoverApi = new FaceUpdateCoverApi(imgUrl);
        AlbumHttpEngine.getInstance().doHttpRequest(faceUpdateCoverApi, new AlbumHttpRequestListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result, String msg) {
                ToastUtil2.show(getString(R.string.component_album_update_cover_success_tips));
                // Announces the new cover on "coverUpdate" before closing, so listeners on that
                // channel can react.
                BRouterMessageBus.get("coverUpdate", String.class).post("success");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil2.show(getString(R.string.component_album_update_cover_fail_tips));
            }

            @Override
            public void onFailed(BaseResult result, String msg) {
                ToastUtil2.show(getString(R.string.component_album_update_cover_fail_tips));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissDialog();
            }
        });
    }

    public abstract class CoverResultCallback<T> implements Resource.OnHandleCallback<T> {

        public CoverResultCallback() {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onError(Throwable e) {
            // Pausing load-more stops the footer from asking again until the user acts on it; the
            // message is then chosen by connectivity and exception type.
            adapter.pauseMore();
            if (!LogUtils.isNetworkAvailable(getActivityContext())) {
                showToastRes(R.string.component_album_result_network_unavailable_error);
            } else {
                if (e instanceof ConnectException) {
                    showToastRes(R.string.component_album_result_connect_failed_error);
                } else if (e instanceof SocketTimeoutException) {
                    showToastRes(R.string.component_album_result_connect_timeout_error);
                } else {
                    showToastRes(R.string.component_album_result_empty_error);
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            // Server failures also pause load-more and show the server's message, if it is not
            // empty.
            adapter.pauseMore();
            showToast(msg);
        }

        @Override
        public void onCompleted() {
        }
    }
}
