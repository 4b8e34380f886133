package com.galmelix.iot.component.index;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galmelix.iot.component.index.widget.NoSlidingViewPager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.utils.SafeHelper;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: four tabs (pictures, albums, community, me), each a fragment page of its
 * component, in a pager that does not swipe. The current tab's route is kept in MMKV "cur". After
 * a login the login-reward popup is shown once.
 */
public class IndexActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by IndexComponent on loginSuccess; the next resume shows RightsByLoginFragment.
     */
    public static volatile boolean rightsPending = false;

    public static final String KEY_CUR = "cur";

    /**
     * Component and page route of each tab, in tab order.
     */
    public static final String[][] TABS = {
            {"PictureComponent", "PictureFragment"},
            {"AlbumComponent", "NewAlbumFragment"},
            {"CommunityComponent", "CommunityFragment"},
            {"MineComponent", "MineFragment"}
    };

    public NoSlidingViewPager viewPager;
    public View[] tabViews;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_index_activity_index);
        viewPager = findViewById(R.id.vp_index);
        tabViews = new View[]{findViewById(R.id.tv_tab_picture), findViewById(R.id.tv_tab_album),
                findViewById(R.id.tv_tab_community), findViewById(R.id.tv_tab_mine)};
        for (String[] tab : TABS) {
            Object page = BCenter.obtainBuilder(tab[0])
                    .setActionType(ActionType.PAGE)
                    .setActionName(tab[1])
                    .setContext(this)
                    .build()
                    .post();
            Fragment fragment = SafeHelper.getFragment(page);
            // A component that is not registered gives no fragment; its tab stays empty.
            fragments.add(fragment != null ? fragment : new Fragment());
        }
        viewPager.setOffscreenPageLimit(TABS.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rightsPending) {
            rightsPending = false;
            RightsByLoginFragment rights = new RightsByLoginFragment();
            // The login-reward art ships with the app.
            rights.setImageUrl("android.resource://" + getPackageName() + "/" + R.mipmap.component_index_rights_login);
            rights.show(getSupportFragmentManager(), "rights");
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position, false);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
        MMKV.defaultMMKV().encode(KEY_CUR, TABS[position][1]);
    }
}
