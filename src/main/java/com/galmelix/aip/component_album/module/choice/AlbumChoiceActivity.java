/*
 * Lets the user pick album pictures from a paged grid grouped by date, up to maxChoice of them,
 * and returns the picks as JSON. initData creates the PictureChoiceViewModel, and fetchPictures
 * asks it for a page using lastDateTime and nextPage. dataObserver passes each result to
 * showPageData, which fills pageList (the adapter's sections) and allMediaList (the flat list
 * given to the full-screen viewer). Taps on items and headers arrive through itemListener and keep
 * each item's isChecked flag, each section's select flag and selectedMedias in step. OK sends
 * selectedMedias through BCenter.notifyResult and then finishes.
 */
package com.galmelix.aip.component_album.module.choice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;
import com.galmelix.aip.component_album.http.bean.MemoryMediaInfoBean;
import com.galmelix.aip.component_album.http.bean.MemoryMediaPageInfoBean;
import com.galmelix.base_ui.fastscroll.FastScrollRecyclerView;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityBus;
import unnamed.AlbumRepository;
import unnamed.CountRecorder;
import unnamed.LogUtils;
import unnamed.MediaItemListener;
import unnamed.MediaJsonParser;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.TipUtils;
import unnamed.DetailSession;
import unnamed.ValidateUtils;

@Page("AlbumChoiceActivity")
public class AlbumChoiceActivity extends BaseAlbumActivity implements View.OnClickListener, ActivityBus.ActivityBusListener {
    public final String tag = getClass().getSimpleName();
    public RelativeLayout backLayout;
    public TextView selectNumText;
    public TextView okText;
    public RelativeLayout emptyLayout;
    public SmartRefreshLayout refreshLayout;
    public FastScrollRecyclerView picRecyclerView;

    public ImageDateChoiceAdapter adapter;
    /**
     * Sections shown by the adapter, one entry per date group; the adapter reads this same list
     * instance, so it is changed in place and never replaced.
     */
    public List<MemoryMediaPageInfoBean> pageList;
    public StickyHeaderGridLayoutManager layoutManager;
    /**
     * Every loaded media in display order, used to find a clicked item's index for the viewer and
     * to decide whether another page may exist.
     */
    public List<DetailModelTemp> allMediaList;
    /**
     * Current picks in the order they were made; this is the list serialized on OK, and its size
     * is checked against maxChoice.
     */
    public List<MemoryMediaInfoBean> selectedMedias = new ArrayList<>();

    /**
     * Page number for the next request, taken from the last response's pageNum plus one.
     */
    public int nextPage = 1;
    /**
     * Date of the last loaded section, sent with nextPage so the next page follows on from it;
     * null until the first non-empty page.
     */
    public Long lastDateTime;
    public PictureChoiceViewModel viewModel;
    /**
     * Selection cap, enforced by both toggleMedia and onHeaderClick.
     */
    public int maxChoice = 50;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_choice;
    }

    @Override
    public void initView() {

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        selectNumText= (TextView) findViewById(R.id.tv_select_num);
        okText = (TextView) findViewById(R.id.tv_ok);
        okText.setOnClickListener(this);
        // Sets the count label at once so it shows the empty selection before any data arrives.
        selectNumText.setText(getString(R.string.component_album_had_select,selectedMedias.size()));

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Pull-to-refresh stays off; load-more is also off until showPageData sees a full page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        picRecyclerView = (FastScrollRecyclerView) findViewById(R.id.view_pic_album_choice);
        allMediaList=new ArrayList<>();
        pageList = new ArrayList<>();
        adapter = new ImageDateChoiceAdapter(getActivityContext(), pageList,itemListener);
        adapter.setHasStableIds(true);
        // Three-column grid with sticky date headers; the span lookup below gives every item one
        // column.
        layoutManager = new StickyHeaderGridLayoutManager(getActivityContext(), 3);
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int sectionIndex, int itemIndex) {
                return 1;
            }
        });
        picRecyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) picRecyclerView.getItemAnimator();
        if (defaultItemAnimator != null) {
            // With change animations off, the per-item and per-section notifies after each check
            // toggle rebind cells in place instead of cross-fading them.
            defaultItemAnimator.setSupportsChangeAnimations(false);
        }
        picRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(this).get(PictureChoiceViewModel.class);

        // viewModel must exist before this call, because fetchPictures does nothing while it is
        // null.
        fetchPictures();

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_back){
            finish();
        }else if (v.getId()==R.id.tv_ok){
            // On OK the whole selection goes out as one JSON string under "choice_data", and the
            // screen closes.
            Gson gson = new Gson();

            String result = gson.toJson(selectedMedias);

            Map<String, Object> data = new HashMap<>();
            data.put("choice_data", result);

            BCenter.notifyResult(this,  data );

            finish();
        }
    }

    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more simply requests nextPage; fetchPictures observes a new LiveData on each
            // call.
            fetchPictures();
        }
    };

    public MediaItemListener itemListener = new MediaItemListener(){

        @Override
        public void onItemClick(View view, int section, int position) {
            // Finds the clicked bean through its section, then its flat index in allMediaList;
            // indexOf uses equals, so it gives -1 if the bean is not in the flat list.
            MemoryMediaInfoBean clickBean = pageList.get(section).getMedias().get(position);
            int pos = allMediaList.indexOf(clickBean);
            // Shares allMediaList on ActivityBus under this class's simple name, with this
            // activity as listener, and passes the same key to the viewer, which it needs to get
            // the list.
            ActivityBus.getInstance()
                    .register(AlbumChoiceActivity.class.getSimpleName(), allMediaList, AlbumChoiceActivity.this);
            // The viewer reads the user id and token from DetailSession, so they are copied from
            // Common before launch.
            DetailSession.getInstance().setUserId(Common.U_ID);
            DetailSession.getInstance().setToken(Common.U_TOKEN);
            DragPhotoViewActivity.launchWithUrls(AlbumChoiceActivity.this, "", pos, 10,
                    -1, DragPhotoViewActivity.SOURCE_PIC_ALBUM, AlbumChoiceActivity.class.getSimpleName()
                    ,"0");
        }

        @Override
        public void onItemSelect(View view, int section, int position) {
            Log.d(tag,"onItemSelect section: " + section + " position: " + position);
            toggleMedia(section, position);
        }

        @Override
        public void onHeaderClick(View view, int section){
            MemoryMediaPageInfoBean memoryMediaPageInfoBean = pageList.get(section);
            boolean isSelect = memoryMediaPageInfoBean.isSelect();
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBean.getMedias();
          // Selecting a header checks that section's unchecked items while room remains. For
          // example, with 48 picked and five unchecked items, the first two bring the count to 50
          // and the third stops the loop, leaving the header unselected. Items already checked are
          // skipped and do not break the loop.
          if (!isSelect){
              boolean allSelect = true;
              for (MemoryMediaInfoBean memoryMediaInfoBean : memoryMediaInfoBeans) {
                  boolean isChecked = memoryMediaInfoBean.isChecked;
                  if (selectedMedias.size() < maxChoice) {
                      //没有选满50个
                      if (!isChecked) {
                          memoryMediaInfoBean.isChecked = true;
                          selectedMedias.add(memoryMediaInfoBean);
                      }
                  } else {
                      //超过50个
                      if (!isChecked) {
                          allSelect = false;
                          break;
                      }
                  }
              }

              memoryMediaPageInfoBean.setSelect(allSelect);
          }else{
              //取消选中
              selectedMedias = MediaJsonParser.subtract(selectedMedias,memoryMediaInfoBeans);
              memoryMediaPageInfoBean.setSelect(false);
              for (int i = 0; i <memoryMediaInfoBeans.size(); i++) {
                  memoryMediaInfoBeans.get(i).isChecked = false;
                  }
          }

            // Refreshes the header, every item in the section and the count label, since any of
            // them may have changed.
            adapter.notifySectionHeaderChanged(section);
            adapter.notifySectionDataSetChanged(section);
            updateSelectCount();
        }

        @Override
        public void onItemCheck(View view, int section, int position) {
            toggleMedia(section, position);
        }
    };

    /**
     * Flips one item's checked flag and updates selectedMedias, the section header and the count
     * label to match.
     */
    private void toggleMedia(int section, int position) {
        List<MemoryMediaInfoBean> memoryMediaInfoBeans = pageList.get(section).getMedias();
        MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(position);
        boolean preStatus = memoryMediaInfoBean.isChecked;
        memoryMediaInfoBean.isChecked = !preStatus;
        if (preStatus) {
            selectedMedias.remove(memoryMediaInfoBean);
        } else {
            // At the cap the flip is undone and a toast shown; nothing is notified because nothing
            // visible changed.
            if (selectedMedias.size() >= maxChoice) {
                memoryMediaInfoBean.isChecked = false;
                Toast.makeText(this, getString(R.string.component_album_out_max_choice_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            selectedMedias.add(memoryMediaInfoBean);
        }
        // The header is selected only when every item in the section is checked, so unchecking one
        // item clears it and checking the last one sets it.
        boolean allSelect = true;
        for (int i = 0; i < memoryMediaInfoBeans.size(); i++) {
             MemoryMediaInfoBean memoryMediaInfoBean1 = memoryMediaInfoBeans.get(i);
             boolean b = memoryMediaInfoBean1.isChecked;
            if(!b){
                allSelect = false;
                break;
            }
        }

        boolean preHeadSelect = pageList.get(section).isSelect();
        // The header is only redrawn when its state actually changes.
        if(allSelect!=preHeadSelect){
            pageList.get(section).setSelect(allSelect);
            adapter.notifySectionHeaderChanged(section);
        }
        adapter.notifySectionItemChanged(section, position);
        updateSelectCount();
    }

    @Override
    public void onItemRemoved(int i) {
    }

    @Override
    public void onTypeChanged(int updatePosition, String type) {
    }

    @Override
    public void onCollectChanged(int albumId, int updatePosition) {

    }

    @Override
    public void onLoadMore(String message) {
    }

    private void updateSelectCount() {
        selectNumText.setText(getString(R.string.component_album_had_select,selectedMedias.size()));


        // OK is enabled only while at least one item is selected.
        if(selectedMedias.size()==0){
            okText.setEnabled(false);
        }else{
            okText.setEnabled(true);
        }
    }

    private void fetchPictures() {
        if (viewModel != null) {
            // Each request observes a fresh LiveData with the shared dataObserver, so results for
            // every page arrive through showPageData.
            viewModel.loadPictures(lastDateTime, nextPage)
                    .observe(this, dataObserver);
        }
    }

    public Observer<Resource<DatePictureBean>> dataObserver = new Observer<Resource<DatePictureBean>>() {
        @Override
        public void onChanged(@Nullable Resource<DatePictureBean> resource) {
            resource.handle(new ChoiceResultCallback<DatePictureBean>() {
                @Override
                public void onSuccess(DatePictureBean data) {
                    showPageData(data);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Both spinners are stopped after every outcome, including errors, so the
                    // load-more footer never stays stuck.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    };

    private void showPageData(DatePictureBean data) {
        // A response with neither groups nor appended items leaves all state untouched, including
        // nextPage.
        if (data == null || (data.getAlbumGroupList() == null && data.getAppendList() == null)) {
            return;
        }
        nextPage = data.pageNum+1;
        // Page 1 starts over. A later page may carry appendList, items that continue the last
        // section shown, so they are added to that section and its header is cleared because the
        // new items arrive unchecked.
        if (data.pageNum == 1) {
            pageList.clear();
            allMediaList.clear();
        }else{

            List<MemoryMediaInfoBean> memoryMediaInfoBeans = data.getAppendList();
           if(memoryMediaInfoBeans!=null&&memoryMediaInfoBeans.size()>0&&pageList.size()>0){
               allMediaList.addAll(memoryMediaInfoBeans);
               pageList.get(pageList.size()-1).getMedias().addAll(memoryMediaInfoBeans);
               pageList.get(pageList.size()-1).setSelect(false);
            }
        }
        // New date groups are then added as sections, and their medias are appended to the flat
        // list.
        List<MemoryMediaPageInfoBean> memoryMediaPageInfoBeans  =  data.getAlbumGroupList() != null
                ? data.getAlbumGroupList() : new ArrayList<MemoryMediaPageInfoBean>();
        pageList.addAll(memoryMediaPageInfoBeans);
        for (int i = 0; i <memoryMediaPageInfoBeans .size(); i++) {
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBeans.get(i).getMedias();
           allMediaList.addAll(memoryMediaInfoBeans);
        }


        adapter.notifyAllSectionsDataSetChanged();

        if (pageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setFocusable(true);

        } else {
            emptyLayout.setVisibility(View.GONE);
          // The last section's date becomes the cursor for the next request.
          lastDateTime=pageList.get(pageList.size()-1).getDateTime();
        }
        // Another page is assumed only when the total loaded is a positive exact multiple of the
        // page size. With page size N, a total of 2N keeps load-more on, while 2N+5 or 0 turns it
        // off.
        if(allMediaList.size()==0||allMediaList.size()%AlbumRepository.defaultPageSize!=0){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        CountRecorder.getInstance().record(allMediaList.size(), AlbumChoiceActivity.class.getSimpleName());
    }

    @Override
    public void showToastRes(@StringRes int resId) {
        TipUtils.showRes(getActivityContext(), resId);
    }

    @Override
    public void showToast(CharSequence text) {
        // Empty failure messages are dropped so no blank toast appears.
        if (ValidateUtils.isNotEmpty((Object) text)) {
            TipUtils.showText(getActivityContext(), text);
        }
    }

    /**
     * Shared error handling for page loads: subclasses supply onSuccess and may extend
     * onCompleted.
     */
    public abstract class ChoiceResultCallback<T> implements Resource.OnHandleCallback<T> {

        public ChoiceResultCallback() {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onError(Throwable e) {
            // Reports offline first, then picks a message by exception type, with a general error
            // text for anything else.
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
            showToast(msg);
        }

        @Override
        public void onCompleted() {
        }
    }
}
