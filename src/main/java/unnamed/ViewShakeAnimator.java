package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Shakes a view once as a hint. Each hint (by index) is shown only once per install; starting it
 * records that it was shown.
 */
public class ViewShakeAnimator {
    private static final String PREFS = "view_shake_hints";

    private final Context context;
    private final int index;
    private View target;
    private int repeat = 1;

    public ViewShakeAnimator(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    /**
     * True while hint index has not been shown yet.
     */
    public static boolean needShow(Context context, int index) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return !sp.getBoolean("shown_" + index, false);
    }

    public ViewShakeAnimator target(View view, int repeat) {
        this.target = view;
        this.repeat = repeat;
        return this;
    }

    /**
     * Shakes the target sideways for duration ms per round, repeat rounds.
     */
    public void start(long duration, final AnimationListeners.OnAnimationListener listener) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("shown_" + index, true).apply();
        if (target == null) {
            return;
        }
        float d = 8 * context.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, -d, d, -d, d, 0);
        animator.setDuration(duration);
        animator.setRepeatCount(Math.max(0, repeat - 1));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
