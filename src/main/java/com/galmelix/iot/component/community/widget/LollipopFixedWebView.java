/*
 * WebView whose every constructor swaps the given context for one made by
 * createConfigurationContext with a freshly constructed Configuration. It then hands that context,
 * along with the remaining arguments unchanged, to the matching WebView constructor.
 */
package com.galmelix.iot.component.community.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(createConfigurationContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createConfigurationContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createConfigurationContext(context), attrs, defStyle);
    }

    /**
     * The four-argument WebView constructor exists only from API level 21 on, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(createConfigurationContext(context), attrs, defStyle, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(createConfigurationContext(context), attrs, defStyle, privateBrowsing);
    }

    /**
     * Wraps the given context in one created with a default Configuration.
     */
    public static Context createConfigurationContext(Context context) {
        // Static so it can run inside the super(...) calls, before the instance exists.
        return context.createConfigurationContext(new Configuration());
    }
}
