/*
 * Common parent of the wallpaper request classes. It gives each request the "wallpaper" header tag
 * and the pre-release base URL, and getObservable passes a WallpaperApi service to the subclass's
 * createObservable.
 */
package com.galmelix.iot.component.wallpaper.base;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public abstract class WallpaperBaseApi extends BaseApi {
    public static final String SIT_BASE_URL = "https://sit.wallpaper-api.example/";
    public static final String PRE_BASE_URL = "https://pre.wallpaper-api.example/" ;
    public static final String PROD_BASE_URL = "https://wallpaper-api.example/" ;

        public static final String DEV_BASE_URL = "https://dev.wallpaper-api.example/";

    public WallpaperBaseApi(){
        super();
        setHeaderTag("wallpaper");
        BASE_URL = PRE_BASE_URL;
    }

    @Override
    public Observable getObservable(Object type) {
        //获取被观察者
        if(type instanceof WallpaperApi){
            return  createObservable((WallpaperApi) type);
        }
        // Any service object that is not a WallpaperApi yields null instead of an error.
        return null;
    }

    public abstract Observable createObservable(WallpaperApi type);
}
