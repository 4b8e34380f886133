/*
 * Shows three full-screen guide images in a ViewPager, with a start button that appears only on
 * the last page. Pressing the button asks the login component's service for the stored user; if
 * the user has an id, it is copied into SpKeys and the index page opens. An error, an empty reply
 * or a missing id instead opens the login page for a result. There, a successful login or a skip
 * leads to the index page, and any other result leaves the guide in place. Opening the index page
 * finishes this activity.
 */
package com.galmelix.iot.component.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.iot.component.index.model.UserBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import unnamed.ActivityHelper;
import unnamed.SpKeys;
import unnamed.TagLogger;

public class LaunchGuideActivity extends FragmentActivity {
    /**
     * Sets the page order and count; the last entry is the page that shows the start button.
     */
    public int[] guideImages = {R.mipmap.guide_first, R.mipmap.guide_second, R.mipmap.guide_third};
    public ViewPager viewPager;
    public Button startButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_index_activity_launcher_guider);
        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        initViews();
    }

    public void initViews() {
        startButton = findViewById(R.id.btn_now_go);
        viewPager = findViewById(R.id.viewpager);
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three images, pages 0 and 1 hide the button and page 2 shows it.
                if (position < guideImages.length - 1) {
                    startButton.setVisibility(View.GONE);
                } else {
                    startButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        startButton.setOnClickListener(v -> {
            // The button only acts on the last page, even if it is visible on another one.
            if (viewPager.getCurrentItem() == guideImages.length - 1) {
                requestUserInfo();
            }
        });
    }

    /**
     * Makes an asynchronous call to LoginComponent's getUserInfo service; the callback then
     * chooses between opening the index page and opening the login page.
     */
    private void requestUserInfo() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().log("getUserInfo onError " + s);
                        loginForResult();
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().log("getUserInfo centerResult");
                        // A missing result or empty service data counts as no stored user.
                        if (centerResult == null || TextUtils.isEmpty(centerResult.getServiceData())) {
                            loginForResult();
                            return;
                        }
                        UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                        // A reply without a user id also sends the user to the login page.
                        if (model == null || TextUtils.isEmpty(model.getuId())) {
                            loginForResult();
                        } else {
                            SpKeys.userId = model.getuId();
                            SpKeys.userToken = model.getuToken();
                            openIndexActivity();
                        }
                    }
                }).build().post();
    }

    /**
     * Builds each page on demand and returns the wrapper layout as the page key, which
     * isViewFromObject matches by identity and destroyItem removes.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
            int resId = guideImages[position];
            ImageView photoView = new ImageView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setImageResource(resId);
            // -1 is MATCH_PARENT, so the image fills the wrapper and the wrapper fills the pager.
            relativeLayout.addView(photoView, -1, -1);
            container.addView(relativeLayout, -1, -1);
            return relativeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 跳转主页
     */
    private void openIndexActivity() {
        // Calling finish() afterwards takes the guide off the back stack, so pressing Back on the
        // index page does not return here.
        Intent intent = new Intent();
        intent.setClass(LaunchGuideActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the login page through the component router and waits for its result.
     */
    private void loginForResult() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        // An error is only logged, and the user stays on the guide page.
                        TagLogger.getLogger07().log("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult o) {
                        // The outcome and the user info JSON are read from the result's parameters
                        // under "result" and "info".
                        String result = (String) o.getPValue("result");
                        TagLogger.getLogger07().log("jumpLogin centerResult " + result);
                        if ("loginSuccess" .equals(result)) {
                            UserBean model = new Gson().fromJson((String) o.getPValue("info"), UserBean.class);
                            SpKeys.userId = model.getuId();
                            SpKeys.userToken = model.getuToken();
                            openIndexActivity();
                        } else if ("skip" .equals(result)) {
                            openIndexActivity();
                        }
                    }
                }).build().post();
    }
}
