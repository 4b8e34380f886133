/*
 * Account-closing screen. It closes itself from its back button or when a message arrives on the
 * msg_close_account_page bus channel. It can also send the user to the suggestion page, tagged
 * with where they came from.
 */
package com.galmelix.iot.component.mine.ui;

import android.view.View;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/**
 * 注销页面
 */
@Page("CloseAccountActivity")
public class CloseAccountActivity extends MineBaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_close_account;
    }

    @Override
    public void initView() {
        View viewStatus = findViewById(R.id.v_status_bar);
        setStatusViewColor(viewStatus, R.color.component_mine_white);

        findViewById(R.id.iv_close_account_back).setOnClickListener(view -> finish());
    }

    /**
     * Registers an observer with this activity as owner, and any value posted on that channel
     * finishes the page.
     */
    @Override
    public void initData() {
        // 收到注销页面消息后关闭当前页面
        BRouterMessageBus.get("msg_close_account_page").observe(this, value -> finish());
    }

    /**
     * 跳转到意见反馈页面
     */
    public void goFeedBackActivity(View view) {
        // Posts a PAGE action for SuggestActivity to MineComponent, with page_from set to
        // closeAccount and this activity as context.
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("SuggestActivity")
                .addParam("page_from", "closeAccount")
                .setContext(this)
                .build()
                .post();
    }
}
