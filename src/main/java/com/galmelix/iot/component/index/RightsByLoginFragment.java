/*
 * Shows a frameless, full-width dialog with one image loaded from a URL and a close button. The
 * caller sets the URL with setImageUrl before the view is created. onSaveInstanceState stores the
 * URL so a recreated fragment reloads the same image. onCreateView loads the image and wires both
 * views to onClick, which dismisses the dialog only for the close button.
 */
package com.galmelix.iot.component.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import unnamed.ImageLoaderManager;

public class RightsByLoginFragment extends DialogFragment implements View.OnClickListener {
    public ImageView rightImage;
    public ImageView closeButton;
    /**
     * Null until setImageUrl is called or the value is restored from saved state.
     */
    public String imageUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("imageUrl");
        }

        // STYLE_NO_FRAME drops the dialog frame; the custom style supplies the rest of the window
        // look.
        setStyle(STYLE_NO_FRAME, R.style.rightsByLoginStyles);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageUrl", imageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window width to the screen width measured from the hosting activity's display
        // and keeps the height already in the window attributes. It runs in onStart, when the
        // dialog window already exists.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        // Alpha is 0 in 0x000000, so the window background is fully transparent and only the
        // layout's views show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));

        View view = inflater.inflate(R.layout.fragment_rights_pop, container);
        rightImage = (ImageView) view.findViewById(R.id.right_img);
        rightImage.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(R.id.right_close);
        closeButton.setOnClickListener(this);
        closeButton.setImageResource(R.mipmap.me_pop_close);
        ImageLoaderManager.getInstance().load(imageUrl).into(rightImage);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the close button dismisses the dialog; a tap on the image matches neither branch
        // and does nothing.
        int id = v.getId();
        if (id != R.id.right_img && id == R.id.right_close) {
            dismiss();
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
