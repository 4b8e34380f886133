/*
 * Lists three flush timing options: IMMEDIATE, BOUNDARY and END.
 */
package unnamed;

public enum FlushTiming {
    IMMEDIATE,

    BOUNDARY,

    END;

}
