/*
 * Shows one device's push records as a paged three-column grid and lets the user select and delete
 * them; the records are pictures or videos, picked by type. onRefresh sets pageNum back to 1, and
 * loadPushList fetches a page over HTTP. Page 1 replaces the data and any later page is appended,
 * so detailModels stays in step with the adapter. Its size is published to CountRecorder under the
 * simple class name plus type. Taps, long presses and detail requests arrive on the
 * "push_item_click" bus and drive edit mode, where checked items are tracked in selectedItems
 * until deleteSelected removes them on the server and locally.
 */
package com.galmelix.iot.component.device.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceHttpResult;
import com.galmelix.iot.component.device.http.api.DelPushInfoApi;
import com.galmelix.iot.component.device.http.api.GetPushInfoApi;
import com.galmelix.iot.component.device.model.bus.ManagePushItemClickEvent;
import com.galmelix.iot.component.device.model.request.DelPushInfoRequestBean;
import com.galmelix.iot.component.device.model.request.GetPushRequestBean;
import com.galmelix.iot.component.device.model.response.ManagePushBean;
import com.galmelix.iot.component.device.model.response.PushContentModel;
import com.galmelix.iot.component.device.ui.holder.PushContentHolder;
import com.galmelix.iot.component.device.widget.SpaceItemDecoration;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBus;
import unnamed.CommonDialog;
import unnamed.CountRecorder;
import unnamed.DimenUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.RefreshListener;
import unnamed.ToastUtil2;

/**
 * The ActivityBus listener callbacks come back from the photo viewer, which is registered against
 * this fragment when an item's detail is opened.
 */
public class PushContentFragment extends Fragment implements RefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, View.OnClickListener, ActivityBus.ActivityBusListener {


    public EasyRecyclerView recyclerView;
    public RecyclerArrayAdapter<PushContentModel> adapter;
    /**
     * Only this value is tested against type; any other type gets the video wording in toasts and
     * the delete dialog.
     */
    public static final int PIC_TYPE = 1;//图片推送类型
    public static final int VIDEO_TYPE = 2;//视频推送类型
    public TextView deleteTv;
    /**
     * One-based number of the next page to request; it moves forward only after a page comes back
     * with items.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public CommonDialog promptDialog;
    /**
     * Holds the same objects as the adapter data, so removeAll after a delete matches them by
     * equality.
     */
    public List<PushContentModel> selectedItems;
    public View rootView;
    public Group emptyGroup;
    public int type;
    public String macId;
    public int bindType;
    /**
     * Kept parallel to the adapter's data, in the same order. onItemRemoved removes the same index
     * from both lists, so they must never drift apart.
     */
    public List<DetailModelTemp> detailModels;

    public static PushContentFragment newInstance(int type, String macId, int bindType) {
        PushContentFragment pushContentFragment = new PushContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("bindType", bindType);
        bundle.putString("macId", macId);
        pushContentFragment.setArguments(bundle);
        return pushContentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.component_devices_fragment_push_content, null);

        initViews();

        // Must follow initViews, because the first load's callback writes to the adapter and the
        // views that initViews sets up.
        initData();


        return rootView;
    }

    private void initViews() {
        deleteTv = rootView.findViewById(R.id.delTv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyGroup = rootView.findViewById(R.id.emptyGroup);
        deleteTv.setOnClickListener(this);

        detailModels = new ArrayList<>();

        setupRecycler();
    }

    private void setupRecycler() {


        // Items fill three columns and scroll vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // Adds the dp_5 dimension, converted to pixels, as spacing between grid items.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DimenUtils.getPixelValue(R.dimen.dp_5), 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshListener(this);

        setupAdapter();

        recyclerView.setAdapterWithProgress(adapter);

    }

    private void setupAdapter() {

        adapter = new RecyclerArrayAdapter<PushContentModel>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PushContentHolder(parent);
            }
        };

        // Registers this fragment's onLoadMore() to fetch the next page when the load-more footer
        // is reached.
        adapter.setMore(R.layout.baseui_recycler_view_more_with_bottom_space, this);
        adapter.setNoMore(R.layout.baseui_recycler_view_nomore_with_bottom_space, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {

            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer turns load-more back on, which requests the current
                // pageNum again.
                adapter.resumeMore();
            }
        });

        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer restarts from page 1 rather than retrying the failed
                // page.
                onRefresh();
            }
        });
    }

    private void initData() {
        selectedItems = new ArrayList<>();
        //获取数据类型
        type = getArguments().getInt("type");
        // macId and bindType are sent with every load and delete request.
        macId = getArguments().getString("macId");
        bindType = getArguments().getInt("bindType");

        onRefresh();

        // The observer is tied to the view lifecycle, so events stop arriving once the view is
        // destroyed.
        observeItemClicks();


    }

    @Override
    public void onRefresh() {

        // Page 1 makes the response handler clear both lists before adding, so a refresh replaces
        // the data instead of appending to it.
        pageNum = 1;

        loadPushList();
    }

    // 加载更多
    @Override
    public void onLoadMore() {

        // No reset here; the page requested is whatever pageNum the last non-empty page left.
        loadPushList();
    }

    /**
     * Builds the request for the current pageNum and pageSize. Example: with pageSize 10 and two
     * full pages already loaded, pageNum is 3. An empty third page then stops load-more and leaves
     * the 20 items shown.
     */
    private void loadPushList() {
        GetPushRequestBean bean = new GetPushRequestBean();
        bean.setMacId(macId);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        GetPushInfoApi getPushInfoApi = new GetPushInfoApi(bean);

        HttpClient.getInstance().doHttpRequest(getPushInfoApi, new HttpCallback<DeviceHttpResult<ManagePushBean>>() {
            @Override
            public void onSuccess(DeviceHttpResult<ManagePushBean> httpResult, String httpRequestTag) {
                ManagePushBean pushBean = httpResult.getData();
                if (pushBean.getList() == null || pushBean.getList().size() == 0) {
                    // An empty first page means the device has no pushes of this type, so both
                    // lists are emptied, a count of 0 is published and the empty view replaces the
                    // grid.
                    if (pageNum == 1) {
                        detailModels.clear();
                        adapter.clear();
                        CountRecorder.getInstance().setCount(detailModels.size(),
                                PushContentFragment.class.getSimpleName() + type);
                        emptyGroup.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyGroup.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // An empty later page only ends paging and shows the no-more footer; the
                        // data already loaded stays.
                        adapter.stopMore();
                    }
                } else {
                    if (pageNum == 1) {
                        detailModels.clear();
                        adapter.clear();
                    }
                    emptyGroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Each item is stamped with this fragment's type and macId before it is
                    // stored.
                    for (PushContentModel bean : pushBean.getList()) {
                        bean.setType(type);
                        bean.setMacId(macId);
                    }

                    detailModels.addAll(pushBean.getList());

                    adapter.addAll(pushBean.getList());
                    adapter.notifyDataSetChanged();
                    // A short page still advances pageNum. Paging stops only when a later request
                    // returns no items.
                    pageNum++;
                    CountRecorder.getInstance().setCount(detailModels.size(),
                            PushContentFragment.class.getSimpleName() + type);

                }
            }


            @Override
            public void onError(Throwable e) {
                // Both error paths pause load-more and show the error footer instead of the empty
                // view.
                showLoadError();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh indicator when the request is over.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onFailed(DeviceHttpResult<ManagePushBean> httpResult, String httpRequestTag) {
                showLoadError();
            }
        });
    }

    private void showLoadError() {
        emptyGroup.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.pauseMore();
    }


    /**
     * Returns false and shows a toast when there is nothing to edit. Otherwise it clears
     * selectedItems and makes every item editable, but leaves each item's checked flag as it was.
     */
    public boolean enterEditMode() {
        if (adapter.getAllData().size() <= 0) {
            ToastUtil2.show(getString(R.string.component_devices_no_push_no_edit_tips));
            return false;
        }
        selectedItems.clear();
        deleteTv.setVisibility(View.VISIBLE);
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            adapter.getItem(i).setEdit(true);
        }
        adapter.notifyDataSetChanged();
        return true;

    }

    /**
     * Unlike enterEditMode, this unchecks every item and then checks only the one at selectedPos,
     * which must be a valid adapter index. The caller is expected to add that item to
     * selectedItems.
     */
    public boolean enterEditModeAt(int selectedPos) {
        if (adapter.getAllData().size() <= 0) {
            ToastUtil2.show(getString(R.string.component_devices_no_push_no_edit_tips));
            return false;
        }
        selectedItems.clear();
        deleteTv.setVisibility(View.VISIBLE);

        for (int i = 0; i < adapter.getAllData().size(); i++) {
            adapter.getItem(i).setChecked(false);
            adapter.getItem(i).setEdit(true);
        }
        adapter.getItem(selectedPos).setChecked(true);


        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * After this, selectedItems holds every adapter item, and the title shows the full count.
     */
    public void selectAll() {
        selectedItems.clear();
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            adapter.getItem(i).setChecked(true);
        }
        selectedItems.addAll(adapter.getAllData());
        adapter.notifyDataSetChanged();
        updateSelectionTip();

    }

    /**
     * Unchecks everything but stays in edit mode; the title is cleared because the selection is
     * empty.
     */
    public void deselectAll() {
        selectedItems.clear();
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            adapter.getItem(i).setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectionTip();
    }


    /**
     * Hides the delete button and clears both the checked and edit flags on every item.
     */
    public void exitEditMode() {
        selectedItems.clear();
        deleteTv.setVisibility(View.GONE);
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            adapter.getItem(i).setChecked(false);
            adapter.getItem(i).setEdit(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void observeItemClicks() {

        // The operate field picks the action: "detail" opens the viewer, "longClick" enters edit
        // mode with that item selected, and anything else toggles the item's checked state.
        BRouterMessageBus.get("push_item_click", ManagePushItemClickEvent.class).observe(getViewLifecycleOwner(), new Observer<ManagePushItemClickEvent>() {
            @Override
            public void onChanged(ManagePushItemClickEvent pushItemClickEvent) {

                // Picture and video fragments listen on the same channel, so events for the other
                // type are dropped here.
                if (type != pushItemClickEvent.getType()) {
                    return;
                }
                // pos is used as an index into the adapter's data.
                PushContentModel model = adapter.getItem(pushItemClickEvent.getPos());
                if ("detail".equals(pushItemClickEvent.getOperate())) {
                    // Hands detailModels and this listener to ActivityBus under the same key used
                    // for CountRecorder. The viewer reports removals back through onItemRemoved.
                    ActivityBus.getInstance().put(PushContentFragment.class.getSimpleName() + type, detailModels, PushContentFragment.this);
                    DragPhotoViewActivity.launchWithUrls(getContext(), "", pushItemClickEvent.getPos(), pageSize, -1
                            , DragPhotoViewActivity.SOURCE_PUSH_MANAGE, PushContentFragment.class.getSimpleName() + type, "0");
                } else if ("longClick".equals(pushItemClickEvent.getOperate())) {
                    boolean result = enterEditModeAt(pushItemClickEvent.getPos());
                    if (result) {
                        // enterEditModeAt cleared selectedItems just before this, so the
                        // long-pressed item becomes the only selection and the title reads a count
                        // of 1.
                        selectedItems.add(model);

                        // Title and mode changes reach the host only when it is a
                        // ManageDevicePushActivity; any other host ignores them.
                        if (getActivity() != null && getActivity() instanceof ManageDevicePushActivity) {
                            ((ManageDevicePushActivity) getActivity()).enterSelectMode();

                            String s = "";
                            if (selectedItems.size() > 0) {
                                s = getString(R.string.component_devices_selected_tips, selectedItems.size());
                            }
                            ((ManageDevicePushActivity) getActivity()).setTitleText(s);
                        }
                    }
                } else {
                    // Toggles membership, so selectedItems and the checked flags stay matched; the
                    // title count follows.
                    if (model.isChecked()) {
                        selectedItems.remove(model);
                        model.setChecked(false);
                    } else {
                        model.setChecked(true);
                        selectedItems.add(model);
                    }
                    adapter.notifyDataSetChanged();


                    updateSelectionTip();
                }

            }
        });
    }

    /**
     * Sets the host title to the selected-count text, or to an empty string when nothing is
     * selected.
     */
    private void updateSelectionTip() {
        String s = "";
        if (selectedItems.size() > 0) {
            s = getString(R.string.component_devices_selected_tips, selectedItems.size());
        }


        if (getActivity() != null && getActivity() instanceof ManageDevicePushActivity) {
            ((ManageDevicePushActivity) getActivity()).setTitleText(s);
        }

    }

    @Override
    public void onItemRemoved(int pos) {
        // Removes the same index from the adapter data and from detailModels, which relies on both
        // lists being in the same order. pos must be in range for both.
        adapter.getAllData().remove(pos);
        detailModels.remove(pos);

        CountRecorder.getInstance().setCount(detailModels.size(),
                PushContentFragment.class.getSimpleName() + type);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTypeChanged(int pos, String type) {

    }

    @Override
    public void onCollectChanged(int collect, int pos) {

    }

    @Override
    public void onLoadMore(String message) {
        // The message is not used; this simply loads the page pageNum points to.
        loadPushList();
    }

    /**
     * Sends the photo ids of all selected items, with bindType converted to a string as the user
     * state.
     */
    private void deleteSelected() {
        DelPushInfoRequestBean bean = new DelPushInfoRequestBean();
        bean.setMacId(macId);
        bean.setType(type);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.add(selectedItems.get(i).getPhotoId());
        }
        bean.setUserState(bindType + "");
        bean.setTypeIds(ids);

        DelPushInfoApi delPushInfoApi = new DelPushInfoApi(bean);
        HttpClient.getInstance().doHttpRequest(delPushInfoApi, new HttpCallback<DeviceHttpResult<ManagePushBean>>() {
            @Override
            public void onSuccess(DeviceHttpResult<ManagePushBean> httpResult, String httpRequestTag) {

                // Removal is by object equality against the selected models, in both the adapter
                // data and detailModels.
                adapter.getAllData().removeAll(selectedItems);
                detailModels.removeAll(selectedItems);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                // When nothing is left, the empty view is shown, the delete button is hidden and
                // the host goes back to normal mode.
                if (adapter.getAllData().size() == 0) {
                    emptyGroup.setVisibility(View.VISIBLE);
                    deleteTv.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    if (getActivity() != null && getActivity() instanceof ManageDevicePushActivity) {
                        ((ManageDevicePushActivity) getActivity()).resetToNormalMode();
                    }

                } else {
                    // Otherwise the remaining items leave edit mode before the host is reset.
                    exitEditMode();
                    if (getActivity() != null && getActivity() instanceof ManageDevicePushActivity) {
                        ((ManageDevicePushActivity) getActivity()).resetToNormalMode();
                    }

                }

                CountRecorder.getInstance().setCount(detailModels.size(),
                        PushContentFragment.class.getSimpleName() + type);

            }


            // If the request errors or fails, nothing is removed locally and the selection stays
            // as it was.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onAfter() {
                super.onAfter();
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onFailed(DeviceHttpResult<ManagePushBean> httpResult, String httpRequestTag) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delTv) {
            // Without a selection, a toast shows picture or video wording depending on type.
            if (selectedItems.size() > 0) {
                showDeleteDialog();
            } else {
                if (type == PIC_TYPE) {
                    ToastUtil2.show(getString(R.string.component_devices_no_pic_selected_to_del_tips));
                } else {
                    ToastUtil2.show(getString(R.string.component_devices_no_video_selected_to_del_tips));
                }
            }
        }
    }


    /**
     * The dialog object is created once and reused, but its content view is inflated again on each
     * call. The confirm button starts the delete and dismisses the dialog at once, without waiting
     * for the request to finish.
     */
    public void showDeleteDialog() {
        if (promptDialog == null) {
            promptDialog = new CommonDialog(getContext());
        }
        View viewRemove = getLayoutInflater().inflate(R.layout.component_devices_dialog_prompt, null);
        TextView textView1 = (TextView) viewRemove.findViewById(R.id.tv_dialog_text);
        if (type == PIC_TYPE) {
            textView1.setText(R.string.component_devices_del_pic_push_confirm_tips);
        } else {
            textView1.setText(R.string.component_devices_del_video_push_confirm_tips);
        }
        promptDialog.showDialog(viewRemove, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
                promptDialog.dismiss();
            }
        }, false, null);
    }




}
