/*
 * Shows the detail screen of one album. createIntent packs the album id, type and name into
 * extras; onCreate reads them back before calling super.onCreate, and initView chooses a detail
 * fragment by the type string and commits it into the container view.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.module.base.CollectionDetailFragment;
import com.galmelix.aip.component_album.module.base.CommonDetailFragment;
import com.galmelix.aip.component_album.module.base.PersonalDetailFragment;
import com.galmelix.aip.component_album.module.base.SmartDetailFragment;
import com.galmelix.aip.component_album.module.base.SmartDetailPeopleFragment;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.br.annotation.Page;

@Page("AlbumDetailActivity")
public class AlbumDetailActivity extends BaseAlbumActivity {
    public final String tag = getClass().getSimpleName();
    /**
     * Type strings accepted in the "type" extra; createDetailFragment matches against them to
     * decide which fragment shows the album.
     */
    public final static String TYPE_PERSONAL = "personal";
    public final static String TYPE_COLLECTION = "collection";
    public final static String TYPE_COMMON = "common";

    public final static String TYPE_LOCATION = "location";
    public final static String TYPE_PEOPLE = "people";
    public final static String TYPE_THING = "thing";
    public final static String TYPE_STORY = "story";

    /**
     * Defaults to 0 when the Intent has no "id" extra.
     */
    public int albumId;
    public String albumType;
    public String albumName;
    public int albumSubType;

    /**
     * The "id", "type" and "name" keys must match those read in readArguments.
     */
    public static Intent createIntent(Context context, int albumId, String albumType, String albumName) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("id", albumId);
        intent.putExtra("type", albumType);
        intent.putExtra("name", albumName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在super之前读取参数
        readArguments();
        super.onCreate(savedInstanceState);
    }

    private void readArguments() {
        albumId = getIntent().getIntExtra("id", 0);
        // Left null when the extra is absent; createDetailFragment calls equals on it first, so
        // callers must always supply a type.
        albumType = getIntent().getStringExtra("type");
        albumName = getIntent().getStringExtra("name");

        Log.d(tag, "album id is : " + albumId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_common_detail_activity;
    }

    @Override
    public void initView() {
        View bar = findViewById(R.id.v_bar_album_detail);
        setStatusViewColor(bar, R .color.component_album_white);

        // 根据类型创建不同的detailFragment
        Fragment fragment = createDetailFragment();

        // commitNow attaches the fragment before initView returns instead of queuing the
        // transaction for later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow();
    }

    @Override public void initData() {

    }


    /**
     * Tests run in order and the first match wins. Only the people test is case-sensitive:
     * "people" gets the people fragment, but "PEOPLE" fails every test and falls through to
     * CommonDetailFragment, while "Location" still matches the location test. Location and thing
     * open the same fragment, and any unknown type ends in the final else.
     */
    private Fragment createDetailFragment() {
        Fragment fragment;
        if(albumType.equals(TYPE_PEOPLE)){//智能相册-人物
            fragment = SmartDetailPeopleFragment.newInstance(albumId);
        }else if(TYPE_LOCATION.equalsIgnoreCase(albumType)){//智能相册-地点
            fragment = SmartDetailFragment.newInstance(albumId, albumName);
        }else if(TYPE_THING.equalsIgnoreCase(albumType)){//智能相册-其他
            fragment = SmartDetailFragment.newInstance(albumId, albumName);
        }else if(TYPE_PERSONAL.equalsIgnoreCase(albumType) || TYPE_STORY.equalsIgnoreCase(albumType)){//个人相册, 故事相册
            // Personal albums use the fragment's TYPE_PERSONAL as subtype and story albums use 5;
            // both share PersonalDetailFragment.
            if(TYPE_PERSONAL.equalsIgnoreCase(albumType)){
                albumSubType = PersonalDetailFragment.TYPE_PERSONAL;
            }else if(TYPE_STORY.equalsIgnoreCase(albumType)){
                albumSubType = 5;
            }
            fragment = PersonalDetailFragment.newInstance(albumId, albumName, albumSubType);
        }else if(TYPE_COLLECTION.equalsIgnoreCase(albumType)) {
            // Collection and every unmatched type pass 3 as the third argument, but to different
            // fragment classes.
            fragment = CollectionDetailFragment.newInstance(albumId, albumName, 3);
        }else {
            fragment = CommonDetailFragment.newInstance(albumId, albumName, 3);
        }
        return  fragment;
    }

    /**
     * Only calls the base finish.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
