/*
 * Shows one titled album row: an icon, a title, an optional "see all" link, an optional
 * new-message tips bar and a horizontal RecyclerView of AlbumClassBean cards. XML attributes are
 * read before the layout is inflated, because inflation uses the parsed name, type, icon and
 * visibility flags. reloadData fills the row with placeholder cards chosen by listType. The
 * setters for personal, classified, shared and smart album data then replace the adapter list and
 * recompute dataSize. Item clicks are turned into an AlbumListType according to listType and the
 * item position, then passed to the smart-item listener.
 */
package com.galmelix.aip.component_album.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.adapter.AlbumClassAdapter;
import com.galmelix.aip.component_album.bean.AlbumClassBean;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThumbnailBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThumbnailsBean;
import com.galmelix.iot.component_album.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAlbumListView extends LinearLayout implements View.OnClickListener{
    /**
     * The simple class name, used as the log tag.
     */
    public final String tag = this.getClass().getSimpleName();

    //album whose item may show the upload icon
    public int currentAlbumId;
    public interface OnAlbumListClickListener {
        void onSeeAllClick();
        void onSecondaryAction();
    }

    public interface OnNewMsgTipsClickListener {
        void onNewMsgTipsClick();
    }

    public TextView titleView;
    public TextView seeAllView;
    public RelativeLayout newMsgTipsView;
    public OnAlbumListClickListener clickListener;
    public TextView tipsTextView;
    public RecyclerView recyclerView;
    public OnSmartAlbumItemClickListener smartItemListener;
    public ImageView albumIcon;
    public AlbumClassAdapter adapter;
    public OnNewMsgTipsClickListener newMsgTipsListener;

    /**
     * Values read from the list_type attribute: the first maps clicks to PERSONAL, the third to
     * CLASSIFIED, and the second to the people, location and thing smart albums.
     */
    public final int listTypeFirst = 0;
    public final int listTypeSecond = 1;
    public final int listTypeThird = 2;
    public int listType = listTypeFirst;
    /**
     * Default title. parseAttrs overwrites it with the attribute value, and initView keeps the
     * layout's own text when the result is empty.
     */
    public String listName = "相册";
    public boolean seeAllVisible = false;
    /**
     * Set only when attributes are given; it falls back to the mine-album drawable when the icon
     * attribute is absent.
     */
    public int iconResId;
    public boolean showMsgTipsItem;
    /**
     * Its meaning depends on the last setter called: summed photo counts for personal, classified
     * and smart data, the number of albums for shared data, and 0 after reloadData.
     */
    public int dataSize = 0;

    /**
     * Identifies which kind of album card was clicked, and is passed to
     * OnSmartAlbumItemClickListener.
     */
    public enum AlbumListType {
        AI_PEOPLE,
        AI_LOCATION,
        AI_THING,
        PERSONAL,
        CLASSIFIED
    }
    public interface OnSmartAlbumItemClickListener {
        void onItemClick(AlbumListType listType, AlbumClassBean bean);
    }


    /**
     * Created from code without attributes, so initView uses the field defaults.
     */
    public CustomAlbumListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Attributes are parsed first because initView reads the fields they set.
     */
    public CustomAlbumListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(context, attrs);
        initView(context);
    }

    public CustomAlbumListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(context, attrs);
        initView(context);
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The TypedArray is recycled once the five values have been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomAlbumListView);
        listName = typedArray.getString(R.styleable.CustomAlbumListView_list_name);
        listType = typedArray.getInt(R.styleable.CustomAlbumListView_list_type, listType);
        iconResId = typedArray.getResourceId(R.styleable.CustomAlbumListView_icon_src, R.drawable.component_album_ic_mine_album);
        seeAllVisible = typedArray.getBoolean(R.styleable.CustomAlbumListView_see_all, false);
        showMsgTipsItem = typedArray.getBoolean(R.styleable.CustomAlbumListView_is_show_msg_tips_item, false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Passing this view as the root attaches the inflated layout as its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.component_album_custom_album_list_layout, this);
        titleView = inflate.findViewById(R.id.tv_album_type_title);
        if (!TextUtils.isEmpty(listName)) {
            titleView.setText(listName);
        }
        // The title also routes to onClick, but neither id matches it there, so a title tap does
        // nothing.
        titleView.setOnClickListener(this);

        albumIcon = inflate.findViewById(R.id.album_icon);
        albumIcon.setImageResource(iconResId);

        seeAllView = inflate.findViewById(R.id.tv_see_all);

        newMsgTipsView = inflate.findViewById(R.id.rl_new_msg_note_view);
        tipsTextView = inflate.findViewById(R.id.tv_item_tips_text);

        seeAllView.setOnClickListener(this);
        seeAllView.setVisibility(seeAllVisible ? VISIBLE : GONE);

        newMsgTipsView.setVisibility(showMsgTipsItem ? VISIBLE : GONE);

        newMsgTipsView.setOnClickListener(this);

        recyclerView = inflate.findViewById(R.id.rv_album_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(tag, "recyclerview is clicked");
            }
        });

        adapter = new AlbumClassAdapter(context);
        recyclerView.setAdapter(adapter);
        // The clicked position is read from the view's tag. With listType 1, position 0 gives
        // AI_PEOPLE, 1 gives AI_LOCATION and 2 or more gives AI_THING. An unrecognised listType
        // keeps the initial AI_LOCATION.
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Log.d(tag, "view position is " + position);
                if (smartItemListener != null) {
                    AlbumListType albumListType = AlbumListType.AI_LOCATION;
                    if(listType == listTypeFirst){
                        albumListType = AlbumListType.PERSONAL;
                    }else if(listType == listTypeThird){
                        albumListType = AlbumListType.CLASSIFIED;
                    }else if(listType == listTypeSecond){
                        if(position == 0){
                            albumListType = AlbumListType.AI_PEOPLE;
                        }else if(position == 1){
                            albumListType = AlbumListType.AI_LOCATION;
                        }else{
                            albumListType = AlbumListType.AI_THING;
                        }
                    }
                    // The bean comes from the adapter's current list, so it is a placeholder until
                    // a data setter has run.
                    smartItemListener.onItemClick(albumListType, adapter.getDataList().get(position));
                }
            }
        });
        // Shows placeholder cards until real data arrives.
        reloadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_see_all) {
            if (clickListener != null) {
                clickListener.onSeeAllClick();
            }
        } else if (v.getId() == R.id.rl_new_msg_note_view) {
            if (newMsgTipsListener != null) {
                newMsgTipsListener.onNewMsgTipsClick();
            }
        }
    }

    /**
     * This overload takes the album-list listener; it does not replace the View click listener
     * this view registers on its children.
     */
    public  void setOnClickListener(OnAlbumListClickListener listener) {
        clickListener = listener;
    }

    public void setCurrentAlbumId(int mId) {
        this.currentAlbumId = mId;
    }

    public void setOnNewMsgTipsClickListener(OnNewMsgTipsClickListener listener) {
        newMsgTipsListener = listener;
    }

    public void setData(List<AlbumClassBean> dataList) {

    }

    /**
     * At most ten albums are shown, and dataSize sums their photo counts.
     */
    public void setPersonalAlbumData(List<AlbumPersonalListBean> albumList) {
        dataSize = 0;
        List<AlbumClassBean> data = new ArrayList<>();
        boolean haveCollectionAlbum = false;
        //一行最多显示10条数据
        for (int i = 0; i < 10; i++) {
            if (i >= albumList.size()) {
                break;
            }

            AlbumClassBean albumClassBean = new AlbumClassBean();
            albumClassBean.type = 0;
            albumClassBean.title = albumList.get(i).title;
            albumClassBean.isCloudSync = albumList.get(i).isCloudSync;
            albumClassBean.images = new String[]{albumList.get(i).coverUrl};
            albumClassBean.count = albumList.get(i).photoNums;
            dataSize += albumList.get(i).photoNums;
            albumClassBean.id = albumList.get(i).id;
            albumClassBean.collection = albumList.get(i).collection;
            if (albumClassBean.collection) {
                haveCollectionAlbum = true;
            }

            data.add(albumClassBean);
        }

        // If the only album shown is the collection album, the list is kept as is. Otherwise, when
        // albums exist but hold zero photos in total, dataSize becomes 1 and a "我的收藏" card is put
        // first unless a collection album is already present. For example, two empty
        // non-collection albums give three cards. An empty input clears the row and leaves
        // dataSize at 0.
        if (haveCollectionAlbum && data.size() == 1) {
            //collection album is the oly one
        } else if (data.size() > 0 && dataSize == 0) {
            dataSize = 1;
            if (!haveCollectionAlbum) {
                //add collection data
                AlbumClassBean albumClassBean = new AlbumClassBean();
                albumClassBean.type = 0;
                albumClassBean.title = "我的收藏";
                albumClassBean.collection = true;
                albumClassBean.images = new String[]{""};
                data.add(0, albumClassBean);
            }
        }
        adapter.setDataList(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the personal list, every classified album is shown, with no cap and no collection
     * card.
     */
    public void setClassifiedAlbumData(List<AlbumClassifiedListBean> albumList) {
        List<AlbumClassBean> data = new ArrayList<>();

        dataSize = 0;
        for (int i = 0; i < albumList.size(); i++) {
            AlbumClassBean albumClassBean = new AlbumClassBean();
            albumClassBean.type = 0;
            albumClassBean.title = albumList.get(i).title;
            albumClassBean.images = new String[]{albumList.get(i).coverUrl};
            albumClassBean.count = albumList.get(i).photoNums;
            albumClassBean.id = albumList.get(i).id;
            dataSize += albumList.get(i).photoNums;
            data.add(albumClassBean);
        }

        adapter.setDataList(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each card copies its album's fields. isShowUploadIcon is set only on the card matching
     * currentAlbumId, and stays unset on the others whatever the argument is.
     */
    public void setShareAlbumData(List<AlbumShareListBean.AlbumManageList> albumList, boolean isShowUploadIcon) {
        List<AlbumClassBean> data = new ArrayList<>();
        for (int i = 0; i < albumList.size(); i++) {
            AlbumClassBean albumClassBean = new AlbumClassBean();
            albumClassBean.type = 0;
            albumClassBean.title = albumList.get(i).title;
            albumClassBean.images = new String[]{albumList.get(i).coverUrl};
            albumClassBean.count = albumList.get(i).photoNums;
            albumClassBean.id = albumList.get(i).id;
            albumClassBean.userNick = albumList.get(i).userNick;
            albumClassBean.addPhotoNums = albumList.get(i).addPhotoNums;
            albumClassBean.userId = albumList.get(i).uid;
            if (currentAlbumId == albumList.get(i).id) {
                albumClassBean.isShowUploadIcon = isShowUploadIcon;
            }

            String cmpTitle = albumList.get(i).title;
            // A card is flagged when any other album has an equal title: with titles A, B, A, the
            // first and third cards are flagged. The check compares every pair of albums.
            for (int j = 0; j < albumList.size(); j++) {
                if ((j != i) && cmpTitle.equals(albumList.get(j).title)) {
                    albumClassBean.hasSameTitle = true;
                }
            }
            data.add(albumClassBean);
        }
        // Here dataSize counts albums, not photos.
        dataSize = data.size();
        this.adapter.setDataList(data);
        this.adapter.notifyDataSetChanged();
    }

    public int getDataSize() {
        return dataSize;
    }

    /**
     * A null bean returns after resetting dataSize, leaving the adapter's previous list on screen.
     */
    public void setSmartData(AlbumSmartThumbnailsBean albumSmartThumbnailsBean) {
        dataSize = 0;

        if (albumSmartThumbnailsBean == null) {
            return;
        }

        // Each smart card holds up to four thumbnails, and slots with nothing to fill stay null
        // rather than the empty strings used by the placeholders.
        int imageMaxNum = 4;

        List<AlbumClassBean> data = new ArrayList<>();

        AlbumClassBean albumClassBean = new AlbumClassBean();
        albumClassBean.type = 1;
        albumClassBean.title = "人物";
        albumClassBean.images = new String[imageMaxNum];

        int index = 0;
        if(albumSmartThumbnailsBean.faceList != null){
            for(AlbumSmartPersonListBean it : albumSmartThumbnailsBean.faceList){
                dataSize += it.photoNums;
                if(index < albumClassBean.images.length){
                    albumClassBean.images[index++] = it.image;
                }else{
                    break;
                }

            }
        }
        // The card count comes from faceNum in the bean, not from the number of thumbnails filled.
        albumClassBean.count = albumSmartThumbnailsBean.faceNum;

        data.add(albumClassBean);

        albumClassBean = new AlbumClassBean();
        albumClassBean.type = 1;
        albumClassBean.title = "地点";
        albumClassBean.images = new String[imageMaxNum];

        index = 0;
        if(albumSmartThumbnailsBean.locationList != null){
            for(AlbumSmartThumbnailBean it : albumSmartThumbnailsBean.locationList){
                dataSize += it.photoNums;
                if(index < albumClassBean.images.length){
                    albumClassBean.images[index++] = it.coverImage;
                }else{
                    break;
                }

            }
        }
        albumClassBean.count = albumSmartThumbnailsBean.locationNum;

        data.add(albumClassBean);

        albumClassBean = new AlbumClassBean();
        albumClassBean.type = 1;
        albumClassBean.title = "事物";
        albumClassBean.images = new String[imageMaxNum];

        index = 0;
        if(albumSmartThumbnailsBean.thingList != null){
            for(AlbumSmartThumbnailBean it : albumSmartThumbnailsBean.thingList){
                dataSize += it.photoNums;
                if(index < albumClassBean.images.length){
                    albumClassBean.images[index++] = it.coverImage;
                }
                else{
                    break;
                }
            }
        }
        albumClassBean.count = albumSmartThumbnailsBean.thingNum;

        data.add(albumClassBean);

        adapter.setDataList(data);
        adapter.notifyDataSetChanged();
    }

    public void setNewMsgTipsVisible(boolean isShowMsgTips) {
        newMsgTipsView.setVisibility(isShowMsgTips ? VISIBLE : GONE);
    }

    public void setTipsText(String tipsString) {
        tipsTextView.setText(tipsString);
    }

    /**
     * Replaces whatever a data setter showed with the placeholder cards and resets dataSize to 0.
     */
    public void refresh(){
        reloadData();
    }

    /**
     * Builds placeholders by listType: one "我的收藏" card, three smart cards with four empty image
     * slots each, or one "视频" card. Any other listType shows an empty row.
     */
    private void reloadData() {
        dataSize = 0;

        List<AlbumClassBean> data = new ArrayList<>();
        if (listType == listTypeFirst) {
            for (int i = 0; i < 1; i++) {
                AlbumClassBean albumClassBean = new AlbumClassBean();
                albumClassBean.type = 0;
                albumClassBean.title = "我的收藏";
                albumClassBean.images = new String[]{""};
                data.add(albumClassBean);
            }
        } else if (listType == listTypeSecond) {
            String[] titleList = new String[]{"人物", "地点", "事物"};
            for (int i = 0; i < 3; i++) {
                AlbumClassBean albumClassBean = new AlbumClassBean();
                albumClassBean.type = 1;
                albumClassBean.title = titleList[i];
                albumClassBean.images = new String[4];
                albumClassBean.images[0] = "";
                albumClassBean.images[1] = "";
                albumClassBean.images[2] = "";
                albumClassBean.images[3] = "";
                data.add(albumClassBean);
            }
        } else if (listType == listTypeThird) {
            for (int i = 0; i < 1; i++) {
                AlbumClassBean albumClassBean = new AlbumClassBean();
                albumClassBean.type = 0;
                albumClassBean.title = "视频";
                albumClassBean.images = new String[]{""};
                data.add(albumClassBean);
            }
        }

        adapter.setDataList(data);

        adapter.notifyDataSetChanged();
    }

    public void setOnClickSmartAlbumItem(OnSmartAlbumItemClickListener onClickSmartAlbumItem) {
        this.smartItemListener = onClickSmartAlbumItem;
    }


}
