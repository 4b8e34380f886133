/*
 * Lists the picture component's activities and fragments as name-to-class pairs under
 * "PictureComponent". getPages returns a fresh HashMap on each call, and each key equals the
 * simple name of its class.
 */
package com.galmelix.iot.iapp.router.picturecomponentpages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$picturecomponentpages$$PageInject implements PageInject {


	@Override
	public Map<String, Class<?>> getPages() {
		// The class literals below are checked by the compiler, so a page class that is renamed or
		// moved breaks compilation of this file.
		Map<String, Class<?>> pageMap = new HashMap<>();
		pageMap.put("UploadSettingActivity", com.galmelix.iot.component_picture.activity.UploadSettingActivity.class);
		pageMap.put("DevicesSyncActivity", com.galmelix.iot.component_picture.activity.DevicesSyncActivity.class);
		// Fragments from the fragment package sit in the same map as activities from the activity
		// package; only the mapped class tells them apart.
		pageMap.put("PictureFragment", com.galmelix.iot.component_picture.fragment.PictureFragment.class);
		pageMap.put("PictureSelectionFolderActivity", com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity.class);
		pageMap.put("SelectSyncDeviceActivity", com.galmelix.iot.component_picture.activity.SelectSyncDeviceActivity.class);
		pageMap.put("AddPersonalAlbumActivity", com.galmelix.iot.component_picture.activity.AddPersonalAlbumActivity.class);
		pageMap.put("SyncContentSetActivity", com.galmelix.iot.component_picture.activity.SyncContentSetActivity.class);
		pageMap.put("SearchActivity", com.galmelix.iot.component_picture.activity.SearchActivity.class);
		pageMap.put("PictureListFragment", com.galmelix.iot.component_picture.fragment.PictureListFragment.class);
		pageMap.put("UploadAndDownloadActivity", com.galmelix.iot.component_picture.activity.UploadAndDownloadActivity.class);
		return pageMap;
	}

	@Override
	public String getComponentName() {
		return "PictureComponent";
	}
}
