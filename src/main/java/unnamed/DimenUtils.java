package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Size conversions: dp to pixels, dimension resources to pixels, and the screen height.
 */
public class DimenUtils {

    /**
     * dp to whole pixels on the given context's screen, rounded.
     */
    public static int toPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * A dimension resource of the app in pixels.
     */
    public static int getPixelValue(int dimenRes) {
        return AppContext.get().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels to whole dp on the given context's screen, rounded.
     */
    public static int pxToDp(int px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
