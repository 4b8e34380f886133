/*
 * Shows story albums in a two-column grid where every third card fills its row, loading pages
 * through AlbumHomeViewModel. Each onResume resets paging and asks for page 1, pull-to-refresh
 * clears stories and does the same, and load-more asks for the next page. Results are handed to
 * StoryListCallback together with this activity. The adapter reads the activity's stories list,
 * and tapping a card opens AlbumDetailActivity with that story's id, the type "story" and its
 * title.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.module.home.AlbumHomeViewModel;
import com.galmelix.iot.component_album.R;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideHelper;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RadiusTransformation;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StoryListCallback;

public class StoryAlbumListActivity extends BaseAlbumActivity implements View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StoryAdapter adapter;
    public AlbumHomeViewModel viewModel;
    /**
     * Shared by reference with the adapter, so clearing or filling it here changes what the
     * adapter shows, until setStories gives the adapter a different list.
     */
    public ArrayList<StoryAlbumBean> stories = new ArrayList<>();
    /**
     * The page to request next; reset to 1 on resume and on refresh.
     */
    public int pageNum = 1;
    public TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_story_album_list;
    }

    @Override
    public void initView() {
        View barView = findViewById(R.id.v_bar_story_list);
        setStatusViewColor(barView, R.color.component_album_white);

        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.component_album_type_story);
        findViewById(R.id.img_more).setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.rc_story_album_item_list);
        refreshLayout = findViewById(R.id.refresh_story_list);
        emptyView = findViewById(R.id.tv_empty_story_list);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Every third item spans the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i % 3 == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoryAdapter(getApplicationContext(), stories);
        // position is the index bound into the card, used here to read from this activity's
        // stories list.
        adapter.setOnStoryClickListener(position -> startActivity(AlbumDetailActivity.createIntent(getActivityContext(),
                stories.get(position).getId(), "story", stories.get(position).getTitle())));
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; unlike refresh, the list is not cleared first.
                pageNum++;
                loadStories();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                stories.clear();
                loadStories();
            }
        });
    }

    @Override
    public void initData() {
        // loadStories reads this field, so it has to be set before the first onResume.
        viewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts at page 1 and clears the no-more-data flag so the footer can load more again.
        // stories itself is not cleared here.
        pageNum = 1;
        refreshLayout.setNoMoreData(false);
        loadStories();
    }

    private void loadStories() {
        // Each call adds an observer, tied to this activity's lifecycle, to the LiveData that
        // loadStoryAlbums returns. A null resource is ignored.
        viewModel.loadStoryAlbums(pageNum).observe(this, new Observer<Resource<BaseListResult<StoryAlbumBean>>>() {
            @Override
            public void onChanged(Resource<BaseListResult<StoryAlbumBean>> listResource) {
                if (listResource != null) {
                    listResource.handle(new StoryListCallback(StoryAlbumListActivity.this));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Holds one story card: the clickable container, the cover image and the title.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView background;
        public TextView titleText;
        public LinearLayout container;

        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_story_bg_view);
            this.background = itemView.findViewById(R.id.iv_story_album_bg);
            this.titleText = itemView.findViewById(R.id.tv_story_album_title);
        }
    }

    public static class StoryAdapter extends RecyclerView.Adapter<StoryViewHolder> {
        public Context context;
        public List<StoryAlbumBean> stories;
        public OnStoryClickListener listener;

        public StoryAdapter(Context context, List<StoryAlbumBean> stories) {
            this.context = context;
            this.stories = stories;
        }

        @NonNull
        @Override
        public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.component_album_item_story_album_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
            holder.titleText.setText(stories.get(position).getTitle());
            // 计算尺寸
            ViewGroup.LayoutParams layoutParams = holder.background.getLayoutParams();
            // The screen width from the default display sets the card size. Height is always half
            // the width, and width is full or half by the same position % 3 rule as the span
            // lookup. On a 1080 px wide screen, position 3 gets 1080 x 540 and position 4 gets 540
            // x 540.
            WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            layoutParams.height = screenWidth / 2;
            if (position % 3 == 0) {
                layoutParams.width = screenWidth;
            } else {
                layoutParams.width = screenWidth / 2;
            }
            holder.background.setLayoutParams(layoutParams);
            holder.titleText.setGravity(Gravity.START);
            // The cover is center-cropped and then rounded with radius 10, and Glide keeps every
            // cached form on disk. The default picture shows while loading and on error, with no
            // fade.
            RequestOptions options = new RequestOptions();
            options.transform(new CenterCrop(), new RadiusTransformation(10.0F)).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    error(R.drawable.component_album_default_pic).
                    placeholder(R.drawable.component_album_default_pic).
                    dontAnimate();
            RequestManager requestManager = GlideHelper.getRequestManager(context);
            requestManager.asBitmap().load(stories.get(position).getCoverUrl()).apply(options).into(holder.background);
            // Captures the position at bind time and is replaced on each bind, so a tap reports
            // the index this card was last bound at.
            holder.container.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick2(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        /**
         * Replaces the list reference, then redraws every row. After this, changes to the
         * activity's own list no longer reach this adapter.
         */
        public void setStories(ArrayList<StoryAlbumBean> storyAlbumList) {
            stories = storyAlbumList;
            notifyDataSetChanged();
        }

        public void setOnStoryClickListener(OnStoryClickListener listener) {
            this.listener = listener;
        }

        public interface OnStoryClickListener {
            /**
             * Receives the index of the tapped card in the adapter's list.
             */
            void onClick2(int position);
        }
    }
}
