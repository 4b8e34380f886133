/*
 * Glide transformation that runs a GPUImage contrast filter, with the contrast value stored on the
 * instance and handed to the filter in the constructor. equals, hashCode and the disk cache key
 * are all derived from that value, so results for different contrasts are cached apart.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class ContrastFilterTransformation extends GpuFilterTransformation {

    public static final int VERSION3 = 1;
    public static final String ID =
            "jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation." + VERSION3;

    public float contrast;

    public ContrastFilterTransformation() {
        // With no argument the contrast is 1.0.
        this(1.0f);
    }
    public ContrastFilterTransformation(float contrast) {
        super(new GPUImageContrastFilter());
        this.contrast = contrast;
        GPUImageContrastFilter filter = (GPUImageContrastFilter) getFilter();
        filter.setContrast(this.contrast);
    }

    @Override
    public String toString() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContrastFilterTransformation
                && ((ContrastFilterTransformation) o).contrast == contrast;
    }

    @Override
    public int hashCode() {
        // Scaling by 10 and truncating makes 1.0 and 1.05 both add 10; equal hashes are allowed
        // here because equals still compares the exact value.
        return ID.hashCode() + (int) (contrast * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by the float's string form, for example ID plus "1.0".
        messageDigest.update((ID + contrast).getBytes(Key.CHARSET));
    }
}
