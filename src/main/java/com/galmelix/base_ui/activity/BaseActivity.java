/*
 * Gives subclasses a fixed startup order: onCreate sets the content view from getLayoutId, then
 * runs initView and then initData, so initData can use views prepared in initView. Both
 * setStatusViewColor overloads size a placeholder view to the status bar height and paint it.
 */
package com.galmelix.base_ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.ActivityHelper;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * color is a colour resource id read through getResources().getColor, not an ARGB value.
     * statusView must already have layout params, since its height is written into them.
     */
    public void setStatusViewColor(View statusView, int color) {
        ActivityHelper.makeStatusBarTransparent(this);
        ActivityHelper.applyStatusBarStyle(this);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = ActivityHelper.getStatusBarHeight((Context) this);
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * The same steps, but color is parsed by Color.parseColor, for example "#FF0000". A string it
     * cannot parse throws IllegalArgumentException.
     */
    public void setStatusViewColor(View statusView, String color){
        ActivityHelper.makeStatusBarTransparent(this);
        ActivityHelper.applyStatusBarStyle(this);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = ActivityHelper.getStatusBarHeight((Context) this);
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(Color.parseColor(color));
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

}
