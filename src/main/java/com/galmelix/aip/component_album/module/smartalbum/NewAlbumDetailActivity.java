/*
 * Album activity subclass that returns layout id 0 and leaves both its view and data setup hooks
 * empty.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;

public class NewAlbumDetailActivity extends BaseAlbumActivity{

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
