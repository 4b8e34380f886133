package unnamed;

import android.content.Context;

/**
 * dp to pixel conversion on a context's screen.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
