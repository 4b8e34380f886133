/*
 * Shows a device's pushed content in two tabs. Each tab is a PushContentFragment built for the
 * same macId and bindType, differing only by type 1 or 2. The edit button steps currentMode from
 * normal to select-all, but only once the current fragment accepts enterEditMode. After that it
 * alternates between cancel and select-all. Back closes the screen only in normal mode; otherwise
 * it restores the header and tells the fragment to exit edit mode. While editing, the tabs are
 * hidden and swiping is off, so every action applies to the one visible page.
 */
package com.galmelix.iot.component.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galmelix.base_ui.widget.PagerSlidingTabStrip;
import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceBaseActivity;
import com.galmelix.iot.component.device.widget.NoSlidingViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备推送管理
 **/
public class ManageDevicePushActivity extends DeviceBaseActivity implements View.OnClickListener {
    public PagerSlidingTabStrip tabStrip;
    public NoSlidingViewPager viewPager;
    public PushPagerAdapter pagerAdapter;
    public String[] titles;
    public ImageView backImg;
    public TextView titleTv;
    public TextView editTv;

    public String macId;
    public int bindType;

    // 页面模式：普通、可全选、可取消全选
    public int normalMode = 1;
    public int selectAllMode = 2;
    public int cancelMode = 3;
    public int currentMode = normalMode;

    /**
     * @param macId   mac地址
     */
    public static void launch(Context context, String macId, int bindType) {
        // These extra keys must match the ones initData reads; a missing bindType is read back as
        // 1.
        Intent intent = new Intent();
        intent.setClass(context, ManageDevicePushActivity.class);
        intent.putExtra("macId", macId);
        intent.putExtra("bindType", bindType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_devices_activity_manage_push);
        // The order matters: initViews finds the views that setupViewPager uses, and initData
        // loads titles, macId and bindType before createFragments and getPageTitle read them.
        initViews();
        initData();
        setupViewPager();
    }

    private void initViews() {
        tabStrip = findViewById(R.id.tabStrip);
        viewPager = findViewById(R.id.viewPager);
        backImg = findViewById(R.id.backImg);
        titleTv = findViewById(R.id.titleTv);
        editTv = findViewById(R.id.editTv);

        findViewById(R.id.backImg).setOnClickListener(this);
        editTv.setOnClickListener(this);
    }

    private void initData() {
        titles = getResources().getStringArray(R.array.component_devices_manage_push_titles);
        macId = getIntent().getStringExtra("macId");
        bindType = getIntent().getIntExtra("bindType", 1);
    }

    private void setupViewPager() {
        pagerAdapter = new PushPagerAdapter(getSupportFragmentManager());
        // A tap on a tab moves the pager directly; the tabs are hidden in edit mode, so no page
        // change happens there.
        tabStrip.setOnTabPageSelected(new PagerSlidingTabStrip.OnTabPageSelectedListener() {
            @Override
            public void onTabPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Fragments are set before the adapter is attached, so the pager first sees a count of 2
        // rather than the empty default list.
        pagerAdapter.setFragments(createFragments());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private List<Fragment> createFragments() {
        List<Fragment> mFragments = new ArrayList<>();
        // Position 0 holds type 1 and position 1 holds type 2; titles is indexed by the same
        // position, so the string array needs at least two entries.
        mFragments.add(PushContentFragment.newInstance(1, macId, bindType));
        mFragments.add(PushContentFragment.newInstance(2, macId, bindType));
        return mFragments;
    }

    /**
     * Keeps its own fragment list so that onClick can reach the page on screen through
     * getFragments.
     */
    public class PushPagerAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragments = new ArrayList<>();

        public PushPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            // A null or empty list is ignored and the previous list is kept.
            if (fragments != null && fragments.size() > 0) {
                this.fragments = fragments;
                notifyDataSetChanged();
            }
        }

        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may return a fragment restored from saved state instead of the one from
            // getItem. Writing it back into the list keeps getFragments pointing at the live page
            // that onClick casts and calls.
            Object item = super.instantiateItem(container, position);
            fragments.set(position, (Fragment) item);
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of reusing
            // the current ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            if (currentMode == normalMode) {
                finish();
            } else {
                // Leaving either editing mode resets the header and scrolling, then tells the
                // current fragment. The cast holds because createFragments adds only
                // PushContentFragment instances.
                currentMode = normalMode;
                tabStrip.setVisibility(View.VISIBLE);
                backImg.setImageResource(R.mipmap.component_devices_back_icon_gray);
                titleTv.setText(R.string.component_devices_manage_push);
                editTv.setText(R.string.component_devices_edit_tips);
                //允许conent标签页左右滑动
                viewPager.setScrollable(true);
                ((PushContentFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem())).exitEditMode();
            }
        } else if (v.getId() == R.id.editTv) {
            if (currentMode == normalMode) {
                // The fragment decides whether edit mode can start; if it returns false, the
                // header is unchanged and the mode stays normal.
                boolean result = ((PushContentFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem())).enterEditMode();
                if (result) {
                    tabStrip.setVisibility(View.GONE);
                    editTv.setText(R.string.component_devices_select_all_tips);
                    backImg.setImageResource(R.mipmap.component_device_close_icon);
                    //禁止conent标签页左右滑动
                    viewPager.setScrollable(false);
                    currentMode = selectAllMode;
                    // The title is cleared here, while enterSelectMode leaves it as it was.
                    titleTv.setText("");
                }
            } else if (currentMode == selectAllMode) {
                // Trace: in mode 2 a tap selects everything and moves to 3, and the next tap
                // deselects and returns to 2, so the button alternates until back is pressed.
                editTv.setText(R.string.component_devices_cancel_tips);
                ((PushContentFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem())).selectAll();
                currentMode = cancelMode;
            } else {
                editTv.setText(R.string.component_devices_all_tips);
                ((PushContentFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem())).deselectAll();
                currentMode = selectAllMode;
            }
        }
    }

    /**
     * Lets other code replace the header title without changing currentMode.
     */
    public void setTitleText(String string){
        titleTv.setText(string);
    }

    /**
     * This restores the header visuals, currentMode and the pager's scrolling; unlike the back
     * click it does not ask the fragment to exit edit mode.
     */
    public void resetToNormalMode() {
        titleTv.setText(R.string.component_devices_manage_push);
        tabStrip.setVisibility(View.VISIBLE);
        backImg.setImageResource(R.mipmap.component_devices_back_icon_gray);
        titleTv.setText(R.string.component_devices_manage_push);
        editTv.setText(R.string.component_devices_edit_tips);
        viewPager.setScrollable(true);
        currentMode = normalMode;
    }

    /**
     * Makes the same header changes as the edit branch of onClick, but does not call enterEditMode
     * on the fragment or clear the title, leaving the fragment's own state to the caller.
     */
    public void enterSelectMode(){
        tabStrip.setVisibility(View.GONE);
        editTv.setText(R.string.component_devices_select_all_tips);
        backImg.setImageResource(R.mipmap.component_device_close_icon);
        //禁止conent标签页左右滑动
        viewPager.setScrollable(false);
        currentMode = selectAllMode;
    }
}
