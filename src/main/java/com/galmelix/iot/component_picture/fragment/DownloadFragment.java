/*
 * Shows the current download queue in a vertical list and keeps it in step with DownloadManager
 * through message bus events. On start it rebuilds media items from the JSON strings the manager
 * holds, marks those in the progress marks as status 1 and the rest as 2, sorts status 1 first and
 * shows a count in downTipsTv. Three observers then react to network state, finished items and
 * progress. mediaInfoByMark maps each local mark to the same object handed to the adapter, so the
 * handlers can find, move or remove the row a message names.
 */
package com.galmelix.iot.component_picture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.activity.UploadAndDownloadActivity;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.holder.DownloadHolder;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadManager;
import unnamed.ToastUtil2;

public class DownloadFragment extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;
    private RecyclerArrayAdapter<MemoryMediaInfoBean> adapter;
    private TextView emptyTv;
    private TextView downTipsTv;

    /**
     * Keyed by local mark; a later item with the same mark replaces the earlier one in the map,
     * but both stay in the list. LinkedHashMap keeps insertion order.
     */
    private Map<String, MemoryMediaInfoBean> mediaInfoByMark = new LinkedHashMap<>();

    public static DownloadFragment newInstance() {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container's layout params are applied to the root
        // view.
        rootView = inflater.inflate(R.layout.component_picture_fragment_download, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the views and the adapter must exist before records are loaded and before
        // any bus message can touch them.
        initViews();
        loadDownloadRecords();
        observeMessages();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyTv = rootView.findViewById(R.id.emptyTv);
        downTipsTv = rootView.findViewById(R.id.downTipsTv);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        createAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void createAdapter() {
        adapter = new RecyclerArrayAdapter<MemoryMediaInfoBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DownloadHolder(parent);
            }
        };

        // Registers an error layout with empty callbacks, so showing or clicking it does nothing
        // here.
        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
            }
        });
    }

    private void loadDownloadRecords() {
        Map<String, String> maps = DownloadManager.getInstance().getBeanMap();
        // Null or empty map: show the empty view, hide the list and report a count of 0, without
        // adding anything to the adapter.
        if (maps == null || maps.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            downTipsTv.setText(getString(R.string.component_picture_download_tips, 0));
            return;
        }
        List<MemoryMediaInfoBean> temp = new ArrayList<>();
        // An item whose local mark is in this list gets status 1; any other item gets status 2.
        List<String> downloading = DownloadManager.getInstance().getProgressMarks();
        for (final Map.Entry<String, String> mediaInfoBeanEntry : maps.entrySet()) {
            // Each map value is a JSON string of a MemoryMediaInfoBean, parsed with a new Gson
            // instance per entry.
            MemoryMediaInfoBean memoryMediaInfoBean = new Gson().fromJson(mediaInfoBeanEntry.getValue(), MemoryMediaInfoBean.class);
            if (downloading.contains(memoryMediaInfoBean.getLocalMark())) {
                memoryMediaInfoBean.setStatus(1);
            } else {
                memoryMediaInfoBean.setStatus(2);
            }
            temp.add(memoryMediaInfoBean);
            mediaInfoByMark.put(memoryMediaInfoBean.getLocalMark(), memoryMediaInfoBean);
        }
        // Example: parsed statuses 2,1,2,1 become 1,1,2,2, with equal statuses kept in map order.
        sortByStatus(temp);
        adapter.addAll(temp);
        // The count is read from the adapter after addAll, so three records show 3.
        downTipsTv.setText(getString(R.string.component_picture_download_tips, adapter.getAllData().size()));
    }

    private void observeMessages() {
        // Network state message: disConfirm cancels and clears everything, dis only cancels, and
        // reconnect restarts every listed item.
        BRouterMessageBus.get("net_download_state", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("disConfirm".equals(s)) {
                    //用户不续传
                    if (adapter.getAllData().size() > 0) {
                        DownloadManager.getInstance().cancelDownload();
                        adapter.clear();
                        emptyTv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        downTipsTv.setText(getString(R.string.component_picture_download_tips, 0));
                        // The toast shows only when the host activity's current position is 1; the
                        // cast assumes the host is UploadAndDownloadActivity.
                        if (getActivity() != null && ((UploadAndDownloadActivity) getActivity()).getCurrentPosition() == 1) {
                            ToastUtil2.showToast(getString(R.string.component_bottom_bar_logic_download_fail));
                        }
                    }
                } else if ("dis".equals(s)) {
                    //用户手动选择暂停
                    if (adapter.getAllData().size() > 0) {
                        // Rows stay in the list so that a later reconnect can restart them.
                        DownloadManager.getInstance().cancelDownload();
                    }
                } else if ("reconnect".equals(s)) {
                    //用户选择续传
                    // check empty data
                    if (adapter.getAllData().size() <= 0) {
                        // Nothing to resume once disConfirm or done has emptied the list.
                        return;
                    }
                    // Rebuilds the map from the adapter rows, so marks of rows already removed are
                    // dropped.
                    mediaInfoByMark.clear();
                    ArrayList<String> localMarks = new ArrayList<>();
                    ArrayList<String> urlList = new ArrayList<>();
                    Map<String, String> tempMaps = new LinkedHashMap<>();
                    for (int i = 0; i < adapter.getAllData().size(); i++) {
                        MemoryMediaInfoBean infoBean = adapter.getAllData().get(i);
                        // Every row goes back to status 2 until a progress message moves it to 1.
                        infoBean.setStatus(2);
                        mediaInfoByMark.put(infoBean.getLocalMark(), infoBean);

                        tempMaps.put(infoBean.getLocalMark(), new Gson().toJson(infoBean));
                        localMarks.add(infoBean.getLocalMark());
                        urlList.add(infoBean.getUrl());
                    }
                    // All three collections are filled in one loop, so index i of localMarks and
                    // urlList refers to the same row, and tempMaps follows that order.
                    DownloadManager.getInstance().startDownload(tempMaps, localMarks, urlList, false);
                }
            }
        });
        BRouterMessageBus.get("DownloadDone", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // done empties the whole list; any other string is taken as the local mark of one
                // finished item.
                if ("done".equals(s)) {
                    //下载完成,清除正在下载列表
                    adapter.clear();
                    emptyTv.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    downTipsTv.setText(getString(R.string.component_picture_download_tips, 0));
                } else {
                    // Removes from the adapter's backing list directly, so the
                    // notifyDataSetChanged below is needed to redraw; an unknown mark yields null,
                    // which matches no row.
                    adapter.getAllData().remove(mediaInfoByMark.get(s));
                    // Example: five rows minus one finished item shows 4.
                    downTipsTv.setText(getString(R.string.component_picture_download_tips, adapter.getAllData().size()));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        BRouterMessageBus.get("DownloadProgress", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Only marks known to mediaInfoByMark are handled; any other mark is ignored.
                MemoryMediaInfoBean memoryMediaInfoBean = mediaInfoByMark.get(s);
                if (memoryMediaInfoBean != null) {
                    memoryMediaInfoBean.setStatus(1);
                    adapter.getAllData().remove(memoryMediaInfoBean);
                    // Moves the row to the top so active downloads appear first; repeated messages
                    // for the same mark keep it at index 0.
                    adapter.getAllData().add(0, memoryMediaInfoBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Collections.sort is stable and keeps the order of items that compare equal, so only status 1
     * before status 2 is enforced; any other status compares equal to everything.
     */
    private void sortByStatus(List<MemoryMediaInfoBean> tempList) {
        Collections.sort(tempList, new Comparator<MemoryMediaInfoBean>() {
            @Override
            public int compare(MemoryMediaInfoBean o1, MemoryMediaInfoBean o2) {
                if (o1.getStatus() == 1 && o2.getStatus() == 2) {
                    return -1;
                } else if (o1.getStatus() == 2 && o2.getStatus() == 1) {
                    return 1;
                }
                return 0;
            }
        });
    }

}
