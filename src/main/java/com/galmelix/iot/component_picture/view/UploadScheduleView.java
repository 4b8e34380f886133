/*
 * Custom RelativeLayout that shows upload progress as a spinning icon and one line of text. The
 * text depends on the upload type read from UploadImageInfoManager: "cloudAuto" shows a fixed
 * auto-upload tip, other types show the finished and capped counts, and the paused state uses
 * pause tips. setPause stops the spin, swaps in a pause icon and sets paused. showUploadingState
 * restarts the spin and clears paused, updateProgress clears paused, and updateText picks its text
 * by that flag.
 */
package com.galmelix.iot.component_picture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.iot.component_picture.R;

import unnamed.UploadImageInfoManager;

public class UploadScheduleView extends RelativeLayout {

    public Context context;
    public  TextView percentText;
    public  ImageView uploadImage;


    /**
     * Set only by setPause and cleared by showUploadingState and updateProgress. updateText reads
     * it to choose between pause text and progress text.
     */
    public boolean paused=false;
    /**
     * completeCount and totalCount are only zeroed by reset. The counts shown on screen come from
     * UploadImageInfoManager instead.
     */
    public int completeCount=0;
    public int totalCount=0;



    public UploadScheduleView(Context context) {
        super(context);
        initView(context);
    }

    public UploadScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UploadScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){

        this.context = context;


        // Inflating with this view as root attaches the layout to it, so findViewById on the
        // returned view finds the children. The icon starts spinning as soon as the view is built.
        View contentView = LayoutInflater.from(context).inflate(R.layout.component_picture_view_upload_schedule, this);
        percentText=contentView.findViewById(R.id.tv_percent);
        uploadImage=contentView.findViewById(R.id.uploadImg);
        Animation rotateAnimtion = AnimationUtils.loadAnimation(getContext(),R.anim.component_picture_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        rotateAnimtion.setInterpolator(lin);
        uploadImage.startAnimation(rotateAnimtion);

    }

    public void reset(){

        completeCount=0;
        totalCount=0;
        percentText.setText(context.getString(R.string.component_picture_uploading_tip,0,0));
        // Stops the spin but keeps the current icon. The text is set with zero for both counts.
        uploadImage.clearAnimation();
    }
    public void showUploadingState(){
        // A null animation means reset or setPause stopped the icon, so the uploading icon is
        // restored and the spin restarted. A spin that is already running is left alone, so it
        // does not restart.
        if(uploadImage.getAnimation()==null){
            uploadImage.setImageResource(R.drawable.component_picture_ic_uploading);
            Animation rotateAnimtion = AnimationUtils.loadAnimation(getContext(),R.anim.component_picture_rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            rotateAnimtion.setInterpolator(lin);
            uploadImage.startAnimation(rotateAnimtion);
        }
        if("cloudAuto".equals(UploadImageInfoManager.getInstance().getUploadType())) {
            percentText.setText(R.string.component_picture_auto_uploading_tips);
        }else{
            percentText.setText(context.getString(R.string.component_picture_uploading_tip
                    , UploadImageInfoManager.getInstance().getFinishedCount(), UploadImageInfoManager.getInstance().getCappedUploadCount()));

        }
        paused=false;

    }
    public void updateText(){
        if(paused){
            // While paused, any type other than these two values leaves the text unchanged.
            if("cloudManual".equals(UploadImageInfoManager.getInstance().getUploadType()) ) {
                percentText.setText(context.getString(R.string.component_picture_uploading_pause_manul_tips
                        , UploadImageInfoManager.getInstance().getFinishedCount(), UploadImageInfoManager.getInstance().getCappedUploadCount()));
            }else if("cloudAuto".equals(UploadImageInfoManager.getInstance().getUploadType()) ){
                percentText.setText(context.getString(R.string.component_picture_uploading_pause_auto_tips));
            }
        }else{
            if("cloudAuto".equals(UploadImageInfoManager.getInstance().getUploadType())){
                percentText.setText(R.string.component_picture_auto_uploading_tips);
            }else{
                percentText.setText(context.getString(R.string.component_picture_uploading_tip
                        , UploadImageInfoManager.getInstance().getFinishedCount(), UploadImageInfoManager.getInstance().getCappedUploadCount()));
            }
        }

    }
    public void updateProgress(){
        paused=false;

        // With no uploads left, the view is reset and hidden, yet the text below is still written
        // afterwards.
        if(UploadImageInfoManager.getInstance().getCappedUploadCount()==0){
            reset();
            setVisibility(INVISIBLE);

        }

        if("cloudAuto".equals(UploadImageInfoManager.getInstance().getUploadType())) {
            percentText.setText(R.string.component_picture_auto_uploading_tips);
        }else{
            percentText.setText(context.getString(R.string.component_picture_uploading_tip
                    , UploadImageInfoManager.getInstance().getFinishedCount(), UploadImageInfoManager.getInstance().getCappedUploadCount()));
        }

    }
    public void setPause(final String uploadType ){
        uploadImage.clearAnimation();
        uploadImage.setImageResource(R.drawable.component_picture_upload_pause_icon);

        this.setVisibility(View.VISIBLE);
        // The text is chosen from the passed type, not the manager's type. Any other value keeps
        // the previous text, while the icon still switches to the pause icon.
        if("cloudManual".equals(uploadType)) {
            percentText.setText(context.getString(R.string.component_picture_uploading_pause_manul_tips
                    , UploadImageInfoManager.getInstance().getFinishedCount(), UploadImageInfoManager.getInstance().getCappedUploadCount()));
        }else if("cloudAuto".equals(uploadType)){
            percentText.setText(context.getString(R.string.component_picture_uploading_pause_auto_tips));
        }
        paused=true;
    }
}
