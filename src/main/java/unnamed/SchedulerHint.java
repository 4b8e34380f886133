/*
 * Documented, runtime-visible annotation for types, methods and constructors whose value names a
 * scheduler.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE})
public @interface SchedulerHint {
  String SCHEDULER_NONE = "none";
  String SCHEDULER_CUSTOM = "custom";
  // RxJava's built-in schedulers use an "io.reactivex:" prefix; "none" and "custom" stand outside
  // it.
  String SCHEDULER_COMPUTATION = "io.reactivex:computation";
  String SCHEDULER_IO = "io.reactivex:io";
  String SCHEDULER_NEW_THREAD = "io.reactivex:new-thread";
  String SCHEDULER_TRAMPOLINE = "io.reactivex:trampoline";
  String SCHEDULER_SINGLE = "io.reactivex:single";

  String value();
}
