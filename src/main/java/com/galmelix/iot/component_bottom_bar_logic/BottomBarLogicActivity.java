/*
 * Acts as a screen, opened and closed without a transition animation, that receives a bottom-bar
 * action through its launching intent and hands each known action to a helper. On each resume,
 * dispatchApi reads the "api" extra, removes it, and branches on its value, pulling only the
 * extras that case needs. Selected images arrive as one string and are turned into a list by
 * Logger2.toList. A touch release that no view consumes closes the screen.
 */
package com.galmelix.iot.component_bottom_bar_logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;

import java.util.HashMap;

import unnamed.CollectionHelper;
import unnamed.PictureDeleteHelper;
import unnamed.Logger2;
import unnamed.MediaOptionsDialog;
import unnamed.MediaPushHelper;
import unnamed.PersonalAlbumHelper;
import unnamed.ShareHelper;

@Page("BottomBarLogicActivity")
public class BottomBarLogicActivity extends BaseActivity {

    public static final String TAG = "BottomBarLogicActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations makes the screen appear without a transition; finish does
        // the same when it closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_bottom_bar_logic_activity;
    }

    @Override
    public void initView() {

    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed. The isFinishing check
     * keeps a second release from calling finish again while the screen is already closing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP){
            if (!isFinishing()){
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void initData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume; the "api" extra is consumed on dispatch, so an action runs
        // once.
        dispatchApi();
    }

    private Activity getActivity() {
        return this;
    }

    private void dispatchApi() {
        Intent intent = getIntent();
        // Returns early when there is no intent or no extras. A missing or empty "api" extra also
        // ends the method, at the emptiness check below.
        if (intent==null || intent.getExtras() == null) {
            return;
        }
        String api = "";
        if (intent.hasExtra("api")) {
            api = intent.getStringExtra("api");
        }
        if (TextUtils.isEmpty(api)) {
            return;
        }
        intent.removeExtra("api");
        Logger2.d(TAG, String.format("getData() api=%s", api));

        String selectedImages;
        // "delete" and "cancelCollection" pass the raw "ids" string, and "share" passes one
        // "imgUrl". The other known actions pass "selectedImages" converted to a list. Any other
        // api value falls to default.
        switch (api) {
            case "delete":
                String ids = intent.getStringExtra("ids");
                PictureDeleteHelper.showDeleteDialog(getActivity(), ids);
                break;
            case "collection":
                String selectedImages2 = intent.getStringExtra("selectedImages");
                CollectionHelper.collect2(getActivity(), Logger2.toList(selectedImages2));
                break;
            case "cancelCollection":
                String ids2 = intent.getStringExtra("ids");
                CollectionHelper.cancelCollect2(getActivity(), ids2);
                break;
            case "more":
                selectedImages = intent.getStringExtra("selectedImages");
                MediaOptionsDialog.show(getActivity(), Logger2.toList(selectedImages));
                break;
            case "addToPersonalAlbum":
                selectedImages = intent.getStringExtra("selectedImages");
                PersonalAlbumHelper.addToAlbum(getActivity(), Logger2.toList(selectedImages));
                break;
            case "push":
                selectedImages = intent.getStringExtra("selectedImages");
                MediaPushHelper.pushImages(getActivity(), Logger2.toList(selectedImages));
                break;
            case "share":
                String imgUrl = intent.getStringExtra("imgUrl");
                ShareHelper.share(getActivity(), imgUrl);
                break;
            default:
                // An unrecognised api value still gets an answer: BCenter.notifyResult receives
                // the launching intent with an empty map.
                BCenter.notifyResult(getIntent(), new HashMap());
                break;
        }
    }

}
