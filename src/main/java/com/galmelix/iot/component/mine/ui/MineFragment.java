/*
 * Each resume drops the user on screen, draws the signed-out state and asks for the user again
 * with requestUserInfo(false); the answer arrives in onUserInfoLoaded, which stores it and
 * redraws. onLoginResult is handled exactly like a loaded user. user is the one piece of state
 * that taps read: while it is null every entry goes to openLoginPage(false), otherwise each view
 * id maps to one MineComponent page route built by openPage.
 */
package com.galmelix.iot.component.mine.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseFragment;
import com.galmelix.iot.component.mine.model.component.UserBean;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.api.BCenter.BMessageBuilder;
import com.galmelix.iot.iapp.br.model.ActionType;

import java.text.MessageFormat;

import unnamed.ImageLoaderManager;

/**
 * 我的 tab of the home screen: the signed-in user (avatar, nickname, id), or a prompt to log in,
 * and the entries to the mine pages, opened by their routes. An entry tapped while nobody is
 * signed in opens the login page first.
 */
@Page("MineFragment")
public class MineFragment extends MineBaseFragment implements View.OnClickListener {
    public ImageView userIconView;
    public TextView userNameText;
    public TextView userUidText;
    public UserBean user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_mine_fragment_mine, container, false);
        userIconView = view.findViewById(R.id.iv_mine_tab_user_icon);
        userNameText = view.findViewById(R.id.tv_mine_tab_user_name);
        userUidText = view.findViewById(R.id.tv_mine_tab_user_uid);
        // The user row and the four entries share this fragment as their listener, and onClick
        // tells them apart by view id.
        view.findViewById(R.id.rl_mine_tab_user).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_tab_messages).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_tab_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_tab_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_tab_agreement).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before the request, so until an answer arrives the screen shows the login prompt
        // and every tap goes to login.
        user = null;
        showUser();
        requestUserInfo(false);
    }

    @Override
    public void onUserInfoLoaded(UserBean bean) {
        user = bean;
        showUser();
    }

    @Override
    public void onLoginResult(UserBean bean) {
        onUserInfoLoaded(bean);
    }

    public void showUser() {
        // The views are found only in onCreateView, so a user that arrives before then is stored
        // but not drawn.
        if (userNameText == null) {
            return;
        }
        userNameText.setText(user == null ? getString(R.string.component_mine_tab_login) : user.getNike());
        userUidText.setText(user == null ? "" : MessageFormat.format("ID: {0}", user.getuId()));
        // With no user the address is null, and the default icon is set as both the placeholder
        // and the error image.
        ImageLoaderManager.getInstance().load(user == null ? null : user.getImage())
                .placeholder(R.mipmap.component_mine_user_default_icon)
                .error(R.mipmap.component_mine_user_default_icon)
                .circleCrop().into(userIconView);
    }

    @Override
    public void onClick(View v) {
        // Checked before the view id, so any tap while signed out, including one on the user row,
        // opens login instead of its page.
        if (user == null) {
            openLoginPage(false);
        } else if (v.getId() == R.id.rl_mine_tab_user) {
            openPage("MineActivity").build().post();
        } else if (v.getId() == R.id.tv_mine_tab_messages) {
            openPage("MessageHomeActivity").build().post();
        } else if (v.getId() == R.id.tv_mine_tab_feedback) {
            openPage("SuggestActivity").build().post();
        } else if (v.getId() == R.id.tv_mine_tab_setting) {
            // Settings receives the loaded user's phone, avatar address, nick and id as route
            // params.
            openPage("SettingActivity")
                    .addParam("user_phone_num", user.getPhoneNo())
                    .addParam("user_head_icon_image", user.getImage())
                    .addParam("user_nick", user.getNike())
                    .addParam("user_uid", user.getuId())
                    .build().post();
        } else if (v.getId() == R.id.tv_mine_tab_agreement) {
            openPage("AgreementActivity").build().post();
        }
    }

    private BMessageBuilder openPage(String page) {
        // Every page is opened through MineComponent as a PAGE action with this fragment's
        // context; callers add any params and then call build().post().
        return BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName(page)
                .setContext(getContext());
    }
}
