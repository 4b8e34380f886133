/*
 * Fluent builder contract for animations: every setter returns AnimationBuilder so calls can be
 * chained, some per target Stream and some global, and createAnimator turns the collected settings
 * into a ValueAnimator for an owner id.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public interface AnimationBuilder {

  AnimationBuilder setTargetOffset(@NonNull Stream stream, int offset);

  AnimationBuilder setListener(@NonNull Response2 requestResponse);

  AnimationBuilder setRepeatable(int count, boolean reverse);

  AnimationBuilder setEnabled(boolean enabled);

  AnimationBuilder setDuration(int duration);

  AnimationBuilder setTargetEnabled(@NonNull Stream stream, boolean enabled);

  AnimationBuilder setTarget(@NonNull Stream target);


  AnimationBuilder setTargetVisible(@NonNull Stream stream, boolean visible);

  @NonNull
  ContentHost getConfig();

  AnimationBuilder reset();

  ValueAnimator createAnimator(final int owner);

  @NonNull
  ResultData getDelegate();

}
