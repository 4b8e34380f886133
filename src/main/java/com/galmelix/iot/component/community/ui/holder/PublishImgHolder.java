/*
 * Binds one cell of the post-publishing image picker. A bean whose path is the "temp_add" marker
 * shows the add icon; any other bean shows its picture with a delete button. Cell size is computed
 * once per holder from the screen width. Taps do not change the list directly: adding and deleting
 * are posted as PublishBusBean events on the "publish_holder_click" bus channel, which
 * PublishTopicsHolder also uses, and the subscriber acts on them.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.bus.PublishBusBean;
import com.galmelix.iot.component.community.model.component.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.DimenUtils;
import unnamed.ImageLoaderManager;

/**
 * @description: 图片选择器，路径为 temp_add 的项为添加图片
 */

public class PublishImgHolder extends RecyclerView.ViewHolder {
    public Context context;

    public ImageView img;
    /**
     * Width and height are fixed in the constructor and reused on every bind.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;
    public ImageView delImg;

    public PublishImgHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        img = itemView.findViewById(R.id.img);
        delImg=itemView.findViewById(R.id.delImg);

        WindowManager wm = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // One third of the screen width; at 1080 px that is 360 px wide, and the height is 360 px
        // minus 15 dp.
        itemWidth = (outMetrics.widthPixels / 3);
        itemHeight = (outMetrics.widthPixels / 3) - DimenUtils.dp2px(15f,context);
    }

    public void bind(MemoryMediaInfoBean bean){
        // The image's parent must be a RelativeLayout, or this cast throws a ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();
        p.height = itemHeight;
        p.width = itemWidth;
        img.setLayoutParams(p);

        // "temp_add" marks the add-image cell, which has no delete button and shows a centred icon
        // instead of a cropped photo.
        if("temp_add".equals(bean.getPath())){
            delImg.setVisibility(View.INVISIBLE);
            img.setImageResource(R.mipmap.component_community_publish_add_img_icon);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delImg.setVisibility(View.VISIBLE);
            // A remote URL is preferred; the local path is used only while the URL is empty. A 0.1
            // thumbnail is shown first while the full image loads.
            if(TextUtils.isEmpty(bean.getUrl())){
                ImageLoaderManager.getInstance().load(bean.getPath())
                        .thumbnail(0.1f)
                        .into(img);
            }else{
                ImageLoaderManager.getInstance().load(bean.getUrl())
                        .thumbnail(0.1f)
                        .into(img);
            }

        }
        // The listener is reset on each bind so it captures the current bean; a tap on a normal
        // image posts nothing.
        img.setOnClickListener(view -> {
            if ("temp_add".equals(bean.getPath())) {
                PublishBusBean publishBusBean = new PublishBusBean();
                publishBusBean.setType("publish_add_img");
                BRouterMessageBus.get("publish_holder_click", PublishBusBean.class).post(publishBusBean);
            }
        });
        delImg.setOnClickListener(view -> {
            PublishBusBean publishBusBean = new PublishBusBean();
            publishBusBean.setType("publish_del_img");
            // The position is read at tap time; RecyclerView returns NO_POSITION (-1) when the
            // holder is not bound to an adapter position.
            publishBusBean.setPos(getAdapterPosition());
            BRouterMessageBus.get("publish_holder_click", PublishBusBean.class).post(publishBusBean);
        });
    }
}
