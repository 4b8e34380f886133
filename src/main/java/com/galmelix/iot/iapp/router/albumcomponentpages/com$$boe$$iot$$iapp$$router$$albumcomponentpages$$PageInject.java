package com.galmelix.iot.iapp.router.albumcomponentpages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$albumcomponentpages$$PageInject implements PageInject {


	@Override
	public Map<String, Class<?>> getPages() {
		// These classes come from com.galmelix.aip packages rather than com.galmelix.iot, yet the keys keep
		// only the simple name, so no key carries the package prefix.
		Map<String, Class<?>> pageMap = new HashMap<>();
		pageMap.put("NewAlbumFragment", com.galmelix.aip.component_album.module.home.NewAlbumFragment.class);
		pageMap.put("ShareAlbumActivity", com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity.class);
		pageMap.put("AlbumListAlbumActivity", com.galmelix.aip.component_album.module.smartalbum.AlbumListAlbumActivity.class);
		pageMap.put("AlbumChoiceActivity", com.galmelix.aip.component_album.module.choice.AlbumChoiceActivity.class);
		pageMap.put("AlbumDetailActivity", com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity.class);
		return pageMap;
	}

	@Override
	public String getComponentName() {
		return "AlbumComponent";
	}
}
