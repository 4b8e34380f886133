/*
 * getLayoutId names the layout, initView wires the two buttons, and initData loads the picture
 * into ClipImageLayout's horizontal view with a clip scale of 1. A missing path or a file that
 * does not decode closes the screen with a toast before any crop is shown. The answer goes back as
 * a map through BCenter.notifyResult, and either button closes the screen.
 */
package com.galmelix.iot.component.mine.squarecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtil2;

/**
 * Square crop of a picture (extra inputImage: its file path) for an avatar. "OK" writes the part
 * inside the frame to a file in the cache folder and answers its path as crop_path; "cancel"
 * answers nothing.
 */
@Page("UserPhotoCropActivity")
public class UserPhotoCropActivity extends MineBaseActivity implements View.OnClickListener {
    /**
     * The same name is used for every crop, so each new crop overwrites the last one in the cache
     * folder.
     */
    public static final String CROP_FILE_NAME = "crop_header.jpg";
    public ClipImageLayout clipImageLayout;

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_user_photo_crop;
    }

    @Override
    public void initView() {
        clipImageLayout = findViewById(R.id.clip_image_layout);
        findViewById(R.id.tv_crop_cancel).setOnClickListener(this);
        findViewById(R.id.tv_crop_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String inputImage = getIntent().getStringExtra("inputImage");
        // decodeFile returns null for a file that cannot be read or is not an image, and that
        // joins the empty-path case below.
        Bitmap bitmap = TextUtils.isEmpty(inputImage) ? null : BitmapFactory.decodeFile(inputImage);
        if (bitmap == null) {
            ToastUtil2.show(getString(R.string.component_mine_change_head_fail));
            finish();
            return;
        }
        // A clip scale of 1 asks for a frame as high as it is wide: the square used for the
        // avatar.
        clipImageLayout.setClipScale(1f);
        clipImageLayout.showHorizontal();
        clipImageLayout.horizontalImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_crop_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_crop_ok) {
            // Whatever cropHorizontal answers is passed on unchecked as crop_path.
            String cropPath = clipImageLayout.cropHorizontal(new File(getCacheDir(), CROP_FILE_NAME).getPath());
            Map<String, Object> result = new HashMap<>();
            result.put("crop_path", cropPath);
            // Cancel never reaches this call, so the caller gets no crop_path from a cancelled
            // crop.
            BCenter.notifyResult(this, result);
            finish();
        }
    }
}
