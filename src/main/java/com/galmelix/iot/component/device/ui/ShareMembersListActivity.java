/*
 * Shows who a device is shared with: the owner's avatar and nickname, an on/off image for sharing,
 * and a two-column grid of members. start passes a mac id and a numeric type, and setup reads
 * them, wires the views and requests the member list. The response fills shareInfo and slaveList
 * and posts the member count on the message bus. Toggling sharing and removing a member each send
 * a request and change local state only on success; a removal begins with a "shareDel" bus event
 * and a confirm dialog. Leaving returns result 1001, and a finished add-member screen triggers a
 * reload.
 */
package com.galmelix.iot.component.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceBaseActivity;
import com.galmelix.iot.component.device.base.DeviceHttpResult;
import com.galmelix.iot.component.device.http.api.GetShareEquMemRequestApi;
import com.galmelix.iot.component.device.http.api.SetEquShareAccessRequestApi;
import com.galmelix.iot.component.device.http.api.UnBindDeviceApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;
import com.galmelix.iot.component.device.model.response.IGalleryEquShareInfoBean;
import com.galmelix.iot.component.device.model.response.IGallerySlaveBean;
import com.galmelix.iot.component.device.ui.adapter.ShareMembersListAdapter;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;

import unnamed.DeviceBaseModel;
import unnamed.CommonDialog;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.ImageLoaderManager;

public class ShareMembersListActivity extends DeviceBaseActivity implements View.OnClickListener {

    public ImageView masterHeadImg;
    public TextView masterNameTv;
    /**
     * Shows the open drawable when shareInfo's shareType is 2 and the close drawable otherwise.
     */
    public ImageView openShareSwitch;
    public View addShareBg;

    public RecyclerView memberList;
    public ShareMembersListAdapter memberAdapter;
    public String macId;
    public int deviceType;
    public String shareStatus;

    public CommonDialog promptDialog;
    public IGalleryEquShareInfoBean shareInfo;
    /**
     * Request code for the add-member screen, matched again in onActivityResult.
     */
    public final int addMemberRequestCode = 100;

    /**
     * Member list handed to the adapter; it is rebuilt on each load and shrunk after each
     * successful removal.
     */
    public ArrayList<IGallerySlaveBean> slaveList = new ArrayList<>();


    /**
     * Uses startActivityForResult so the caller receives the 1001 result set in exitWithResult;
     * the extras are read back under the same "macId" and "type" keys.
     */
    public static void start(Activity context, String macId, int deviceType, int requestCode) {
        Intent intent = new Intent(context, ShareMembersListActivity.class);
        intent.putExtra("macId",macId);
        intent.putExtra("type",deviceType);
        context.startActivityForResult(intent,requestCode);
    }

    private void initViews() {
        macId = getIntent().getStringExtra("macId");
        // Defaults to -1 when the extra is absent, and loadMembers maps -1 to its own type value.
        deviceType = getIntent().getIntExtra("type",-1);
        findViewById(R.id.backImg).setOnClickListener(this);
        masterHeadImg = findViewById(R.id.masterHeadImg);
        masterNameTv = findViewById(R.id.masterNameTv);
        openShareSwitch = findViewById(R.id.openShareImg);
        addShareBg = findViewById(R.id.addShareBg);

        memberList = findViewById(R.id.memberList);
        memberList.setLayoutManager(new GridLayoutManager(this,2,RecyclerView.VERTICAL,false));
        memberAdapter = new ShareMembersListAdapter(this);
        memberList.setAdapter(memberAdapter);

        openShareSwitch.setOnClickListener(this);
        addShareBg.setOnClickListener(this);
        // The tag is "1" only when shareStatus equals "1"; a null shareStatus gives "0".
        if("1".equals(shareStatus)){
            openShareSwitch.setTag("1");
        }else{
            openShareSwitch.setTag("0");
        }
        // The observer is bound to this activity's lifecycle, so bus events stop reaching it once
        // the activity is destroyed.
        observeShareDelete();
    }

    private void observeShareDelete() {
        // Each bean posted under "shareDel" opens a confirmation for that member.
        BRouterMessageBus.get("shareDel",IGallerySlaveBean.class).observe(this, new Observer<IGallerySlaveBean>() {
            @Override
            public void onChanged(IGallerySlaveBean iGallerySlaveBean) {
                showDeleteConfirm(iGallerySlaveBean);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_devices_activity_share);
        setup();
    }

    @Override
    public void onClick(View v) {
         // The switch is matched by view id, the add button by object identity.
         if(v.getId() == R.id.openShareImg){
            toggleShareSwitch();
        }else if (v == addShareBg){
            ShareAddMemberActivity.Companion.start(this,macId,addMemberRequestCode);
        }else if (v.getId() == R.id.backImg){
             exitWithResult();
         }
    }

    private void exitWithResult() {
        Intent intent = getIntent();
        intent.putExtra("newStatus",shareStatus);
        // Reuses the launching intent, so its original extras go back to the caller together with
        // "newStatus".
        setResult(1001,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key skips the default finish, so the result is set before the
        // activity closes.
        if(event.KEYCODE_BACK == keyCode){
            exitWithResult();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    public void showDeleteConfirm(IGallerySlaveBean mIGallerySlaveBean) {
        // The dialog object is created once and reused, but its content view is inflated anew on
        // every call.
        if(promptDialog == null){
            promptDialog = new CommonDialog(this);
        }
        View viewRemove = getLayoutInflater().inflate(R.layout.component_devices_dialog_prompt, null);
        TextView textView1 = viewRemove.findViewById(R.id.tv_dialog_text);
        textView1.setText(R.string.component_devices_del_share_user_confirm_tips);
        // The confirm callback starts the unbind and then dismisses the dialog at once, without
        // waiting for the request.
        promptDialog.show(viewRemove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindSlave(mIGallerySlaveBean);
                promptDialog.dismiss();
            }
        },false,null);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setup() {
        initViews();
        loadMembers();
    }

    private void toggleShareSwitch() {
        // Share info is only available once the member list has loaded
        if(shareInfo == null){
            return;
        }
        showLoading("");
        BindRequestBean requestBean = new BindRequestBean();
        requestBean.setMacId(macId);
        // The request asks for the opposite state: a current shareType of 2 sends "1", and any
        // other value sends "2".
        if(2 == shareInfo.getShareType()){
            requestBean.setShareType("1");
        }else {
            requestBean.setShareType("2");
        }
        SetEquShareAccessRequestApi setEquShareAccessRequestApi = new SetEquShareAccessRequestApi(requestBean);
        HttpClient.getInstance().doHttpRequest(setEquShareAccessRequestApi, new HttpCallback<DeviceHttpResult<DeviceBaseModel>>() {
            @Override
            public void onSuccess(DeviceHttpResult<DeviceBaseModel> o, String s) {
                dismissLoading();
                // The stored shareType and the image flip only here, so an error or failed
                // response leaves the switch as it was. For example, shareType 2 becomes 1 and
                // shows the close drawable.
                if(2 == shareInfo.getShareType()){
                    shareInfo.setShareType(1);
                    openShareSwitch.setImageResource(R.mipmap.component_devices_switch_close);
                }else{
                    shareInfo.setShareType(2);
                    openShareSwitch.setImageResource(R.mipmap.component_devices_switch_open);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoading();

            }

            @Override
            public void onFailed(DeviceHttpResult<DeviceBaseModel> o, String s) {
                dismissLoading();
            }
        });
    }

    private void unbindSlave(IGallerySlaveBean mIGallerySlaveBean){
        showLoading("");
        BindRequestBean requestBean = new BindRequestBean();
        requestBean.setMacId(macId);
        requestBean.setSlaveId(mIGallerySlaveBean.getSlaveId());
        requestBean.setOperateType(2);
        requestBean.setBindType(2);
        UnBindDeviceApi removeSlaveUserRequestApi = new UnBindDeviceApi(requestBean);
        HttpClient.getInstance().doHttpRequest(removeSlaveUserRequestApi, new HttpCallback<DeviceHttpResult<DeviceBaseModel>>() {
            @Override
            public void onSuccess(DeviceHttpResult<DeviceBaseModel> o, String s) {
                super.onSuccess(o, s);
                // remove(Object) matches by equals; if no element matches, the list and the grid
                // stay unchanged.
                slaveList.remove(mIGallerySlaveBean);
                // An empty list clears the adapter instead of passing it an empty list.
                if(slaveList.size() > 0){
                    memberAdapter.setData(slaveList);
                }else{
                    memberAdapter.clearData();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onFailed(DeviceHttpResult<DeviceBaseModel> o, String s) {
                super.onFailed(o, s);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter hides the loading indicator for every outcome, so the other callbacks
                // need not do it.
                dismissLoading();
            }
        });
    }

    private void loadMembers() {
        // The loading indicator can't be cancelled, which blocks input until the response arrives.
        showUncancelableLoading("");
        BindRequestBean requestBean = new BindRequestBean();
        requestBean.setMacId(macId);
        // Map the numeric device type passed in the intent to the model name expected by the server
        if(-1 == deviceType){
            // Any number outside -1 and 1 to 9 leaves the type unset on the request.
            requestBean.setType("没有vid的设备");
        }else if(1 == deviceType){
            requestBean.setType("S1");
        }else if(2 == deviceType){
            requestBean.setType("S2");
        }else if(3 == deviceType){
            requestBean.setType("S3");
        }else if(4 == deviceType){
            requestBean.setType("M1");
        }else if(5 == deviceType){
            requestBean.setType("M2");
        }else if(6 == deviceType){
            requestBean.setType("M3");
        }else if(7 == deviceType){
            requestBean.setType("R1");
        }else if(8 == deviceType){
            requestBean.setType("P1");
        }else if(9 == deviceType){
            requestBean.setType("Funbook");
        }

        GetShareEquMemRequestApi getShareEquMemRequestApi = new GetShareEquMemRequestApi(requestBean);
        HttpClient.getInstance().doHttpRequest(getShareEquMemRequestApi, new HttpCallback<DeviceHttpResult<IGalleryEquShareInfoBean>>() {

            @Override
            public void onSuccess(DeviceHttpResult<IGalleryEquShareInfoBean> result, String msg) {
                dismissLoading();
                // getData() may be null, and bindShareInfo ignores a null bean, leaving the
                // previous state in place.
                bindShareInfo(result.getData());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(DeviceHttpResult<IGalleryEquShareInfoBean> result, String msg) {
                dismissLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // This also covers onError, which does nothing itself.
                dismissLoading();
            }
        });
    }

    private void bindShareInfo(IGalleryEquShareInfoBean mIGalleryEquShareInfoBean){
        if(mIGalleryEquShareInfoBean != null){
            this.shareInfo = mIGalleryEquShareInfoBean;
            // Clearing first keeps a reload after adding a member from duplicating entries.
            slaveList.clear();
            ImageLoaderManager.getInstance().load(mIGalleryEquShareInfoBean.getMasterImage()).placeholder(R.mipmap.component_devices_user_default_icon).into(masterHeadImg);
            masterNameTv.setText(mIGalleryEquShareInfoBean.getNick());
            if(2 == mIGalleryEquShareInfoBean.getShareType()){
                openShareSwitch.setImageResource(R.mipmap.component_devices_switch_open);
            }else{
                openShareSwitch.setImageResource(R.mipmap.component_devices_switch_close);
            }
            if(mIGalleryEquShareInfoBean.getSlaveList() != null && mIGalleryEquShareInfoBean.getSlaveList().size() > 0){
                slaveList.addAll(mIGalleryEquShareInfoBean.getSlaveList());
            }

            // The count is posted after the rebuild and can be 0 when the response has no slaves.
            BRouterMessageBus.get("shareUserNums",Integer.class).post(slaveList.size());
            memberAdapter.setData(slaveList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add-member screen returns result code 1003 with a "result" extra
        // of "done".
        if(requestCode == addMemberRequestCode){
            if(resultCode == 1003){
                if(data != null){
                    String result =  data.getStringExtra("result");
                    if("done".equals(result)){
                        loadMembers();
                    }
                }
            }
        }
    }
}
