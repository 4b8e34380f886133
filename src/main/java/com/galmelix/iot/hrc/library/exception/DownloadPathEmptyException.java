/*
 * Unchecked exception that only passes the caller's message on to RuntimeException.
 */
package com.galmelix.iot.hrc.library.exception;

/**
 * DownloadPathEmptyException may throw out
 */
public class DownloadPathEmptyException extends RuntimeException {

    public DownloadPathEmptyException(String message){
        super(message);
    }
}
