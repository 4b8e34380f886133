/*
 * Shows the user's uploaded wallpapers in a three-column grid and lets them rename or delete them.
 * initData loads one page from the server into wallpapers and resets marked, and the adapter draws
 * every cell from those two lists. A tap fetches the wallpaper's detail and opens a rename dialog
 * whose save sends an update. A long press toggles the wallpaper's id in marked, and the delete
 * button sends all marked ids in one request. Every request goes through request, and a successful
 * delete or rename reloads the whole list through initData.
 */
package com.galmelix.iot.component.wallpaper.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.wallpaper.R;
import com.galmelix.iot.component.wallpaper.base.BaseAct;
import com.galmelix.iot.component.wallpaper.base.WallpaperHttpResult;
import com.galmelix.iot.component.wallpaper.http.api.DeleteWallpaperApi;
import com.galmelix.iot.component.wallpaper.http.api.GetUploadListApi;
import com.galmelix.iot.component.wallpaper.http.api.GetWallpaperDetailApi;
import com.galmelix.iot.component.wallpaper.http.api.UpdateWallpaperApi;
import com.galmelix.iot.component.wallpaper.model.request.UpdateWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.response.UploadWallpaperBean;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.annotation.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoaderManager;
import unnamed.ToastUtil2;
import unnamed.WallpaperApi;

/**
 * The user's own wallpapers (getUploadList): a tap opens one (getWallpaper) to change its title
 * (updateWallpaper), a long press marks it, and delete removes the marked ones
 * (batchDeleteWallpaper).
 */
@Page("WallPaperManageActivity")
public class WallPaperManageActivity extends BaseAct {

    /**
     * Size of the single page that initData asks for; only page 1 is requested, and nothing in
     * this class loads a later page.
     */
    public static final int PAGE_SIZE = 50;

    /**
     * Backing list of the adapter; it is refilled in place (clear, then addAll) so the adapter
     * keeps reading the same list object.
     */
    public final List<UploadWallpaperBean> wallpapers = new ArrayList<>();
    /**
     * Ids of long-pressed wallpapers, in the order they were marked; an id is held at most once
     * because the long-press handler adds it only when remove found nothing to remove.
     */
    public final List<String> marked = new ArrayList<>();
    public RecyclerView wallpaperList;
    public TextView emptyTv;

    public WallPaperManageActivity() {
        super(R.layout.component_wallpaper_activity_manage);
    }

    @Override
    public void initView() {
        emptyTv = findViewById(R.id.emptyTv);
        wallpaperList = findViewById(R.id.wallpaperList);
        wallpaperList.setLayoutManager(new GridLayoutManager(this, 3));
        wallpaperList.addItemDecoration(new GridSpacingItemDecoration(3, 8, true, 0));
        // adapter is a field initializer, so it already exists when initView runs after
        // construction.
        wallpaperList.setAdapter(adapter);
        findViewById(R.id.deleteTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMarked();
            }
        });
    }

    @Override
    public void initData() {
        // Requests page 1; on success both lists are rebuilt, so marks made before a reload are
        // dropped even when the same wallpapers come back, and a null list counts as empty and
        // shows emptyTv.
        request(new GetUploadListApi(1, PAGE_SIZE), new Done<List<UploadWallpaperBean>>() {
            @Override
            public void done(List<UploadWallpaperBean> data) {
                wallpapers.clear();
                marked.clear();
                if (data != null) {
                    wallpapers.addAll(data);
                }
                emptyTv.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * With nothing marked, only a toast is shown and no request is sent; otherwise all marked ids
     * go in one request joined by commas, e.g. [a, b, c] becomes "a,b,c", and marked is cleared
     * only by the reload on success, so marks remain if the request fails.
     */
    private void deleteMarked() {
        if (marked.isEmpty()) {
            ToastUtil2.show(getString(R.string.component_wallpaper_none_marked));
            return;
        }
        request(new DeleteWallpaperApi(android.text.TextUtils.join(",", marked)), new Done<Object>() {
            @Override
            public void done(Object data) {
                initData();
            }
        });
    }

    /** Opens one wallpaper as the server has it and lets the user rename it. */
    private void open(final UploadWallpaperBean bean) {
        // Fetches the detail before showing the dialog; when data is a Map its "title" entry
        // prefills the field, otherwise the list item's title is used, and a null title shows as
        // empty text.
        request(new GetWallpaperDetailApi(bean.wallpaperId), new Done<Object>() {
            @Override
            public void done(Object data) {
                Object title = data instanceof Map ? ((Map<?, ?>) data).get("title") : bean.title;
                final EditText edit = new EditText(WallPaperManageActivity.this);
                edit.setId(R.id.editTitleEdt);
                edit.setText(title == null ? "" : title.toString());
                new AlertDialog.Builder(WallPaperManageActivity.this)
                        .setTitle(R.string.component_wallpaper_rename)
                        .setView(edit)
                        .setPositiveButton(R.string.component_wallpaper_save, (dialog, which) -> rename(bean, edit.getText().toString().trim()))
                        .setNegativeButton(R.string.component_wallpaper_cancel, null)
                        .show();
            }
        });
    }

    /**
     * The update carries the typed title, already trimmed by the dialog, together with the content
     * taken from the list item, so content is sent back unchanged.
     */
    private void rename(UploadWallpaperBean bean, String title) {
        UpdateWallpaperReq req = new UpdateWallpaperReq();
        req.wallpaperId = bean.wallpaperId;
        req.title = title;
        req.content = bean.content;
        request(new UpdateWallpaperApi(req), new Done<Object>() {
            @Override
            public void done(Object data) {
                initData();
            }
        });
    }

    /**
     * Success callback of request, handed the data part of the server's result.
     */
    interface Done<T> {
        void done(T data);
    }

    /** Runs a wallpaper request; a refusal shows the server's message. */
    private <T> void request(BaseApi api, final Done<T> done) {
        // onSuccess passes result.getData() to done without a null check, so each Done must cope
        // with null data; neither failure path calls done, so a failed request leaves the list as
        // it was.
        HttpEngine.getInstance(WallpaperApi.class).doHttpRequest(api, new HttpRequestListener<WallpaperHttpResult<T>>() {
            @Override
            public void onSuccess(WallpaperHttpResult<T> result, String apiUrl) {
                done.done(result.getData());
            }

            @Override
            public void onFailed(WallpaperHttpResult<T> result, String apiUrl) {
                // Shows the server's message when the result has a header; otherwise null is
                // passed to the toast.
                ToastUtil2.show(result == null || result.resHeader == null ? null : result.resHeader.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil2.show(getString(R.string.component_wallpaper_net_error));
            }
        });
    }

    /**
     * Grid adapter over wallpapers; marked decides which cells show the check image.
     */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_wallpaper_item, parent, false);
            // An empty anonymous holder is enough because onBindViewHolder looks up its views by
            // id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final UploadWallpaperBean bean = wallpapers.get(position);
            View item = holder.itemView;
            // Loads the thumbnail, or the full image when thumbImg is null.
            ImageLoaderManager.getInstance().load(bean.thumbImg != null ? bean.thumbImg : bean.image)
                    .into((ImageView) item.findViewById(R.id.itemImg));
            ((TextView) item.findViewById(R.id.itemTitleTv)).setText(bean.title);
            item.findViewById(R.id.itemCheckImg).setVisibility(marked.contains(bean.wallpaperId) ? View.VISIBLE : View.GONE);
            item.setOnClickListener(v -> open(bean));
            // Long press toggles the mark: remove returns false when the id was absent, and only
            // then is it added; returning true consumes the press.
            item.setOnLongClickListener(v -> {
                if (!marked.remove(bean.wallpaperId)) {
                    marked.add(bean.wallpaperId);
                }
                // Redraws every cell, which also updates the check image of the pressed one.
                notifyDataSetChanged();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }
    };
}
