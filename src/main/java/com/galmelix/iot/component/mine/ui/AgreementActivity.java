/*
 * Shows a screen with a back button and two agreement rows, each of which posts a router request
 * for the web view page with its own address and title. initView looks up the views and makes this
 * activity their one click listener, and onClick picks the action by the clicked view's id.
 * initData loads nothing.
 */
package com.galmelix.iot.component.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import unnamed.AgreementUrls;

/**
 * The page name given to the annotation is the TAG constant, so changing TAG changes that name
 * too.
 */
@Page(AgreementActivity.TAG)
public class AgreementActivity extends MineBaseActivity implements View.OnClickListener {
    public static final String TAG = "AgreementActivity";

    public ImageView backButton;

    public RelativeLayout agreementLayout;

    public RelativeLayout vipAgreementLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_agreement;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        // Tints the status bar placeholder view white to match the page header.
        setStatusViewColor(mVStatusBar, R.color.component_mine_white);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        agreementLayout = findViewById(R.id.rl_agreement);
        vipAgreementLayout = findViewById(R.id.rl_vip_agreement);

        agreementLayout.setOnClickListener(this);
        vipAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Ids are checked one after another, and a click from a view with none of the three ids
        // does nothing.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_agreement) {
            // Builds a PAGE action named WebViewActivity for LoginComponent and posts it, passing
            // the general agreement address as url, a localized title, and this activity as
            // context.
            BCenter.obtainBuilder("LoginComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("WebViewActivity")
                    .addParam("url", AgreementUrls.AGREEMENT_URL)
                    .addParam("title", getString(R.string.component_mine_agreement_tips))
                    .setContext(this)
                    .build()
                    .post();
        } else if (v.getId() == R.id.rl_vip_agreement) {
            // Same request as the branch above, but with the VIP agreement address and its own
            // title string.
            BCenter.obtainBuilder("LoginComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("WebViewActivity")
                    .addParam("url", AgreementUrls.VIP_AGREEMENT_URL)
                    .addParam("title", getString(R.string.component_mine_agreement_tips_vip))
                    .setContext(this)
                    .build()
                    .post();
        }
    }
}
