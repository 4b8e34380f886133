/*
 * ViewPager adapter that inflates one page per MemoryMediaInfoBean, showing the local path when
 * one is set and otherwise loading the url while a progress bar is visible. Each page's
 * DragPhotoView gets the shared SwitchLayoutInterface for zoom and drag touch handling and this
 * adapter as its tap listener, and taps toggle the host activity's bars. setPrimaryItem records
 * the page in front, so callers can reach its view and image.
 */
package com.galmelix.iot.component.detail.dragphotoview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.dragphotoview.DragPhotoView;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;

import java.util.List;

import unnamed.ImageLoaderManager;
import unnamed.ImageRequestBuilder;
import unnamed.ViewTapListener;
import unnamed.SwitchLayoutInterface;

public class ImagePreviewAdapter extends PagerAdapter implements ViewTapListener {

    public SwitchLayoutInterface dragView;
    public View primaryView;
    public Context context;
    public List<MemoryMediaInfoBean> imageInfo;

    public ImagePreviewAdapter(Context context, @NonNull List<MemoryMediaInfoBean> imageUrl, SwitchLayoutInterface dragView) {
        this.imageInfo = imageUrl;
        this.dragView = dragView;
        this.context = context;
    }


    @Override
    public int getCount() {
        return imageInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this when the current page settles; before the first call primaryView is
        // null, so getDragPhotoView must not be used until a page is shown.
        primaryView = (View) object;
    }

    /**
     * 获取当前正在显示的这个view
     */
    public View getPrimaryView() {
        return primaryView;
    }

    /**
     * 获取当前正在显示的这个DragPhotoView
     */
    public ImageView getDragPhotoView() {
        return (ImageView) primaryView.findViewById(R.id.dragPhotoView);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_detail_frgment_drag_photoview, container, false);
        DragPhotoView dragPhotoView = (DragPhotoView) view.findViewById(R.id.dragPhotoView);
        dragPhotoView.setZoomParentView(dragView);
        dragPhotoView.setOnViewTapListener(this);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);

        // TextUtils.isEmpty is true for both null and "", and either one means the image is loaded
        // from url instead.
        if (TextUtils.isEmpty(imageInfo.get(position).path)) {
            // The spinner is shown only while the view has no drawable yet.
            if (dragPhotoView.getDrawable() == null) {
                pb.setVisibility(View.VISIBLE);
            } else {
                pb.setVisibility(View.GONE);
            }
            // The first request only waits for the bitmap. Once it is ready, the spinner is hidden
            // and a second request for the same url puts the image into the view, using fitCenter
            // and a transparent placeholder.
            ImageLoaderManager.getInstance()
                    .load(imageInfo.get(position).url)
                    .setBitmapReadyCallback(new ImageRequestBuilder.BitmapReadyCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            pb.setVisibility(View.GONE);
                            ImageLoaderManager.getInstance()
                                    .load(imageInfo.get(position).url)
                                    .placeholder(R.color.component_detail_trans)
                                    .fitCenter()
                                    .into(dragPhotoView);
                        }
                    });
        } else {
            pb.setVisibility(View.GONE);
            ImageLoaderManager.getInstance()
                    .load(imageInfo.get(position).path)
                    .placeholder(R.color.component_detail_trans)
                    .fitCenter()
                    .into(dragPhotoView);
        }

        // The page must be attached here. The same View is returned as the key that
        // isViewFromObject compares by identity and destroyItem removes.
        container.addView(view);

        return view;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps toggle the bars only when the adapter was built with a DragPhotoViewActivity as its
        // context; with any other context they do nothing.
        if (context instanceof DragPhotoViewActivity) {
            DragPhotoViewActivity dragPhotoViewActivity = (DragPhotoViewActivity) context;
            dragPhotoViewActivity.toggleBars();
        }
    }

    @Override
    public void onOutsidePhotoTap(View view, float x, float y) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
