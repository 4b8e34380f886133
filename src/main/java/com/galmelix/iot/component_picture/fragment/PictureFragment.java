/*
 * Shows a two-page picture screen: a header with the user avatar, a VIP badge, a settings button
 * and a devices button, above a pager that holds a local picture list and a cloud picture list
 * obtained through BCenter. The pages are built in initViews during onCreateView. The tab titles
 * are built in onAttach. The message-bus observers registered in onCreate write to those view
 * fields. Login state lives in the static AccountManager token and userId. Taps check the token to
 * choose between the login page and the target page. onResume refreshes the avatar and VIP badge
 * by chaining getUserInfo into loadVipInfo. Upload task events flow through updateUploadIcon,
 * which keeps uploadIconShown in step with what it posts on is_show_uploading_icon.
 */
package com.galmelix.iot.component_picture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.TaskInfoEventBusBean;
import com.galmelix.iot.component_picture.bean.VipSpaceInfoBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.VipInfoApi;
import com.galmelix.iot.component_picture.view.NiceViewPagerIndicator;
import com.galmelix.iot.component_picture.view.NoScrollViewPager;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.br.utils.SafeHelper;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.FileUtil;
import unnamed.PictureHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.PictureTokenExpiredListener;
import unnamed.CloudFileService;
import unnamed.UploadImageInfoManager;

@Page("PictureFragment")
public class PictureFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "PictureFragment";
    public NiceViewPagerIndicator indicator;
    /**
     * Pager pages in fixed order: index 0 is local and index 1 is cloud. Built in initViews and
     * read by PicturePagerAdapter.
     */
    public ArrayList<Fragment> fragments;
    public NoScrollViewPager viewPager;
    /**
     * Tab titles set in onAttach in local, cloud order. getPageTitle reads titles[position], so
     * this array must match the fragments list index for index.
     */
    public String[] titles;
    public ImageView settingButton;
    public RelativeLayout headLayout;
    public ImageView userIcon;
    public ImageView vipIcon;
    /**
     * Mirrors the last value updateUploadIcon posted to is_show_uploading_icon, and is passed to
     * the upload settings page when the settings button is tapped.
     */
    public boolean uploadIconShown;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.getDefault().info(TAG, "onCreate");
        // A true value hides the header and turns off swiping between the local and cloud pages. A
        // false value restores both.
        BRouterMessageBus.get("pic_show_choice", Boolean.class).observe(this, isChoice -> {
            headLayout.setVisibility(isChoice ? View.GONE : View.VISIBLE);
            viewPager.setScroll(!isChoice);
        });
        // After a 200 ms delay the pager returns to page 0, the local list, and then login is
        // started.
        BRouterMessageBus.get("pic_go_login", Integer.class).observe(this, integer -> new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
                AccountManager.toLogin();
            }
        }, 200));
        // These observers are tied to this fragment's lifecycle. Their callbacks use view fields
        // that initViews assigns during onCreateView.
        observeTaskInfo();
        observeLogout();
        observeVipStatus();
    }

    private void observeVipStatus() {
        // INVISIBLE rather than GONE keeps the badge's space in the header layout, so the avatar
        // does not shift when VIP status changes.
        BRouterMessageBus.get("user_is_vip", Boolean.class).observe(this, aBoolean ->
                vipIcon.setVisibility(aBoolean ? View.VISIBLE : View.INVISIBLE));
    }

    private void observeLogout() {
        BRouterMessageBus.get("login_out_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                userIcon.setImageResource(R.drawable.component_picture_home_user_icon);
                vipIcon.setVisibility(View.INVISIBLE);
                // Clearing the static session makes later settings, devices and user-center taps
                // route to login, since each of them checks token with TextUtils.isEmpty.
                AccountManager.userId = "";
                AccountManager.token = "";
            }
        });
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogManager.getDefault().info(TAG, "onCreateView");
        // Passing false for attachToRoot returns the inflated view without adding it to the
        // container, which the fragment system expects.
        View view = inflater.inflate(R.layout.component_picture_fragment_picture, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        LogManager.getDefault().info(TAG, "onAttach");
        // Uses the attached context to build the titles before onCreateView runs. Reversing this
        // order would swap the tab labels.
        titles = new String[]{context.getString(R.string.component_picture_local_pic_pic_sel), context.getString(R.string.component_picture_cloud_pic_pic_sel)};
        // Passes 10000 as the upload queue maximum to CloudFileService every time this fragment
        // attaches.
        CloudFileService.setUploadQueueMax2(10000);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogManager.getDefault().info(TAG, "onDetach");
    }


    @Override
    public void onClick(View v) {
        // The settings and devices buttons both need a non-empty token. Without one, the user is
        // sent to login instead of the target page.
        if (v.getId() == R.id.iv_setting) {
            if (TextUtils.isEmpty(AccountManager.token)) {
                AccountManager.toLogin();
            } else {
                // Opens the upload settings page and tells it whether the uploading icon is
                // currently shown.
                BCenter.obtainBuilder("PictureComponent").setActionType(ActionType.PAGE)
                        .setActionName("UploadSettingActivity")
                        .addParam("is_show_uploading_icon_view", uploadIconShown)
                        .setContext(getContext())
                        .build().post();
            }
        } else if (v.getId() == R.id.rl_user_head_icon_view) {
            openUserCenter();
        } else if (v.getId() == R.id.iv_pic_2_devices) {
            openDevices();
        }
    }

    private void openDevices() {
        if (TextUtils.isEmpty(AccountManager.token)) {
            AccountManager.toLogin();
        } else {
            BCenter.obtainBuilder("DevicesComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("MyDeviceActivity")
                    .setContext(getContext())
                    .build().post();
        }
    }

    /**
     * With no token, opens the login page and reads the new session from its callback. With a
     * token, opens the user's own page. Login errors are ignored.
     */
    private void openUserCenter() {
        if (TextUtils.isEmpty(AccountManager.token)) {
            BCenter.obtainBuilder("LoginComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("LoginActivity")
                    .setContext(getContext()).setCallback(new Callback() {
                @Override
                public void onError(String msg) {

                }

                @Override
                public void onResult(CenterResult result) {
                    // The login result carries a JSON string under info, with keys uToken and uId.
                    // For example, info {"uToken":"a","uId":"b"} sets token to a and userId to b,
                    // and then loadVipInfo runs.
                    String info = (String) result.getPValue("info");
                    if (!TextUtils.isEmpty(info)) {
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            AccountManager.token = jsonObject.getString("uToken");
                            AccountManager.userId = jsonObject.getString("uId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AccountManager.token = "";
                        }
                    } else {
                        AccountManager.token = "";
                    }
                    // The VIP fetch needs a session, so it runs only once a non-empty token was
                    // stored above.
                    if (!TextUtils.isEmpty(AccountManager.token)) {
                        loadVipInfo();
                    }
                }
            }).build().post();
        } else {
            BCenter.obtainBuilder("MineComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("MineActivity")
                    .setContext(getContext())
                    .build()
                    .post();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // userId, not token, decides whether to refresh. With no userId, the avatar and badge
        // return to the logged-out look.
        if (!TextUtils.isEmpty(AccountManager.userId)) {
            loadUserInfo();
        } else {
            userIcon.setImageResource(R.drawable.component_picture_home_user_icon);
            vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Calls the login component's getUserInfo service. Its result content is not read; a reply
     * only triggers loadVipInfo. An error leaves the header unchanged.
     */
    public void loadUserInfo() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getUserInfo")
                .setContext(getContext())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        loadVipInfo();
                    }
                })
                .build().post();
    }

    //获取VIP信息
    private void loadVipInfo() {
        // Requests VIP space info. On success with data, the returned image is loaded into the
        // avatar, with the default user icon as both placeholder and error image, and the badge
        // shows only when getIsVip is true. A null result or null data, an error and a failure all
        // leave the views untouched.
        VipInfoApi vipInfoApi = new VipInfoApi();
        PictureHttpClient.getEngine().doHttpRequest(vipInfoApi, new PictureTokenExpiredListener<PictureHttpResult<VipSpaceInfoBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<VipSpaceInfoBean> result, String s) {
                if (result != null) {
                    if (result.getData() != null) {
                        ImageLoaderManager.getInstance()
                                .load(result.getData().getImage())
                                .placeholder(R.drawable.component_picture_home_user_icon)
                                .error(R.drawable.component_picture_home_user_icon)
                                .into(userIcon);
                        vipIcon.setVisibility(result.getData().getIsVip() ? View.VISIBLE : View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(PictureHttpResult<VipSpaceInfoBean> result, String type) {
            }
        });

    }


    /**
     * Finds the header views and builds both list pages through the BCenter router. The pages
     * differ only in extra_type, local or cloud. SafeHelper.getFragment turns each post result
     * into a Fragment.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.vp_picture);
        indicator = view.findViewById(R.id.indicator);
        settingButton = view.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        headLayout = view.findViewById(R.id.rl_head);
        fragments = new ArrayList<>();
        userIcon = view.findViewById(R.id.iv_home_user_icon);
        vipIcon  = view.findViewById(R.id.iv_user_is_vip);
        Object post = BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("PictureListFragment")
                .setContext(getContext())
                .addParam("extra_type", "local")
                .build().post();
        Fragment localFragment = SafeHelper.getFragment(post);

        Object post1 = BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("PictureListFragment")
                .setContext(getContext())
                .addParam("extra_type", "cloud")
                .build().post();
        Fragment cloudFragment = SafeHelper.getFragment(post1);
        // This adding order makes page 0 local and page 1 cloud. That order matches titles and the
        // page-0 jump on pic_go_login.
        fragments.add(localFragment);
        fragments.add(cloudFragment);
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        PicturePagerAdapter adapter = new PicturePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        indicator.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.component_picture_fcd93d));
        indicator.setTextColor(ContextCompat.getColor(getContext(), R.color.component_picture_bcc1cd));
        indicator.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.component_picture_c2e344b));
        indicator.setTextSize(15);
        indicator.setSelectedTextSize(19);
        // The 15 dp indicator width is converted to pixels for the current screen density. The
        // text sizes 15 and 19 and the padding are passed as plain numbers.
        indicator.setIndicatorWidth(FileUtil.dp2px(getContext(), 15.0F));
        indicator.setTextPadding(15);
        indicator.setIndicatorType(NiceViewPagerIndicator.IndicatorType.EQUAL_TEXT);
        // Binds the indicator to the pager whose adapter was set above, so the tabs come from
        // getPageTitle.
        indicator.setUpViewPager(viewPager);
        view.findViewById(R.id.rl_user_head_icon_view).setOnClickListener(this);
        view.findViewById(R.id.iv_pic_2_devices).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Maps an event number to the uploading-icon state. 1 always hides it. 2 and 5 show it only
     * while manual uploading is in progress, and otherwise change nothing. Any other number is
     * ignored. For example, updateUploadIcon(2) with no manual upload leaves both the posted state
     * and uploadIconShown as they were.
     */
    public void updateUploadIcon(int number) {
        switch (number) {
            case 1:
                LogManager.getUpload().log("num 1");
                BRouterMessageBus.get("is_show_uploading_icon").post(false);
                uploadIconShown = false;
                break;
            case 2:
                LogManager.getUpload().log("num 2");

                if (UploadImageInfoManager.getInstance().isManualUploading()) {
                    BRouterMessageBus.get("is_show_uploading_icon").post(true);
                    uploadIconShown = true;

                }
                break;
            case 5:
                LogManager.getUpload().log("num 5");
                if (UploadImageInfoManager.getInstance().isManualUploading()) {
                    BRouterMessageBus.get("is_show_uploading_icon").post(true);
                    uploadIconShown = true;

                }
                break;

            default:
                break;
        }
    }

    private void observeTaskInfo() {
        BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).observe(this, new Observer<TaskInfoEventBusBean>() {
            @Override
            public void onChanged(TaskInfoEventBusBean taskInfoEventBusBean) {
                // Operate codes: empty hides the icon through updateUploadIcon(1), and sm and sa
                // both go through updateUploadIcon(2). pa and pm change no icon state. Comparing
                // from the literal side means a null operate matches no branch.
                if ("empty".equals(taskInfoEventBusBean.getOperate())) {
                    LogManager.getUpload().log("picfragment empty");
                    updateUploadIcon(1);
                } else if ("pa".equals(taskInfoEventBusBean.getOperate())) {
                } else if ("pm".equals(taskInfoEventBusBean.getOperate())) {
                    LogManager.getUpload().log("manual pause view");

                } else if ("sm".equals(taskInfoEventBusBean.getOperate())) {
                    updateUploadIcon(2);

                } else if ("sa".equals(taskInfoEventBusBean.getOperate())) {
                    LogManager.getUpload().log("start auto");
                    updateUploadIcon(2);
                }
            }
        });
        BRouterMessageBus.get("upload_del", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String image) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Serves the outer fragments list and titles array by position, so both must stay the same
     * length. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
     * state; the other page stops at started.
     */
    public class PicturePagerAdapter extends FragmentPagerAdapter {

        public PicturePagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes the full width of the pager.
            return 1.0f;
        }
    }


}
