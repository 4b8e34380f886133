/*
 * Source-only annotation grouping four int request states, LOADING 0 through ERROR 3.
 */
package com.galmelix.aip.component_album.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Status {
    int LOADING = 0;
    int SUCCESS = 1;
    int FAILURE = 2;
    int ERROR = 3;
}
