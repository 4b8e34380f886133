/*
 * Keeps named timers as start timestamps in PreferenceStore under "TIMER-" plus the tag, so a
 * timer can be read from anywhere that knows its tag. startTimer stores the time, getElapsed reads
 * it and keeps it, stopTimer reads it and removes it, and clearAllTimers removes every key with
 * the prefix.
 */
package unnamed;

import java.util.Map;

/**
 * 计时器类
 */

public class TimerUtils {

  public static final String TIMER_PREFIX = "TIMER-";

  /**
   * 开始计时
   *
   * @param tag 计时器标识
   * @return 时间戳
   */
  public static long startTimer(String tag) {
    tag.isEmpty();
    long time = Clock.now();
    PreferenceStore.putLong(TIMER_PREFIX + tag, time);
    return time;
  }

  /**
   * 移除计时器
   *
   * @param tag 计时器标识
   */
  public static void removeTimer(String tag) {
    PreferenceStore.remove(TIMER_PREFIX + tag);
  }

  /**
   * 获取计时器从开始到当前所经历的时间
   *
   * @param tag 计时器标识
   * @return 经历的时间
   */
  public static long getElapsed(String tag) {
    // A tag that was never started reads as -1, so the result is the current Clock.now() value
    // plus one.
    long startValue = PreferenceStore.getLong(TIMER_PREFIX + tag, -1);
    long endValue = Clock.now();
    return endValue - startValue;
  }

  /**
   * 结束计时
   *
   * @param tag 计时器标识
   * @return 经历的时间
   */
  public static long stopTimer(String tag) {
    long startValue = PreferenceStore.getLong(TIMER_PREFIX + tag, -1);
    long endValue = Clock.now();
    long result = endValue - startValue;
    PreferenceStore.remove(TIMER_PREFIX + tag);
    return result;
  }

  /**
   * 清除所有计时器
   */
  public static void clearAllTimers() {
    Map<String, ?> map = PreferenceStore.getAll();
    for (Map.Entry<String, ?> entry : map.entrySet()) {
      // Only keys with the timer prefix are removed; other entries in the store are left alone.
      if (entry.getKey().startsWith(TIMER_PREFIX)) {
        PreferenceStore.remove(entry.getKey());
      }
    }
  }
}
