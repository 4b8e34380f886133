/*
 * Gives the component name "PictureComponent" and an empty map of other classes, created anew on
 * each getOthers call, so no entries come from here.
 */
package com.galmelix.iot.iapp.router.pictureothers;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$pictureothers$$CustomInject implements CustomInject {
    @Override
    public Map<String, Class<?>> getOthers() {
        Map<String, Class<?>> othersMap = new HashMap<>();

        return othersMap;
    }

    @Override
    public String getComponentName() {
        return "PictureComponent";
    }
}
