/*
 * Hands out loggers by tag through the inherited getLogger. There are twenty-two fixed developer
 * tags of the form "@DevNN@", each with its own getLoggerNN accessor, and one custom tag held in a
 * static field. The custom tag starts as "@Developer@" and is replaced process-wide by
 * setCustomLogTag. getCurrentLogger and the alias methods getInstance, getLogger,
 * getDefaultLogger, get, common and tagged all read the custom tag at the time of the call, so
 * they follow the latest setCustomLogTag.
 */
package unnamed;

public class TagLogger extends TaskForceLogger {


    public TagLogger(String name) {
        // The name is passed to TaskForceLogger unchanged.
        super(name);
    }


    /* 日志开发者标识 */
    public static final String DEV_TAG_01 = "@Dev01@";
    public static final String DEV_TAG_02 = "@Dev02@";
    public static final String DEV_TAG_03 = "@Dev03@";
    public static final String DEV_TAG_04 = "@Dev04@";
    public static final String DEV_TAG_05 = "@Dev05@";
    public static final String DEV_TAG_06 = "@Dev06@";
    public static final String DEV_TAG_07 = "@Dev07@";
    public static final String DEV_TAG_08 = "@Dev08@";
    public static final String DEV_TAG_09 = "@Dev09@";
    public static final String DEV_TAG_10 = "@Dev10@";
    public static final String DEV_TAG_11 = "@Dev11@";
    public static final String DEV_TAG_12 = "@Dev12@";
    public static final String DEV_TAG_13 = "@Dev13@";
    public static final String DEV_TAG_14 = "@Dev14@";
    public static final String DEV_TAG_15 = "@Dev15@";
    public static final String DEV_TAG_16 = "@Dev16@";
    public static final String DEV_TAG_17 = "@Dev17@";
    public static final String DEV_TAG_18 = "@Dev18@";
    public static final String DEV_TAG_19 = "@Dev19@";
    public static final String DEV_TAG_20 = "@Dev20@";
    public static final String DEV_TAG_21 = "@Dev21@";
    public static final String DEV_TAG_22 = "@Dev22@";


    /*
     *  默认日志标识
     * */
    public static String customLogTag = "@Developer@";

    /**
     *  设置日志标识
     *
     * @param customLogName 日志标识
     */
    public static void setCustomLogTag(String customLogName) {
        // Wraps the name in '@', e.g. "Net" becomes "@Net@". The name is not checked, so null
        // gives "@null@".
        customLogTag = "@" + customLogName + "@";
    }

    public static Logger  getLogger01() {
        return getLogger(DEV_TAG_01);
    }


    public static Logger  getLogger02() {
        return getLogger(DEV_TAG_02);
    }


    public static Logger  getLogger03() {
        return getLogger(DEV_TAG_03);
    }


    public static Logger  getLogger04() {
        return getLogger(DEV_TAG_04);
    }


    public static Logger  getLogger05() {
        return getLogger(DEV_TAG_05);
    }


    public static Logger  getLogger06() {
        return getLogger(DEV_TAG_06);
    }


    public static Logger  getLogger07() {
        return getLogger(DEV_TAG_07);
    }


    public static Logger  getLogger08() {
        return getLogger(DEV_TAG_08);
    }


    public static Logger  getLogger09() {
        return getLogger(DEV_TAG_09);
    }


    public static Logger  getLogger10() {
        return getLogger(DEV_TAG_10);
    }


    public static Logger  getLogger11() {
        return getLogger(DEV_TAG_11);
    }


    public static Logger  getLogger12() {
        return getLogger(DEV_TAG_12);
    }


    public static Logger  getLogger13() {
        return getLogger(DEV_TAG_13);
    }

    public static Logger  getLogger14() {
        return getLogger(DEV_TAG_14);
    }


    public static Logger  getLogger15() {
        return getLogger(DEV_TAG_15);
    }


    public static Logger  getLogger16() {
        return getLogger(DEV_TAG_16);
    }


    public static Logger  getLogger17() {
        return getLogger(DEV_TAG_17);
    }


    public static Logger  getLogger18() {
        return getLogger(DEV_TAG_18);
    }


    public static Logger  getLogger19() {
        return getLogger(DEV_TAG_19);
    }


    public static Logger  getLogger20() {
        return getLogger(DEV_TAG_20);
    }


    public static Logger  getLogger21() {
        return getLogger(DEV_TAG_21);
    }


    public static Logger  getLogger22() {
        return getLogger(DEV_TAG_22);
    }


    public static Logger  getCurrentLogger() {
        return getLogger(customLogTag);
    }

    /**
     * The logger of the current custom tag, under the names the components call it by.
     */
    public static Logger getInstance() {
        return getCurrentLogger();
    }

    /**
     * This no-argument overload does not clash with the inherited getLogger(String) that the other
     * accessors call, since the tag argument selects that one.
     */
    public static Logger getLogger() {
        return getCurrentLogger();
    }

    public static Logger getDefaultLogger() {
        return getCurrentLogger();
    }

    public static Logger get() {
        return getCurrentLogger();
    }

    public static Logger common() {
        return getCurrentLogger();
    }

    public static Logger tagged() {
        return getCurrentLogger();
    }
}
