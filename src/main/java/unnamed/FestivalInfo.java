package unnamed;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The festivals and the solar term of one day, shown beside the date headers of the photo list:
 * the fixed-date (solar) festival, the festival of the Chinese lunar calendar and the solar term,
 * each "" when the day has none. Lunar dates come from a table of the lunar years 1900 to 2100;
 * solar terms from the sun's position, counted in China time (UTC+8).
 */
public class FestivalInfo {

    /**
     * One entry per lunar year from 1900: bits 15 to 4 mark months 1 to 12 that have 30 days (the
     * others have 29), bits 3 to 0 name the leap month (0 for none), bit 16 marks a leap month of
     * 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    /**
     * The 24 solar terms, from the sun at longitude 0 (spring equinox) on, one every 15 degrees.
     */
    private static final String[] SOLAR_TERMS = {
            "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"
    };

    private String solarFestival = "";
    private String lunarFestival = "";
    private String solarTerm = "";

    /**
     * The day as "yyyy-MM-dd".
     */
    public void setDate(String date) {
        String[] parts = date.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        long epochDay = epochDay(year, month, day);
        solarFestival = solarFestival(month, day);
        lunarFestival = lunarFestival(epochDay);
        solarTerm = solarTerm(epochDay);
    }

    public String getSolarFestival() {
        return solarFestival;
    }

    public String getLunarFestival() {
        return lunarFestival;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    private static String solarFestival(int month, int day) {
        switch (month * 100 + day) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 312:
                return "植树节";
            case 501:
                return "劳动节";
            case 504:
                return "青年节";
            case 601:
                return "儿童节";
            case 701:
                return "建党节";
            case 801:
                return "建军节";
            case 910:
                return "教师节";
            case 1001:
                return "国庆节";
            case 1225:
                return "圣诞节";
            default:
                return "";
        }
    }

    /**
     * Walks from the first day of lunar 1900 (31 January 1900) through the years and months of the
     * table. Days outside the table and days of leap months have no festival.
     */
    private static String lunarFestival(long epochDay) {
        long offset = epochDay - epochDay(1900, 1, 31);
        if (offset < 0) {
            return "";
        }
        for (int info : LUNAR_INFO) {
            int leapMonth = info & 0xf;
            for (int month = 1; month <= 12; month++) {
                int days = (info & (0x10000 >> month)) != 0 ? 30 : 29;
                if (offset < days) {
                    return lunarFestival(month, (int) offset + 1, days);
                }
                offset -= days;
                if (month == leapMonth) {
                    offset -= (info & 0x10000) != 0 ? 30 : 29;
                    if (offset < 0) {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    private static String lunarFestival(int month, int day, int monthDays) {
        if (month == 12 && day == monthDays) {
            return "除夕";
        }
        switch (month * 100 + day) {
            case 101:
                return "春节";
            case 115:
                return "元宵节";
            case 505:
                return "端午节";
            case 707:
                return "七夕";
            case 815:
                return "中秋节";
            case 909:
                return "重阳节";
            case 1208:
                return "腊八节";
            default:
                return "";
        }
    }

    /**
     * A term falls on the day when the sun passes a multiple of 15 degrees between the day's start
     * and end in China time.
     */
    private static String solarTerm(long epochDay) {
        double start = epochDay + 2440587.5 - 8 / 24.0;
        int before = (int) (sunLongitude(start) / 15);
        int after = (int) (sunLongitude(start + 1) / 15);
        return before == after ? "" : SOLAR_TERMS[after];
    }

    /**
     * The sun's apparent longitude in degrees (0 to 360) at a Julian day, to about 0.01 degree
     * (the low-accuracy formulas of Meeus, Astronomical Algorithms, chapter 25).
     */
    private static double sunLongitude(double julianDay) {
        double t = (julianDay - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double longitude = (l0 + center - 0.00569 - 0.00478 * Math.sin(omega)) % 360;
        return longitude < 0 ? longitude + 360 : longitude;
    }

    /**
     * Days since 1 January 1970 of a Gregorian date.
     */
    private static long epochDay(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / 86400000L;
    }
}
