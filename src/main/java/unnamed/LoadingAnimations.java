package unnamed;

import androidx.annotation.DrawableRes;

import com.galmelix.base_ui.easyrecyclerview.FooterImageView;
import com.galmelix.base_ui.easyrecyclerview.HeaderImageView;
import com.galmelix.base_ui.easyrecyclerview.ProgressImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame lists of the list header, footer and progress loading animations, filled once from
 * the views' frame tables.
 */
public class LoadingAnimations {
    public static final List<Frame> headerFrames = new ArrayList<>();
    public static final List<Frame> footerFrames = new ArrayList<>();
    public static final List<Frame> progressFrames = new ArrayList<>();

    static {
        HeaderImageView.addHeaderFrames(headerFrames);
        FooterImageView.addFooterFrames(footerFrames);
        ProgressImageView.addProgressFrames(progressFrames);
    }

    /**
     * One animation frame: how long it shows (ms) and its drawable.
     */
    public static class Frame {
        public final int duration;
        @DrawableRes
        public final int drawableRes;

        public Frame(int duration, @DrawableRes int drawableRes) {
            this.duration = duration;
            this.drawableRes = drawableRes;
        }
    }
}
