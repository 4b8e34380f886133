/*
 * Binds one UploadInfoDbBean to a swipeable upload-list row. It sets the image from the local
 * path, the name, the video badge and a status string. The status string depends on both the
 * record's status and the current network state. The delete button posts the record's path on the
 * "upload_del" message-bus channel and closes the swipe menu.
 */
package com.galmelix.iot.component_picture.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.netstatelib.NetUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.tencent.mmkv.MMKV;

import unnamed.AccountManager;
import unnamed.ImageLoaderManager;
import unnamed.UploadInfoDbBean;

public class UploadHolder extends BaseViewHolder<UploadInfoDbBean> {

    public ImageView imageView;
    public TextView nameTextView;
    public TextView statusTextView;
    public SwipeMenuLayout swipeMenuLayout;
    public Button deleteButton;
    public ImageView videoImageView;

    public UploadHolder(ViewGroup parent) {
        super(parent, R.layout.component_picture_item_upload);

        imageView = (ImageView) $(R.id.img);
        nameTextView = (TextView) $(R.id.nameTv);
        statusTextView = (TextView) $(R.id.statusTv);
        swipeMenuLayout = (SwipeMenuLayout) $(R.id.swipeMenu);
        deleteButton = (Button) $(R.id.btnDelete);
        videoImageView = (ImageView) $(R.id.videoImg);
    }

    @Override
    public void setData(UploadInfoDbBean data) {
        super.setData(data);

        // The image comes from the record's local path, not from a remote URL.
        ImageLoaderManager.getInstance().load(data.getPath()).into(imageView);

        nameTextView.setText(data.getName());

        // Swiping, and so reaching the delete button, is switched on or off per record.
        swipeMenuLayout.setSwipeEnable(data.isSwipeEnable());

        // type 1 marks a photo
        if (1 == data.getType()) videoImageView.setVisibility(View.GONE);
        else videoImageView.setVisibility(View.VISIBLE);

        // status codes: 6 done, 4 uploading, 5 waiting, 7 paused
        if (NetUtil.isNetConnected(nameTextView.getContext())) {
            // "cloudAuto" uploads count as active only on Wi-Fi. On any other connection they show
            // as paused, whatever their status.
            if ("cloudAuto".equals(data.getUploadType())) {
                if (NetUtil.isWifiConnected(nameTextView.getContext())) {
                    // A status outside 6, 4, 5 and 7 leaves the text unchanged, so a recycled row
                    // keeps the text from the item it showed before.
                    if (data.getStatus() == 6) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_upload_done));
                    } else if (data.getStatus() == 4) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_uploading));
                    } else if (data.getStatus() == 5) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_to_be_upload));
                    }  else if (data.getStatus() == 7) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_item_pause));
                    }
                } else statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_item_pause));
            } else {
                // For other upload types, mobile data is allowed only if the stored flag is set,
                // and it defaults to false when the flag was never written.
                boolean enabled = MMKV.defaultMMKV().decodeBool(AccountManager.KEY_ALLOW_MOBILE_DATA, false);
                // The outer check already requires a connection, so this reduces to Wi-Fi or the
                // flag. For example, on mobile data with the flag false, the row shows paused.
                if (NetUtil.isWifiConnected(nameTextView.getContext()) || (enabled && NetUtil.isNetConnected(nameTextView.getContext()))) {
                    if (data.getStatus() == 6) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_upload_done));
                    } else if (data.getStatus() == 4) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_uploading));
                    } else if (data.getStatus() == 5) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_to_be_upload));
                    }  else if (data.getStatus() == 7) {
                        statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_item_pause));
                    }
                } else statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_item_pause));
            }
        } else statusTextView.setText(statusTextView.getContext().getString(R.string.component_picture_item_pause));

        // The listener is replaced on every bind, so the captured data is always the record this
        // row currently shows.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BRouterMessageBus.get("upload_del", String.class).post(data.getPath());
                // Collapses the swipe menu so the recycled row does not stay open after its record
                // is removed.
                swipeMenuLayout.quickClose();
            }
        });
    }

}
