/*
 * Shows an upload page and a download page in a NoScrollViewPager, with a tab indicator above it.
 * initView finds the views, and initData, which relies on them, builds the two fragments, attaches
 * the inner UploadPagerAdapter, styles the indicator and links it to the pager last. The adapter
 * reads the activity's fragments list and tabTitles array, so page i is fragments[i] with title
 * tabTitles[i]. Because of the order in that list, position 0 is uploading and position 1 is
 * download, and getCurrentPosition reports these indexes.
 */
package com.galmelix.iot.component_picture.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.fragment.DownloadFragment;
import com.galmelix.iot.component_picture.fragment.UploadingFragment;
import com.galmelix.iot.component_picture.view.NiceViewPagerIndicator;
import com.galmelix.iot.component_picture.view.NoScrollViewPager;
import com.galmelix.iot.iapp.br.annotation.Page;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.FileUtil;

@Page("UploadAndDownloadActivity")
public class UploadAndDownloadActivity extends BaseActivity implements View.OnClickListener {
    public NoScrollViewPager viewPager;
    public NiceViewPagerIndicator indicator;
    public ImageView backImg;
    public ArrayList<Fragment> fragments;
    public String[] tabTitles;
    public UploadingFragment uploadingFragment;
    public DownloadFragment downloadFragment;

    /**
     * Starts this screen without extras, so it needs no input from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UploadAndDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_upload_and_download;
    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.backImg);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();

        backImg.setOnClickListener(this);

        uploadingFragment = UploadingFragment.newInstance();
        downloadFragment = DownloadFragment.newInstance();
        fragments.add(uploadingFragment);
        fragments.add(downloadFragment);


        // Titles are looked up by page position, so this array needs at least as many entries as
        // there are fragments (two). Otherwise getPageTitle throws ArrayIndexOutOfBoundsException.
        tabTitles = getResources().getStringArray(R.array.component_picture_uploadDownload);

        UploadPagerAdapter adapter = new UploadPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        indicator.setIndicatorColor(ContextCompat.getColor(AppContext.getContext(), R.color.component_picture_fcd93d));
        indicator.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.component_picture_bcc1cd));
        indicator.setSelectedTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.component_picture_c2e344b));
        indicator.setTextSize(15);
        indicator.setSelectedTextSize(19);
        // The width is converted from dp to pixels for the current display density.
        indicator.setIndicatorWidth(FileUtil.dp2px(AppContext.getContext(), 15f));
        indicator.setIndicatorHeight(15);
        indicator.setIndicatorType(NiceViewPagerIndicator.IndicatorType.EQUAL_TEXT);
        indicator.setUpViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            this.finish();
        }
    }

    /**
     * Returns 0 while the upload page is shown and 1 for the download page, following the order
     * the fragments were added in initData.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public class UploadPagerAdapter extends FragmentPagerAdapter {
        public UploadPagerAdapter(FragmentManager fm) {
            // With this behavior, only the page in view is resumed and the other page stays at
            // most started, so work tied to a fragment's resumed state runs only while that page
            // is shown.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes the full width of the pager.
            return 1f;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
