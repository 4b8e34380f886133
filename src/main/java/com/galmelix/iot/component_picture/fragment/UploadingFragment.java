/*
 * Shows the current user's pending cloud picture uploads in a list and keeps the header tips,
 * spinning icon and action button in step with network state and upload progress.
 * onActivityCreated runs a fixed sequence: read the auto-upload flag from MMKV, bind views, load
 * rows from the greenDAO table into uploadList and uploadMap, choose a layout, subscribe to
 * message-bus channels, then build dialogs. uploadList backs the adapter and uploadMap finds a row
 * by file path. Bus handlers change both and call notifyDataSetChanged. The action button's tag
 * decides which confirmation dialog opens, and the dialog listeners call UploadImageInfoManager
 * and push the changed setting to the server.
 */
package com.galmelix.iot.component_picture.fragment;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.UploadAdapter;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component_picture.bean.TaskInfoEventBusBean;
import com.galmelix.iot.component_picture.greendao.UploadInfoDbBeanDao;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.UpdateSettingApi;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.component_picture.upload.bean.UploadTaskType;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.netstatelib.NetState;
import com.galmelix.netstatelib.NetUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ToastUtil2;
import unnamed.PictureHttpClient;
import unnamed.PictureTokenExpiredListener;
import unnamed.ViewBinder;
import unnamed.TwoButtonDialog;
import unnamed.PictureUploadDbManager;
import unnamed.UploadInfoDbBean;
import unnamed.TagLogger;
import unnamed.UploadImageInfoManager;

public class UploadingFragment extends Fragment implements View.OnClickListener {
  private RecyclerView recyclerView;
  private UploadAdapter adapter;
  private View rootView;
  private ImageView uploadingImg;
  private TextView percentTipsTv;
  private TextView percentBreakTipsTv;
  private TextView operateTv;
  private TextView emptyTv;
  private TextView uploadTipsTv;
  /**
   * Default MMKV store, assigned in onActivityCreated; loadUploadData, refreshNetStateTips and the
   * no-Wi-Fi listeners read or write the ignore-net flag through it, so none of them may run
   * before that assignment.
   */
  private MMKV kv;
  /**
   * The five dialogs are built in initDialogs, which runs last in onActivityCreated, so onClick
   * must not reach them before the activity-created callback.
   */
  private TwoButtonDialog noWifiDialog;
  private TwoButtonDialog cloudSpaceDialog;
  private TwoButtonDialog closeAutoDialog;
  private TwoButtonDialog cancelAllDialog;
  private TwoButtonDialog noWifiContinueDialog;
  /**
   * The same list instance is handed to UploadAdapter in initRecycler, so it is only ever cleared
   * and mutated, never reassigned; any change shows after notifyDataSetChanged.
   */
  private List<UploadInfoDbBean> uploadList;
  /**
   * Path-to-row index, filled alongside uploadList in loadUploadData; rows taken out of uploadList
   * by the bus handlers stay here until showEmptyLayout clears both, so a lookup can return a row
   * no longer in the list.
   */
  private Map<String, UploadInfoDbBean> uploadMap;
  // 当前手动上传 是否用户手动开启的上传，true 手动上传，false 自动上传
  private boolean isCloudManual = false;
  /**
   * Background behind the header tips, shown by showListLayout and refreshNetStateTips and hidden
   * by showEmptyLayout.
   */
  private View tipsBg;
  /**
   * Snapshot of the manager's manual-uploading flag taken once in initState; refreshNetStateTips
   * starts the spinner on Wi-Fi only when it is true.
   */
  private boolean isUploading = false;
  /**
   * Read once from the "auto_upload" key in onActivityCreated and consulted by
   * updateListVisibility and refreshNetStateTips.
   */
  private boolean isAutoUpload = false;

  /**
   * Creates the fragment with an empty arguments Bundle; nothing else is passed in.
   */
  public static UploadingFragment newInstance() {
    UploadingFragment uploadingFragment = new UploadingFragment();
    Bundle args = new Bundle();
    uploadingFragment.setArguments(args);
    return uploadingFragment;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The inflated root is kept so initViews can look up its children later in onActivityCreated.
    rootView = inflater.inflate(R.layout.component_picture_fragment_upload, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // The order below matters: kv must exist before initState reads it, and initViews must create
    // the lists and adapter before loadUploadData fills them.
    super.onActivityCreated(savedInstanceState);
    kv = MMKV.defaultMMKV();
    isAutoUpload = kv.decodeBool("auto_upload", false);
    initViews();
    initState();
    observeEvents();
    initDialogs();
  }

  /**
   * isUploading is read before updateListVisibility because refreshNetStateTips, reached from
   * there, decides on the spinner with it.
   */
  private void initState() {
    isUploading = UploadImageInfoManager.getInstance().isManualUploading();
    loadUploadData();
    updateListVisibility();
  }

  /**
   * Builds the list from the database: picks the upload type from the manager, queries this user's
   * rows whose stored status is 0, 10 or 2, newest status and update time first, then overwrites
   * each row's status in memory from the network and the manager's uploading paths. Nothing here
   * writes those statuses back. Rows are appended without clearing first, so callers call it only
   * on an empty list: initState once, and the "sa" handler only when uploadList is empty.
   */
  private void loadUploadData() {
    isCloudManual = "cloudManual".equals(UploadImageInfoManager.getInstance().getUploadType());
    List<UploadInfoDbBean> dbBeans;
    // Both queries differ only in the upload type string they match, "cloudManual" or "cloudAuto".
    if (isCloudManual) {
      // 手动开启上传时，查询当前用户同步类型为手动上传的记录
      dbBeans = PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao().queryBuilder()
          .where(UploadInfoDbBeanDao.Properties.UploadType.eq("cloudManual"),
              UploadInfoDbBeanDao.Properties.Status.in(0, 10, 2),
              UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId))
          .orderDesc(UploadInfoDbBeanDao.Properties.Status,UploadInfoDbBeanDao.Properties.UpdateTime)
          .list();
    } else {
      // 自动开启时，查询当前用户同步类型为自动上传的记录
      dbBeans = PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao().queryBuilder()
          .where(UploadInfoDbBeanDao.Properties.UploadType.eq("cloudAuto"),
              UploadInfoDbBeanDao.Properties.Status.in(0, 10, 2),
              UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId))
          .orderDesc(UploadInfoDbBeanDao.Properties.Status,UploadInfoDbBeanDao.Properties.UpdateTime)
          .list();
    }
    // With no rows the empty layout is shown and the method returns before the adapter is
    // notified.
    if (dbBeans == null || dbBeans.size() == 0) {
      showEmptyLayout();
      return;
    }
    // uploadList is still empty on the usual calls, so this writes a count of 0 that
    // updateListVisibility, run next by both callers, normally replaces.
    refreshTipsCount();
    // The ignore-net flag is read once before the loop; only the manual branch uses it.
    boolean ignoreNet = kv.decodeBool(AccountManager.KEY_IGNORE_NET, false);
    // Paths the manager reports as currently uploading; a row whose path is here gets status 4,
    // other reachable rows get 5.
    List<String> pathing = UploadImageInfoManager.getInstance().getUploadingPaths();
    for (int i = 0; i < dbBeans.size(); i++) {
      UploadInfoDbBean infoDbBean = dbBeans.get(i);
      // Manual case: Wi-Fi, or any connection with the ignore-net flag set, yields 4 or 5;
      // otherwise 7. For example, manual on mobile data with the flag off gives every row 7.
      if (isCloudManual) {
        if (NetUtil.isWifiConnected(getContext())) {
          if (pathing.contains(infoDbBean.getPath())) {
            infoDbBean.setStatus(4);
          } else {
            infoDbBean.setStatus(5);
          }
        } else {
          if (NetUtil.isNetConnected(getContext()) && ignoreNet) {
            if (pathing.contains(infoDbBean.getPath())) {
              infoDbBean.setStatus(4);
            } else {
              infoDbBean.setStatus(5);
            }
          } else {
            infoDbBean.setStatus(7);
          }
        }
        infoDbBean.setCloudManual(true);
      } else {
        // Automatic case counts only Wi-Fi; on mobile data every row gets 7 whatever the
        // ignore-net flag says.
        if (NetUtil.isWifiConnected(getContext())) {
          if (pathing.contains(infoDbBean.getPath())) {
            infoDbBean.setStatus(4);
          } else {
            infoDbBean.setStatus(5);
          }
        } else {
          infoDbBean.setStatus(7);
        }
        infoDbBean.setCloudManual(false);
      }
      // A duplicate path adds a second list row while the map keeps only the later one.
      uploadList.add(infoDbBean);
      uploadMap.put(infoDbBean.getPath(), infoDbBean);
    }
    // Moves rows with status 4 ahead of those with 5 while otherwise keeping the query order.
    sortByStatus(uploadList);
    adapter.notifyDataSetChanged();
  }

  /**
   * The lists are created before initRecycler because the adapter is given the uploadList
   * reference at construction.
   */
  private void initViews() {
    recyclerView = rootView.findViewById(R.id.recyclerView);
    uploadingImg = rootView.findViewById(R.id.uploadingImg);
    percentTipsTv = rootView.findViewById(R.id.percentTipsTv);
    percentBreakTipsTv = rootView.findViewById(R.id.percentBreakTipsTv);
    operateTv = rootView.findViewById(R.id.operateTv);
    emptyTv = rootView.findViewById(R.id.emptyTv);
    uploadTipsTv = rootView.findViewById(R.id.uploadTipsTv);
    tipsBg = rootView.findViewById(R.id.tipsBg);
    operateTv.setOnClickListener(this);
    uploadList = new ArrayList<>();
    uploadMap = new LinkedHashMap<>();
    initRecycler();
  }

  /**
   * Subscribes to six bus channels with this fragment passed as the observer owner; every handler
   * mutates uploadList and the header views directly.
   */
  private void observeEvents() {
    BRouterMessageBus
        .get("pic_go_uploading", UploadResultBean.class)
        .observe(
            UploadingFragment.this, new Observer<UploadResultBean>() {
              @Override
              public void onChanged(UploadResultBean uploadResultBean) {
                // Status 1 means a file's progress was reported: its row is set to 4 and moved to
                // the top. A row already at 4 is left in place so repeated progress events don't
                // reorder the list, e.g. a row at index 7 with status 5 becomes index 0 with
                // status 4.
                if (1 == uploadResultBean.getStatus()) {
                  // 更新上传中的path
                  TagLogger.getInstance().log("path loading " + uploadResultBean.getProgress().getPath());

                  UploadInfoDbBean memoryMediaInfoBean =
                      uploadMap.get(uploadResultBean.getProgress().getPath());

                  if (memoryMediaInfoBean != null && memoryMediaInfoBean.getStatus() != 4) {
                    memoryMediaInfoBean.setStatus(4);
                    uploadList.remove(memoryMediaInfoBean);
                    uploadList.add(0, memoryMediaInfoBean);
                    adapter.notifyDataSetChanged();
                  }
                  // Runs even when the path is unknown, so rows the manager no longer tracks are
                  // pruned and the count refreshed.
                  refreshTipsCount();
                } else if (5 == uploadResultBean.getStatus()) {
                  // 从列表中移除该path
                  UploadInfoDbBean memoryMediaInfoBean =
                      uploadMap.get(uploadResultBean.getProgress().getPath());
                  // For status 5 the row found by path is removed; if the path is unknown the
                  // lookup gives null, nothing is removed, and the adapter is still notified.
                  uploadList.remove(memoryMediaInfoBean);
                  adapter.notifyDataSetChanged();

                }
              }
            });

    BRouterMessageBus
        .get("pic_status_change", PictureStatusBean.class)
        .observe(
            UploadingFragment.this, new Observer<PictureStatusBean>() {
              @Override
              public void onChanged(PictureStatusBean pictureStatusBean) {
                // Events flagged as clean are ignored entirely.
                if (pictureStatusBean.isHasClean()) {
                  return;
                }
                int status = pictureStatusBean.getStatus();
                List<PictureSnapInfoBean> paths = pictureStatusBean.getPictureSnapInfoBeans();
                // Only the first snapshot entry's path is looked up, so the event is expected to
                // carry at least one entry.
                UploadInfoDbBean memoryMediaInfoBean = uploadMap.get(paths.get(0).getPath());
                // A failed event either ends the whole task, showing the toast and the empty
                // layout, or drops just that row.
                if (!pictureStatusBean.isSuccess()) {
                  // 上传失败
                  if (pictureStatusBean.isHasComplete()) {
                    //任务全部完成
                    TagLogger.getInstance().log("tips  uploading 188");
                    ToastUtil2.show(getString(R.string.component_picture_upload_success_tips));
                    showEmptyLayout();
                  } else {
                    uploadList.remove(memoryMediaInfoBean);
                    adapter.notifyDataSetChanged();
                  }
                } else {
                  TagLogger.getInstance().log("path done " + paths.get(0).getPath());
                  // Success updates the list only for a known row whose event status is 0;
                  // anything else is just logged.
                  if (memoryMediaInfoBean != null && status == 0) {
                    TagLogger.getInstance().log("number  UploadingFragment");
                    uploadList.remove(memoryMediaInfoBean);
                    adapter.notifyDataSetChanged();
                    // Only a manual upload shows finished-of-total tips; the automatic header text
                    // is left as it is.
                    if (isCloudManual) {
                      String tips =
                          getString(
                              R.string.component_picture_uploading_tip,
                              UploadImageInfoManager.getInstance().getFinishedCount(),
                              UploadImageInfoManager.getInstance().getCappedUploadCount());
                      String breakTip =
                          getString(
                              R.string.component_picture_uploading_break_tip,
                              UploadImageInfoManager.getInstance().getFinishedCount(),
                              UploadImageInfoManager.getInstance().getCappedUploadCount());
                      setTips(tips, breakTip);
                    }
                    TagLogger.getInstance().log("tips  uploadTipsTv");
                    // The displayed count is uploadList's size; the task-path count, capped at
                    // 10000 (12000 paths show 10000), is the fallback when uploadList is null.
                    int listSize = UploadImageInfoManager.getInstance().getTaskPaths().size() > 10000?10000:UploadImageInfoManager.getInstance().getTaskPaths().size();
                    uploadTipsTv.setText(getString(R.string.component_picture_upload_tips, uploadList != null ? uploadList.size() : listSize));
                    // When the whole task completes, the spinner stops, the list empties, a toast
                    // is shown and false is posted on "is_show_uploading_icon".
                    if (pictureStatusBean.isHasComplete()) {
                      //任务全部完成
                      uploadingImg.clearAnimation();
                      showEmptyLayout();
                      TagLogger.getInstance().log("tips  uploading 209");
                      ToastUtil2.show(getString(R.string.component_picture_upload_success_tips));
                      BRouterMessageBus.get("is_show_uploading_icon").post(false);
                    }
                  } else {
                    TagLogger.getInstance().log("number  UploadingFragment  null");
                  }
                }
              }
            });

    BRouterMessageBus
        .get("upload_del", String.class)
        .observe(
            UploadingFragment.this, new Observer<String>() {
              @Override
              public void onChanged(String path) {
                // Looks the row up by path in the map first, then falls back to a linear scan of
                // the list comparing paths.
                UploadInfoDbBean memoryMediaInfoBean = uploadMap.get(path);
                if (memoryMediaInfoBean == null) {
                  for (int i = 0; i < uploadList.size(); i++) {
                    if (path.equals(uploadList.get(i).getPath())) {
                      memoryMediaInfoBean = uploadList.get(i);
                      break;
                    }
                  }
                }
                // A path unknown to both collections is ignored, so the manager is not touched
                // either.
                if (memoryMediaInfoBean == null) {
                  return;
                }
                // The path leaves the manager before the counts are read, so the finished and
                // capped totals and refreshTipsCount below already exclude it.
                UploadImageInfoManager.getInstance().removeUploadPath(path);
                uploadList.remove(memoryMediaInfoBean);
                refreshTipsCount();
                adapter.notifyDataSetChanged();

                String tips =
                    getString(
                        R.string.component_picture_uploading_tip,
                        UploadImageInfoManager.getInstance().getFinishedCount(),
                        UploadImageInfoManager.getInstance().getCappedUploadCount());
                String breakTip =
                    getString(
                        R.string.component_picture_uploading_break_tip,
                        UploadImageInfoManager.getInstance().getFinishedCount(),
                        UploadImageInfoManager.getInstance().getCappedUploadCount());

                // Keeps the header's current wording: if the shown text contains the tip_1 string
                // the no-Wi-Fi variants are used, if it contains tip_2 the no-network variants,
                // otherwise the normal uploading tips.
                String oldStr = percentTipsTv.getText().toString();
                if (oldStr != null && oldStr.indexOf(getString(R.string.component_picture_uploading_tip_1))>=0) {
                  tips =
                      getString(
                          R.string.component_picture_uploading_no_wifi_tip,
                          UploadImageInfoManager.getInstance().getFinishedCount(),
                          UploadImageInfoManager.getInstance().getCappedUploadCount());
                     breakTip =
                     getString(
                            R.string.component_picture_uploading_no_wifi_break_tip,
                            UploadImageInfoManager.getInstance().getFinishedCount(),
                            UploadImageInfoManager.getInstance().getCappedUploadCount());
                } else if (oldStr != null && oldStr.indexOf(getString(R.string.component_picture_uploading_tip_2))>=0) {
                  tips =
                      getString(
                          R.string.component_picture_uploading_no_net_tip,
                          UploadImageInfoManager.getInstance().getFinishedCount(),
                          UploadImageInfoManager.getInstance().getCappedUploadCount());
                  breakTip =
                      getString(
                          R.string.component_picture_uploading_no_net_break_tip,
                          UploadImageInfoManager.getInstance().getFinishedCount(),
                          UploadImageInfoManager.getInstance().getCappedUploadCount());
                }
                setTips(tips, breakTip);
                int listSize = UploadImageInfoManager.getInstance().getTaskPaths().size() > 10000?10000:UploadImageInfoManager.getInstance().getTaskPaths().size();
                uploadTipsTv.setText(getString(R.string.component_picture_upload_tips, uploadList != null ? uploadList.size() : listSize));

                // Once the last row is gone, the empty layout is shown and "empty" is posted on
                // "get_task_info", a channel this fragment also observes.
                if (uploadList.size() == 0) {
                  showEmptyLayout();
                  TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
                  taskInfoBean.setOperate("empty");
                  BRouterMessageBus.get(
                      "get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                }
              }
            });

    BRouterMessageBus
        .get("get_task_info", TaskInfoEventBusBean.class)
        .observe(
            UploadingFragment.this, new Observer<TaskInfoEventBusBean>() {
              @Override
              public void onChanged(TaskInfoEventBusBean taskInfoEventBusBean) {
                // Every operation first prunes rows the manager no longer tracks and refreshes the
                // count.
                refreshTipsCount();
                if ("empty".equals(taskInfoEventBusBean.getOperate())) {
                  showEmptyLayout();
                } else if ("pa".equals(taskInfoEventBusBean.getOperate())) {
                  refreshNetState();
                  setItemsStatus(7);
                } else if ("pm".equals(taskInfoEventBusBean.getOperate())) {
                  refreshNetState();
                  setItemsStatus(7);
                } else if ("sa".equals(taskInfoEventBusBean.getOperate())) {
                  // With nothing listed, the rows are reloaded from the database and the layout is
                  // chosen afresh instead of restyling an empty header.
                  if (uploadList.size() == 0) {
                    loadUploadData();
                    updateListVisibility();
                    return;
                  }
                  showListLayout();
                  operateTv.setVisibility(View.VISIBLE);
                  percentTipsTv.setText(getString(R.string.component_picture_auto_uploading_tips));
                  operateTv.setText(R.string.component_picture_close_auto);
                  // The tag holds the string resource id that onClick reads back to choose the
                  // dialog.
                  operateTv.setTag(R.string.component_picture_close_auto);
                  uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_icon);
                  // The linear interpolator keeps the icon rotating at a constant speed.
                  final Animation roateAnim =
                      AnimationUtils.loadAnimation(getContext(), R.anim.component_picture_rotate_anim);
                  LinearInterpolator lin = new LinearInterpolator();
                  roateAnim.setInterpolator(lin);
                  uploadingImg.startAnimation(roateAnim);
                  // Visible rows are set to 5, then rows whose paths the manager reports as
                  // uploading are set to 4; refreshUploadProgress does not notify the adapter
                  // itself.
                  setItemsStatus(5);
                  refreshUploadProgress();
                } else if ("sm".equals(taskInfoEventBusBean.getOperate())) {
                  // "sm" sets up the manual header: finished-of-total tips and a cancel-all
                  // button.
                  showListLayout();
                  String tips =
                      getString(
                          R.string.component_picture_uploading_tip,
                          UploadImageInfoManager.getInstance().getFinishedCount(),
                          UploadImageInfoManager.getInstance().getCappedUploadCount());
                  String breakTip =
                      getString(
                          R.string.component_picture_uploading_break_tip,
                          UploadImageInfoManager.getInstance().getFinishedCount(),
                          UploadImageInfoManager.getInstance().getCappedUploadCount());
                  setTips(tips, breakTip);
                  operateTv.setVisibility(View.VISIBLE);
                  operateTv.setText(R.string.component_picture_cancel_all);
                  operateTv.setTag(R.string.component_picture_cancel_all);
                  uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_icon);
                  final Animation roateAnim =
                      AnimationUtils.loadAnimation(getContext(), R.anim.component_picture_rotate_anim);
                  LinearInterpolator lin = new LinearInterpolator();
                  roateAnim.setInterpolator(lin);
                  uploadingImg.startAnimation(roateAnim);
                  setItemsStatus(5);
                  refreshUploadProgress();
                }
              }
            });

    BRouterMessageBus
        .get("net_state", NetState.class)
        .observe(
            UploadingFragment.this, new Observer<NetState>() {
              @Override
              public void onChanged(NetState s) {
                // A "disconnect" operator switches the header to the offline look and marks
                // visible rows 7; any other state marks them 5 without touching the header.
                if ("disconnect".equals(s.operator)) {
                  if (uploadList.size() > 0) {
                    refreshNetState();
                    setItemsStatus(7);
                  }
                } else {
                  if (uploadList.size() > 0) {
                    setItemsStatus(5);
                  }
                }
              }
            });

    BRouterMessageBus
        .get("start_upload_server", String.class)
        .observe(
            UploadingFragment.this, new Observer<String>() {
              @Override
              public void onChanged(String path) {
                // Same move-to-top as a status 1 progress event, but without recounting tips.
                UploadInfoDbBean memoryMediaInfoBean = uploadMap.get(path);
                if (memoryMediaInfoBean != null && memoryMediaInfoBean.getStatus() != 4) {
                  memoryMediaInfoBean.setStatus(4);
                  uploadList.remove(memoryMediaInfoBean);
                  uploadList.add(0, memoryMediaInfoBean);
                  adapter.notifyDataSetChanged();
                }
              }
            });
  }

  /**
   * Sets status 4 on every listed row whose path the manager reports as uploading; paths with no
   * row are skipped.
   */
  private void refreshUploadProgress() {
    List<String> uploading = UploadImageInfoManager.getInstance().getUploadingPaths();
    TagLogger.getInstance().logWithTag("ymmTT", "uploading  size " + uploading);
    for (int i = 0; i < uploading.size(); i++) {
      UploadInfoDbBean memoryMediaInfoBean = uploadMap.get(uploading.get(i));
      if (memoryMediaInfoBean != null) {
        memoryMediaInfoBean.setStatus(4);
      }
    }
  }

  /**
   * Prunes rows whose path is no longer among the manager's task paths, then shows the list size.
   * Pruning runs only when the two sizes differ: with 5 rows and 3 task paths, all present, 2 rows
   * go and the text shows 3. Equal sizes skip the check even if the contents differ.
   */
  private void refreshTipsCount() {
    // 更新的总数
    List<String> currentPath = UploadImageInfoManager.getInstance().getTaskPaths();
    if (currentPath != null && currentPath.size() != uploadList.size()) {
      // Removal goes through the iterator so the list can shrink during the walk; uploadMap is not
      // pruned.
      Iterator<UploadInfoDbBean> iterator = uploadList.iterator();
      while (iterator.hasNext()) {
        UploadInfoDbBean uploadInfoDbBean = iterator.next();
        if (currentPath.indexOf(uploadInfoDbBean.getPath()) < 0) {
          iterator.remove();
        }
      }
    }
    uploadTipsTv.setText(getString(R.string.component_picture_upload_tips, uploadList.size()));
  }

  /**
   * Changes at most 20 rows starting from the first visible position and stamps them with the
   * current time. With 50 rows and the first visible at 40, rows 40 to 49 are changed.
   */
  private void setItemsStatus(int status) {
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int pos = layoutManager.findFirstVisibleItemPosition();
    // 列表为空或尚未布局时没有可见项
    if (pos < 0) {
      pos = 0;
    }
    int count = 20;
    if ((pos + count) > uploadList.size()) {
      count = uploadList.size() - pos;
    }
    for (int i = 0; i < count; i++) {
      UploadInfoDbBean bean = uploadList.get(pos + i);
      bean.setStatus(status);
      bean.setUpdateTime(System.currentTimeMillis());
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Vertical, non-reversed list backed directly by uploadList.
   */
  private void initRecycler() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new UploadAdapter(getContext(), uploadList);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Manual mode takes precedence over automatic; with neither, the empty layout is shown.
   */
  private void updateListVisibility() {

    // getString and the view updates below need an attached fragment, so nothing is done when
    // detached.
    if (!isAdded()) {
      // This Fragment is not attached to its Activity
      return;
    }

    if (isCloudManual) {
      // 手动同步
      showUploadingState();
    } else if (isAutoUpload) {
      // 开启自动同步
      showAutoUploadState();
    } else {
      isCloudManual = false;
      showEmptyLayout();
    }
  }


  /**
   * Clears both collections and hides every upload view, leaving only the empty text and a count
   * of 0; the adapter is not notified here.
   */
  private void showEmptyLayout() {
    uploadList.clear();
    uploadMap.clear();
    operateTv.setVisibility(View.GONE);
    uploadingImg.clearAnimation();
    uploadingImg.setVisibility(View.GONE);
    uploadTipsTv.setVisibility(View.VISIBLE);
    uploadTipsTv.setText(getString(R.string.component_picture_upload_tips, 0));
    percentTipsTv.setVisibility(View.GONE);
    percentBreakTipsTv.setVisibility(View.GONE);
    emptyTv.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    tipsBg.setVisibility(View.GONE);
  }

  /**
   * Shows the list views but leaves the two tip text views to setTips.
   */
  private void showListLayout() {
    uploadingImg.setVisibility(View.VISIBLE);
    operateTv.setVisibility(View.VISIBLE);
    uploadTipsTv.setVisibility(View.VISIBLE);
    emptyTv.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    tipsBg.setVisibility(View.VISIBLE);
  }

  /**
   * Marks the fragment as manual, shows the list and count, then lets refreshNetStateTips pick the
   * header for the current network.
   */
  private void showUploadingState() {
    isCloudManual = true;
    adapter.notifyDataSetChanged();
    emptyTv.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    int listSize = UploadImageInfoManager.getInstance().getTaskPaths().size() > 10000?10000:UploadImageInfoManager.getInstance().getTaskPaths().size();
    uploadTipsTv.setText(getString(R.string.component_picture_upload_tips, uploadList != null ? uploadList.size() : listSize));
    refreshNetStateTips();
  }

  /**
   * Same as the manual version but leaves isCloudManual and the adapter untouched.
   */
  private void showAutoUploadState() {
    emptyTv.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    int listSize = UploadImageInfoManager.getInstance().getTaskPaths().size() > 10000?10000:UploadImageInfoManager.getInstance().getTaskPaths().size();
    uploadTipsTv.setText(getString(R.string.component_picture_upload_tips, uploadList != null ? uploadList.size() : listSize));
    refreshNetStateTips();
  }

  // 暂停或断网时刷新网络状态提示
  private void refreshNetState() {
    uploadingImg.clearAnimation();
    if (!NetUtil.isNetConnected(getContext())) {
      uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_no_net);
      if (isCloudManual) {
        String tips =
            getString(
                R.string.component_picture_uploading_no_net_tip,
                UploadImageInfoManager.getInstance().getFinishedCount(),
                UploadImageInfoManager.getInstance().getCappedUploadCount());
        String breakTip =
            getString(
                R.string.component_picture_uploading_no_net_break_tip,
                UploadImageInfoManager.getInstance().getFinishedCount(),
                UploadImageInfoManager.getInstance().getCappedUploadCount());
        setTips(tips, breakTip);
      } else {
        percentTipsTv.setText(getString(R.string.component_picture_auto_uploading_no_net_tips));
      }
      operateTv.setVisibility(View.GONE);
    } else {
      if (isCloudManual) {
        uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_no_wifi);
        String tips =
            getString(
                R.string.component_picture_uploading_no_wifi_tip,
                UploadImageInfoManager.getInstance().getFinishedCount(),
                UploadImageInfoManager.getInstance().getCappedUploadCount());
        String breakTip =
            getString(
                R.string.component_picture_uploading_no_wifi_break_tip,
                UploadImageInfoManager.getInstance().getFinishedCount(),
                UploadImageInfoManager.getInstance().getCappedUploadCount());
        setTips(tips, breakTip);
        operateTv.setVisibility(View.VISIBLE);
        operateTv.setText(R.string.component_picture_continue);
        operateTv.setTag(R.string.component_picture_continue);
      } else {
        uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_no_wifi);
        percentTipsTv.setText(getString(R.string.component_picture_auto_uploading_no_wifi_tips));
        operateTv.setVisibility(View.GONE);
      }
    }
  }

  // 按网络状态刷新提示
  private void refreshNetStateTips() {
    // Three cases: no network shows the offline icon and tips, Wi-Fi shows progress if an upload
    // is running, and any other connection depends on the manual flag and the ignore-net flag.
    tipsBg.setVisibility(View.VISIBLE);
    if (!NetUtil.isNetConnected(getContext())) {
      uploadingImg.clearAnimation();
      uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_no_net);
      uploadingImg.setVisibility(View.VISIBLE);
      if (isCloudManual) {
        String tips =
            getString(
                R.string.component_picture_uploading_no_net_tip,
                UploadImageInfoManager.getInstance().getFinishedCount(),
                UploadImageInfoManager.getInstance().getCappedUploadCount());
        String breakTip =
            getString(
                R.string.component_picture_uploading_no_net_break_tip,
                UploadImageInfoManager.getInstance().getFinishedCount(),
                UploadImageInfoManager.getInstance().getCappedUploadCount());
        setTips(tips, breakTip);
      } else {
        percentTipsTv.setText(getString(R.string.component_picture_auto_uploading_no_net_tips));
      }
      operateTv.setVisibility(View.GONE);

    } else {
      // On Wi-Fi the spinner and action button appear only when isUploading was true at load;
      // otherwise the header keeps its previous icon and text.
      if (NetUtil.isWifiConnected(getContext())) {
        boolean doAnimation = false;
        if (isCloudManual) {
          if (isUploading){
            doAnimation = true;
            String tips =
                getString(
                    R.string.component_picture_uploading_tip,
                    UploadImageInfoManager.getInstance().getFinishedCount(),
                    UploadImageInfoManager.getInstance().getCappedUploadCount());
            String breakTip =
                getString(
                    R.string.component_picture_uploading_break_tip,
                    UploadImageInfoManager.getInstance().getFinishedCount(),
                    UploadImageInfoManager.getInstance().getCappedUploadCount());
            setTips(tips, breakTip);
            operateTv.setVisibility(View.VISIBLE);
            operateTv.setText(R.string.component_picture_cancel_all);
            operateTv.setTag(R.string.component_picture_cancel_all);
          }
        } else {
          if (isAutoUpload) {
            if (isUploading) {
              doAnimation = true;
              operateTv.setVisibility(View.VISIBLE);
              percentTipsTv.setVisibility(View.VISIBLE);
              percentTipsTv.setText(getString(R.string.component_picture_auto_uploading_tips));
              operateTv.setText(R.string.component_picture_close_auto);
              operateTv.setTag(R.string.component_picture_close_auto);
            }
          } else {
            // Neither manual nor automatic upload is active, so the list is emptied.
            showEmptyLayout();
          }
        }

        if (doAnimation) {
          uploadingImg.setVisibility(View.VISIBLE);
          uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_icon);
          final Animation roateAnim =
              AnimationUtils.loadAnimation(getContext(), R.anim.component_picture_rotate_anim);
          LinearInterpolator lin = new LinearInterpolator();
          roateAnim.setInterpolator(lin);
          uploadingImg.startAnimation(roateAnim);
        }

      } else {
          // 非WiFi的移动网络
          if (isCloudManual) {

            // Mobile data with the ignore-net flag set behaves like Wi-Fi; without it the header
            // offers the continue button, which opens the no-Wi-Fi dialog.
            boolean ignoreNet = kv.decodeBool(AccountManager.KEY_IGNORE_NET, false);
            if (ignoreNet) {
              uploadingImg.setVisibility(View.VISIBLE);
              uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_icon);
              final Animation roateAnim =
                  AnimationUtils.loadAnimation(getContext(), R.anim.component_picture_rotate_anim);
              LinearInterpolator lin = new LinearInterpolator();
              roateAnim.setInterpolator(lin);
              uploadingImg.startAnimation(roateAnim);
              String tips =
                  getString(
                      R.string.component_picture_uploading_tip,
                      UploadImageInfoManager.getInstance().getFinishedCount(),
                      UploadImageInfoManager.getInstance().getCappedUploadCount());
              String breakTip =
                  getString(
                      R.string.component_picture_uploading_break_tip,
                      UploadImageInfoManager.getInstance().getFinishedCount(),
                      UploadImageInfoManager.getInstance().getCappedUploadCount());
              setTips(tips, breakTip);
              operateTv.setVisibility(View.VISIBLE);
              operateTv.setText(R.string.component_picture_cancel_all);
              operateTv.setTag(R.string.component_picture_cancel_all);
            } else {
              uploadingImg.setVisibility(View.VISIBLE);
              uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_no_wifi);
              String tips =
                  getString(
                      R.string.component_picture_uploading_no_wifi_tip,
                      UploadImageInfoManager.getInstance().getFinishedCount(),
                      UploadImageInfoManager.getInstance().getCappedUploadCount());
              String breakTip =
                  getString(
                      R.string.component_picture_uploading_no_wifi_break_tip,
                      UploadImageInfoManager.getInstance().getFinishedCount(),
                      UploadImageInfoManager.getInstance().getCappedUploadCount());
              setTips(tips, breakTip);
              operateTv.setVisibility(View.VISIBLE);
              operateTv.setText(R.string.component_picture_continue);
              operateTv.setTag(R.string.component_picture_continue);
            }
          } else if (isAutoUpload) {
            uploadingImg.setVisibility(View.VISIBLE);
            uploadingImg.clearAnimation();
            uploadingImg.setImageResource(R.drawable.component_picture_img_uploading_no_wifi);
            String tips = getString(R.string.component_picture_auto_uploading_no_wifi_tips);
            setTips(tips, tips);
            operateTv.setVisibility(View.GONE);
          }
      }
    }
  }

  /**
   * Sets the full tip first, then posts a check for the next frame, because the TextView has no
   * Layout until it has been measured. If its last line is ellipsized, the shorter breakText
   * replaces it; otherwise the full tip stays visible.
   */
  private void setTips(String text, String breakText) {
    percentTipsTv.setText(text);
    percentTipsTv.post(
        new Runnable() {
          @Override
          public void run() {
            Layout l = percentTipsTv.getLayout();
            if (l != null) {
              int lines = l.getLineCount();
              // The line-count check keeps getEllipsisCount from being called with -1.
              if (lines > 0)
                if (l.getEllipsisCount(lines - 1) > 0) {
                  percentTipsTv.setVisibility(View.GONE);
                  percentBreakTipsTv.setVisibility(View.VISIBLE);
                  percentBreakTipsTv.setText(breakText);
                } else {
                  percentTipsTv.setVisibility(View.VISIBLE);
                  percentBreakTipsTv.setVisibility(View.GONE);
                }
            }
          }
        });
  }

  /**
   * Both no-Wi-Fi dialogs share the same title, content and buttons and differ only in their
   * listener.
   */
  private void initDialogs() {
    noWifiDialog = new TwoButtonDialog(getContext());
    noWifiDialog.setTitle(getString(R.string.component_picture_dialog_no_wifi_title));
    noWifiDialog.setContent(getString(R.string.component_picture_dialog_no_wifi_content));
    noWifiDialog.setCancelText(getString(R.string.component_picture_dialog_wait_wifi));
    noWifiDialog.setConfirmText(getString(R.string.component_picture_dialog_no_wifi_continue));
    noWifiDialog.setClickListener(noWifiClickListener);

    noWifiContinueDialog = new TwoButtonDialog(getContext());
    noWifiContinueDialog.setTitle(getString(R.string.component_picture_dialog_no_wifi_title));
    noWifiContinueDialog.setContent(getString(R.string.component_picture_dialog_no_wifi_content));
    noWifiContinueDialog.setCancelText(getString(R.string.component_picture_dialog_wait_wifi));
    noWifiContinueDialog.setConfirmText(getString(R.string.component_picture_dialog_no_wifi_continue));
    noWifiContinueDialog.setClickListener(noWifiContinueClickListener);

    cloudSpaceDialog = new TwoButtonDialog(getContext());
    cloudSpaceDialog.setTitle(getString(R.string.component_picture_cloud_space_out));
    cloudSpaceDialog.setContent(getString(R.string.component_picture_cloud_space_tip));
    cloudSpaceDialog.setCancelText(getString(R.string.component_picture_dialog_cancel));
    cloudSpaceDialog.setConfirmText(getString(R.string.component_picture_cloud_upgrade_vip));
    cloudSpaceDialog.setClickListener(cloudSpaceClickListener);

    closeAutoDialog = new TwoButtonDialog(getContext());
    closeAutoDialog.setTitle(getString(R.string.component_picture_dialog_tip));
    closeAutoDialog.setContent(getString(R.string.component_picture_auto_off_tips));
    closeAutoDialog.setCancelText(getString(R.string.component_picture_back));
    closeAutoDialog.setConfirmText(getString(R.string.component_picture_dialog_ok));
    closeAutoDialog.setClickListener(closeAutoClickListener);

    cancelAllDialog = new TwoButtonDialog(getContext());
    cancelAllDialog.setTitle(getString(R.string.component_picture_dialog_tip));
    cancelAllDialog.setContent(getString(R.string.component_picture_cancel_all_tips));
    cancelAllDialog.setCancelText(getString(R.string.component_picture_back));
    cancelAllDialog.setConfirmText(getString(R.string.component_picture_dialog_ok));
    cancelAllDialog.setClickListener(cancelAllClickListener);
  }

  /**
   * Only bindView(View) does anything in these listeners; the other two methods are empty.
   */
  private ViewBinder noWifiClickListener =
      new ViewBinder() {
        @Override
        public void unbindView(View v) {}

        @Override
        public void bindView(View v) {
          // 第一次点网络异常 更新断网状态  之后不再提示
          kv.encode(AccountManager.KEY_IGNORE_NET, true);
          // Resumes the manual upload after the ignore-net flag is stored, then the server is told
          // through updateUploadSetting(false), which sets the flag again.
          UploadImageInfoManager.getInstance().resumeUpload("cloudManual");
          updateUploadSetting(false);
        }

        @Override
        public void bindView(View v, String key) {}
      };

  private ViewBinder cloudSpaceClickListener =
      new ViewBinder() {
        @Override
        public void unbindView(View v) {}

        @Override
        public void bindView(View v) {
          // Opens the VipActivity page of "VipComponent" through the BCenter router.
          BCenter.obtainBuilder("VipComponent")
              .setActionType(ActionType.PAGE)
              .setActionName("VipActivity")
              .setContext(UploadingFragment.this.getContext())
              .build()
              .post();
        }

        @Override
        public void bindView(View v, String key) {}
      };

  private ViewBinder closeAutoClickListener =
      new ViewBinder() {
        @Override
        public void unbindView(View v) {}

        @Override
        public void bindView(View v) {
          // The server and the local "auto_upload" key are updated before the automatic task is
          // cancelled and the list emptied.
          updateUploadSetting(true);
          // 撤销自动上传
          UploadImageInfoManager.getInstance().cancelUpload(UploadTaskType.CLOUD_AUTO_BACKUP);
          uploadList.clear();
          showEmptyLayout();
        }

        @Override
        public void bindView(View v, String key) {}
      };

  private ViewBinder cancelAllClickListener =
      new ViewBinder() {
        @Override
        public void unbindView(View v) {}

        @Override
        public void bindView(View v) {
          // Cancels the manual task, empties the list, and only then calls restoreUpload on the
          // manager.
          UploadImageInfoManager.getInstance().cancelUpload(UploadTaskType.CLOUD_MANUAL_BACKUP);
          uploadList.clear();
          showEmptyLayout();
          UploadImageInfoManager.getInstance().restoreUpload();
        }

        @Override
        public void bindView(View v, String key) {}
      };

  private ViewBinder noWifiContinueClickListener =
      new ViewBinder() {
        @Override
        public void unbindView(View v) {}

        @Override
        public void bindView(View v) {
          // 第一次点网络异常 更新断网状态  之后不再提示
          kv.encode(AccountManager.KEY_IGNORE_NET, true);
          // Same steps as the other no-Wi-Fi listener.
          UploadImageInfoManager.getInstance().resumeUpload("cloudManual");
          updateUploadSetting(false);
        }

        @Override
        public void bindView(View v, String key) {}
      };

  @Override
  public void onClick(View v) {
    // The button's tag must be an Integer string id set by one of the header branches; unboxing a
    // null tag would throw.
    if (v.getId() == R.id.operateTv) {
      int tag = (int) operateTv.getTag();
      if (tag == R.string.component_picture_cancel_all) {
        cancelAllDialog.show();
      } else if (tag == R.string.component_picture_continue) {
        // Continue only prompts on mobile data; on Wi-Fi or without any network the click does
        // nothing.
        if (!NetUtil.isWifiConnected(getContext())) {
          if (NetUtil.isNetConnected(getContext())) {
            noWifiDialog.show();
          }
        }
      } else if (tag == R.string.component_picture_close_auto) {
        closeAutoDialog.show();
      }
    }
  }

  /**
   * Sends the three switches to the server, each coded 2 for true and 1 for false. true sets the
   * auto flag to 1 and stores auto_upload false; false sets the network flag to 2 and stores
   * ignore-net true. For example, screenshot filter on and auto on with isOpen true sends s=2,
   * a=1, n=1.
   */
  private void updateUploadSetting(boolean isOpen) {
    // A local handle on the same default store; it shadows the field.
    MMKV kv = MMKV.defaultMMKV();
    boolean originShot = kv.decodeBool("filter_screen_shot", false);
    boolean originAuto = kv.decodeBool("auto_upload", false);
    boolean originNet = kv.decodeBool(AccountManager.KEY_IGNORE_NET, false);

    int s = originShot ? 2 : 1;
    int a = originAuto ? 2 : 1;
    int n = originNet ? 2 : 1;

    if (isOpen) {
      a = 1;
      kv.encode("auto_upload", false);
    } else {
      // 开始上传时更新服务端的网络开关时状态 所以直接设置成有网络信号上传
      n = 2;
      kv.encode(AccountManager.KEY_IGNORE_NET, true);
    }

    UpdateSettingApi updateSettingApi = new UpdateSettingApi(s, a, n);
    // The local keys are written before the request, and all of the response callbacks are empty.
    PictureHttpClient.getEngine()
        .doHttpRequest(
            updateSettingApi,
            new PictureTokenExpiredListener<PictureHttpResult>() {
              @Override
              public void onSuccess(PictureHttpResult result, String callBackId) {}

              @Override
              public void onError(Throwable e) {}

              @Override
              public void onAfter() {}

              @Override
              public void onFailed(PictureHttpResult result, String callBackId) {}
            });
  }


  /**
   * Orders only status 4 ahead of 5 and treats every other pair as equal; Collections.sort is
   * stable, so equal rows keep their order. For example [5a, 4b, 5c, 4d] becomes [4b, 4d, 5a, 5c].
   */
  private void sortByStatus(List<UploadInfoDbBean> tempList) {
    Collections.sort(tempList, new Comparator<UploadInfoDbBean>() {
      @Override
      public int compare(UploadInfoDbBean o1, UploadInfoDbBean o2) {
        if (o1.getStatus() == 4
            && o2.getStatus() == 5) {
          return -1;
        }

        if (o1.getStatus() == 5
            && o2.getStatus() == 4) {
          return 1;
        }
        return 0;// 其余情况保持原有顺序
      }
    });
  }
}
