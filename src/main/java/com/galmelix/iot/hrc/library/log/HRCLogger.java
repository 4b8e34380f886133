/*
 * Hands out named HRCLog instances through static accessors, each passing its own tag constant to
 * the inherited getLogger, so callers write HRCLogger.HTTP().e(...) without spelling out the tag.
 */
package com.galmelix.iot.hrc.library.log;

import androidx.annotation.NonNull;

public class HRCLogger extends HRCLogWrapper {

    /**
     * Builds a logger for one tag; the static accessors go through getLogger and not through this
     * constructor.
     */
    public HRCLogger(@NonNull String tag) {
        super(tag);
    }
    
    
    public static final String NC = "@NoahCole@";
    @NonNull
    public static HRCLog NC() {
        return getLogger(NC);
    }
    
    public static final String MA = "@MaxAdler@";
    @NonNull
    public static HRCLog MA() {
        return getLogger(MA);
    }

    public static final  String ZZ = "@ZoeZimmer@";
    @NonNull
    public static HRCLog ZZ() {
        return getLogger(ZZ);
    }

    public static final String ZZY = "@ZaneYork@";
    @NonNull
    public static HRCLog ZZY() {
        return getLogger(ZZY);
    }
    
    public static final String HZX = "@HugoZane@";
    @NonNull
    public static HRCLog HZX() {
        return getLogger(HZX);
    }

    public static final String LHY = "@LeoHayes@";
    @NonNull public static HRCLog LHY() {
        return getLogger(LHY);
    }
    
    public static final String MHY = "@MiaHolt@";
    @NonNull public static HRCLog MHY() {
        return getLogger(MHY);
    }
    
    public static final String LYJ = "@LilaYates@";
    @NonNull public static HRCLog LYJ() {
        return getLogger(LYJ);
    }

    /** HTTP*/
    public static final String HTTP = "@Http@";
    /**
     * CustomiseLog uses this one for OkHttp traffic.
     */
    @NonNull public static HRCLog HTTP() { return getLogger(HTTP); }

}
