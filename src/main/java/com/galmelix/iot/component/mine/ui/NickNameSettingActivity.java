/*
 * Lets the user change the nickname. initData pre-fills the edit field from the lastName extra,
 * and a tap on save trims the text and refuses it if empty before saveNickName sends it with
 * UpdateUserInfoApi. On success the new name goes back to the opening page through
 * BCenter.notifyResult and the page closes. On failure a toast shows the server message and the
 * page stays open for another try.
 */
package com.galmelix.iot.component.mine.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.UpdateUserInfoApi;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;

import java.util.HashMap;
import java.util.Map;

import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import unnamed.ToastUtil2;

/**
 * 修改昵称: edits the nickname (extra lastName: the current one). "Save" refuses an empty name,
 * else stores it through UpdateUserInfoApi and answers result=true with nickName.
 */
@Page("NickNameSettingActivity")
public class NickNameSettingActivity extends MineBaseActivity implements View.OnClickListener {
    /**
     * Bound in initView; initData writes the old name into it and onClick reads the new one from
     * it.
     */
    public EditText nickNameEdit;

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_nick_name_setting;
    }

    @Override
    public void initView() {
        nickNameEdit = findViewById(R.id.et_nick_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_nick_name_save).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String lastName = getIntent().getStringExtra("lastName");
        if (!TextUtils.isEmpty(lastName)) {
            nickNameEdit.setText(lastName);
            // Puts the cursor after the last character, so typing continues the old name instead
            // of starting before it.
            nickNameEdit.setSelection(lastName.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_nick_name_save) {
            // Trimming means a name of only spaces, such as "   ", counts as empty and is refused;
            // an accepted name is sent without its surrounding spaces.
            String nickName = nickNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil2.show(getString(R.string.component_mine_nick_name_not_allow_null));
                return;
            }
            saveNickName(nickName);
        }
    }

    private void saveNickName(String nickName) {
        // Only the nickname is given to UpdateUserInfoApi; its first argument is null.
        MineHttpClient.getInstance().doHttpRequest(new UpdateUserInfoApi(null, nickName),
                new MineHttpCallback<MineHttpResult<Object>>() {
                    @Override
                    public void onSuccess(MineHttpResult<Object> result, String msg) {
                        Map<String, Object> data = new HashMap<>();
                        // The caller receives result true plus the trimmed name exactly as it was
                        // sent.
                        data.put("result", true);
                        data.put("nickName", nickName);
                        BCenter.notifyResult(NickNameSettingActivity.this, data);
                        finish();
                    }

                    @Override
                    public void onFailed(MineHttpResult<Object> result, String msg) {
                        ToastUtil2.show(result.getMsg());
                    }
                });
    }
}
