/*
 * Base screen for the component's activities. A subclass passes its layout id to the constructor,
 * and onCreate nests that layout inside a shared frame. It then sizes the frame's status-bar
 * spacer and calls initView followed by initData. onResume makes the back arrow close the screen
 * whenever the layout has one.
 */
package com.galmelix.iot.component.wallpaper.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galmelix.iot.component.wallpaper.R;

import unnamed.ActivityHelper;

public abstract class BaseAct extends AppCompatActivity {

    /**
     * Layout resource inflated into the shared frame in onCreate; it is set through the
     * constructor.
     */
    public int contentLayoutId;

    public BaseAct(int cId){
        this.contentLayoutId = cId;
    }

    @Override
    public void onResume() {
        super.onResume();

        //返回按钮
        View searchButton = findViewById(R.id.iv_back);
        // Screens without an iv_back view skip this step; the click listener is set again on every
        // resume and replaces the previous one.
        if( searchButton!= null){
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so this frame becomes the window's root view.
        ViewGroup baseContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.component_wallpaper_activity_base, null, false);
        //通过base_activity包裹contentLayoutId形成完整的layout
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(contentLayoutId, baseContentView, true);

        // Because inflate was called with attachToRoot true, it returned the root, so contentView
        // is the frame that holds the subclass layout, not that layout alone.
        setContentView(contentView);

        // The base layout must contain statusView; otherwise initStatusBar fails when it reads the
        // view's layout params.
        initStatusBar(baseContentView.findViewById(R.id.statusView),R.color.white);

        // initView runs before initData, so the data step finds the views already set up.
        initView();
        initData();
    }

    private void initStatusBar(View statusBarView , int colorResId) {
        ActivityHelper.setStatusBarTransparent(this);//设置status 透明
        //设置status字体为黑色显示
        ActivityHelper.setStatusBarDarkText(this);

        // The spacer takes the real status-bar height so the content starts below the transparent
        // bar.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ActivityHelper.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(getResources().getColor(colorResId));
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化控件
     */
    public abstract void initView();
}
