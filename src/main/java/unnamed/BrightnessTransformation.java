/*
 * Glide transformation that applies a GPU brightness filter whose level is fixed when it is
 * constructed. Equality, hash code and disk-cache key are all derived from that brightness, so
 * images processed at different levels are cached apart.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

public class BrightnessTransformation extends GpuFilterTransformation {

  public float brightness;

  public BrightnessTransformation() {
    this(0.0f);
  }

  public BrightnessTransformation(float brightness) {
    super(new GPUImageBrightnessFilter());
    this.brightness = brightness;
    GPUImageBrightnessFilter filter = (GPUImageBrightnessFilter) getFilter();
    filter.setBrightness(this.brightness);
  }

  @Override
  public String toString() {
    return "BrightnessFilterTransformation(brightness=" + brightness + ")";
  }

  @Override
  public boolean equals(Object o) {
    // Exact float comparison, so 0.5 and 0.50001 count as different transformations.
    return o instanceof BrightnessTransformation &&
        ((BrightnessTransformation) o).brightness == brightness;
  }

  @Override
  public int hashCode() {
    // Example: brightness 0.5 adds (int)(1.5 * 10) = 15 to the ID hash; values within 0.1 of each
    // other can share a hash yet still differ under equals.
    return ID2.hashCode() + (int) ((brightness + 1.0f) * 10);
  }

  public static final String ID2 =
      "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation.1";
  public static final int VERSION2 = 1;

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key is ID2 followed by the float's text, so brightness 0.5 appends "0.5".
    messageDigest.update((ID2 + brightness).getBytes(Key.CHARSET));
  }
}
