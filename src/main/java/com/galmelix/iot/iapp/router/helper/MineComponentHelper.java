/*
 * Builds router messages that ask BCenter to open pages of the MineComponent. Each private
 * instance method runs the whole chain: obtainBuilder with the component name, ActionType.PAGE, an
 * action name, setContext, build and post, so its target is requested at once. Each public static
 * getter runs only the first three steps for the same action name and returns the builder, leaving
 * the context, any extra settings, build and post to its caller. The thirteen action names each
 * appear twice, once in an opener and once in its getter. The class holds no fields or shared
 * state.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

/**
 * Every method here starts from the component name MineComponent and ActionType.PAGE, and only the
 * action name differs. Adding a page therefore means adding a private opener and a public getter
 * that carry the same action string, or the two entry points drift apart.
 */
public final class MineComponentHelper {

    /**
     * Sends the request immediately. The action name picks the target, setContext passes in the
     * caller's Context, build() turns the builder into a message and post() sends it. The method
     * returns void, so no outcome reaches the caller.
     */
    private final void openUserPhotoCropPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("UserPhotoCropActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openAgreementPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("AgreementActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openAppVersionPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("AppVersionActivity")
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * Uses the same chain as the other openers. The only input is the Context, so no account data
     * travels with this request.
     */
    private final void openCloseAccountPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("CloseAccountActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openMessageHomePage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("MessageHomeActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openMessageListPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("MessageListActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openMinePage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("MineActivity")
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * The target is a fragment name, yet it goes through the same PAGE path as the activity
     * entries. Nothing in this chain marks it as different.
     */
    private final void openMineFragment(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("MineFragment")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openNickNameSettingPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("NickNameSettingActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openPersonalInfoPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("PersonalInfoActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openSettingPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("SettingActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openSuggestPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("SuggestActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openUserHeadIconPage(Context activity) {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("UserHeadIconActivity")
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * 个人中心
     * UserPhotoCropActivity
     */

    public static final BCenter.BMessageBuilder getUserPhotoCropActivityBuilder() {
    	  // Returns the builder before setContext, build and post. A caller must add the context
    	  // on the builder, then call build().post() on the result, following
    	  // openUserPhotoCropPage. Stopping early lets the caller set more fields before sending.
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("UserPhotoCropActivity");
    	}

    /**
     * 个人中心
     * AgreementActivity
     */

    public static final BCenter.BMessageBuilder getAgreementActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("AgreementActivity");
    	}

    /**
     * 个人中心
     * AppVersionActivity
     */

    public static final BCenter.BMessageBuilder getAppVersionActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("AppVersionActivity");
    	}

    /**
     * 个人中心
     * CloseAccountActivity
     */

    public static final BCenter.BMessageBuilder getCloseAccountActivityBuilder() {
    	  // Mirrors openCloseAccountPage up to, but not including, setContext. The component and
    	  // action strings must stay identical in both places so the two paths reach the same
    	  // target.
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("CloseAccountActivity");
    	}

    /**
     * 个人中心
     * MessageHomeActivity
     */

    public static final BCenter.BMessageBuilder getMessageHomeActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("MessageHomeActivity");
    	}

    /**
     * 个人中心
     * MessageListActivity
     */

    public static final BCenter.BMessageBuilder getMessageListActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("MessageListActivity");
    	}

    /**
     * 个人中心
     * MineActivity
     */

    public static final BCenter.BMessageBuilder getMineActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("MineActivity");
    	}

    /**
     * 个人中心
     * MineFragment
     */

    public static final BCenter.BMessageBuilder getMineFragmentBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("MineFragment");
    	}

    /**
     * 个人中心
     * NickNameSettingActivity
     */

    public static final BCenter.BMessageBuilder getNickNameSettingActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("NickNameSettingActivity");
    	}

    /**
     * 个人中心
     * PersonalInfoActivity
     */

    public static final BCenter.BMessageBuilder getPersonalInfoActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("PersonalInfoActivity");
    	}

    /**
     * 个人中心
     * SettingActivity
     */

    public static final BCenter.BMessageBuilder getSettingActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("SettingActivity");
    	}

    /**
     * 个人中心
     * SuggestActivity
     */

    public static final BCenter.BMessageBuilder getSuggestActivityBuilder() {
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("SuggestActivity");
    	}

    /**
     * 个人中心
     * UserHeadIconActivity
     */

    public static final BCenter.BMessageBuilder getUserHeadIconActivityBuilder() {
    	  // Like every getter here, this one is static, so callers need no instance of the class.
    	  // The private openers need an instance and cannot be called from outside the class.
    	  return BCenter.obtainBuilder("MineComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("UserHeadIconActivity");
    	}

}
