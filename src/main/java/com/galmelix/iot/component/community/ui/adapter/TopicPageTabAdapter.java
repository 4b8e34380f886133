/*
 * Feeds a ViewPager a list of sibling fragments, one page per fragment, and lets the whole list be
 * swapped at runtime.
 */
package com.galmelix.iot.component.community.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：帖子话题页的tab，同级，多fragment
 */
public class TopicPageTabAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();

    public TopicPageTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // A null or empty list is ignored, and the previous pages stay.
        if(fragments != null && fragments.size() > 0) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so after setFragments all pages are rebuilt from the new list.
        return POSITION_NONE;
    }
}
