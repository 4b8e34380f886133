/*
 * Lets a count of minutes, hours or days be multiplied into seconds, e.g. 2 * HOUR = 7200.
 */
package unnamed;

/**
 * 描述：时间常量（单位：秒）
 */
@SuppressWarnings("unused")
public interface TimeConstants {

  int SECOND = 1;
  int MINUTE = 60;
  int HOUR = 3600;
  int DAY = 86400;
}
