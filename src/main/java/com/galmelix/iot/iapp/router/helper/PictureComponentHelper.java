/*
 * Builds router messages for pages of the PictureComponent through BCenter. The private instance
 * openers go straight from obtainBuilder through ActionType.PAGE, the action name, setContext,
 * build and post. The public static getters stop after the action name and return the builder for
 * the caller to complete. The ten action names, eight activities and two fragments, appear once in
 * each group, and no state is kept between calls.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

/**
 * The component string PictureComponent is repeated in all twenty methods. Renaming it means
 * changing every one of them, because nothing in the class shares a constant.
 */
public final class PictureComponentHelper {

    /**
     * The Context is attached to the builder before build(), so the built message carries it when
     * post() sends it. The call returns nothing, and no failure is reported to the caller.
     */
    private final void openAddPersonalAlbumPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("AddPersonalAlbumActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openDevicesSyncPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("DevicesSyncActivity")
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * Only the action string separates this request from the other openers. No folder or selection
     * data is passed with it.
     */
    private final void openPictureSelectionFolderPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("PictureSelectionFolderActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openSearchPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("SearchActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openSelectSyncDevicePage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("SelectSyncDeviceActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openSyncContentSetPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("SyncContentSetActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openUploadAndDownloadPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("UploadAndDownloadActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openUploadSettingPage(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("UploadSettingActivity")
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * The fragment targets use ActionType.PAGE exactly as the activity entries do. Nothing here
     * tells the router that the target is a fragment.
     */
    private final void openPictureFragment(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("PictureFragment")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openPictureListFragment(Context activity) {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("PictureListFragment")
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * 个人图库
     * AddPersonalAlbumActivity
     */

    public static final BCenter.BMessageBuilder getAddPersonalAlbumActivityBuilder() {
    	  // Returns a builder that already holds the component, type and action name. The caller
    	  // must still call setContext and then build().post(), as openAddPersonalAlbumPage does,
    	  // before any request is sent.
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("AddPersonalAlbumActivity");
    	}

    /**
     * 个人图库
     * DevicesSyncActivity
     */

    public static final BCenter.BMessageBuilder getDevicesSyncActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("DevicesSyncActivity");
    	}

    /**
     * 个人图库
     * PictureSelectionFolderActivity
     */

    public static final BCenter.BMessageBuilder getPictureSelectionFolderActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("PictureSelectionFolderActivity");
    	}

    /**
     * 个人图库
     * SearchActivity
     */

    public static final BCenter.BMessageBuilder getSearchActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("SearchActivity");
    	}

    /**
     * 个人图库
     * SelectSyncDeviceActivity
     */

    public static final BCenter.BMessageBuilder getSelectSyncDeviceActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("SelectSyncDeviceActivity");
    	}

    /**
     * 个人图库
     * SyncContentSetActivity
     */

    public static final BCenter.BMessageBuilder getSyncContentSetActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("SyncContentSetActivity");
    	}

    /**
     * 个人图库
     * UploadAndDownloadActivity
     */

    public static final BCenter.BMessageBuilder getUploadAndDownloadActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("UploadAndDownloadActivity");
    	}

    /**
     * 个人图库
     * UploadSettingActivity
     */

    public static final BCenter.BMessageBuilder getUploadSettingActivityBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("UploadSettingActivity");
    	}

    /**
     * 个人图库
     * PictureFragment
     */

    public static final BCenter.BMessageBuilder getPictureFragmentBuilder() {
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("PictureFragment");
    	}

    /**
     * 个人图库
     * PictureListFragment
     */

    public static final BCenter.BMessageBuilder getPictureListFragmentBuilder() {
    	  // This getter matches openPictureListFragment in every string. Changing either one alone
    	  // points the two paths at different targets.
    	  return BCenter.obtainBuilder("PictureComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("PictureListFragment");
    	}

}
