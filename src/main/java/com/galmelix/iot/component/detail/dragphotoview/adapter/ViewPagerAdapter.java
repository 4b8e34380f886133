/*
 * Fragment pager over a list of DetailModelTemp, in which only the current fragment is resumed.
 * Beans of type 1 become DragPhotoViewFragment and every other type becomes VideoDetailFragment.
 * On notifyDataSetChanged, getItemPosition finds each fragment's bean again in the list and keeps
 * the page only when it has not moved.
 */
package com.galmelix.iot.component.detail.dragphotoview.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewFragment;
import com.galmelix.iot.component.detail.ui.VideoDetailFragment;

import java.util.List;

import unnamed.SwitchLayoutInterface;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public final String defaultTitle = "";
    public final String defaultSubtitle = "";
    public String title;

    public List<DetailModelTemp> details;
    public SwitchLayoutInterface dragView;
    public String createdBy;

    public boolean dataChanged = false;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<DetailModelTemp> data, String createdBy) {
        super(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.details = data;
        this.createdBy=createdBy;
    }

    public void setDetailData(List<DetailModelTemp> list){
        this.details = list;
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     */
    public void clearData(){
        // Empties the list in place and sends no notification; the list passed to the constructor
        // or setDetailData is the same object, so the caller's list is emptied as well.
        this.details.clear();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        DetailModelTemp detailBean = details.get(position);
        // Only photo fragments receive createdBy. getItemPosition expects every fragment made here
        // to carry "info" and "pos" arguments.
        if (detailBean.getBeanType()==1){
            return DragPhotoViewFragment.newInstance(detailBean,position,createdBy);
        }else {
            return VideoDetailFragment.newInstance(detailBean,position);
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position.
        return details == null ? 0 : details.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Fragment f = (Fragment) object;
        Bundle bundle = f.getArguments();
        DetailModelTemp tag = (DetailModelTemp) bundle.getSerializable("info");
        // 检查数据下标是否变化
        int newPos = details.indexOf(tag);
        int pos = newPos == -1 ? POSITION_NONE : newPos;

        // 检查数据是否变化
        int oldPos = bundle.getInt("pos");
        // Example: a fragment saved with pos 3 whose bean is now at index 2 gets pos rewritten to
        // 2 and returns POSITION_NONE, so the pager recreates it; if the bean is still at 3, the
        // method returns 3 and the fragment is kept. A missing bean gives POSITION_NONE (-2),
        // which fails pos >= 0 and skips the rewrite.
        if (pos >= 0 && oldPos != pos) {
            bundle.putInt("pos", pos);
            f.setArguments(bundle);
            pos = POSITION_NONE;
        }
        return pos;

    }
}
