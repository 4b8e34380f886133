/*
 * Holds a reply or push as a value with final fields, filled from a mutable Builder whose setters
 * can be chained. The constructor copies each Builder field. It replaces an empty api with
 * "error_api" and stores the handshake mark as the string "true" or "false".
 */
package com.galmelix.iot.iapp.bcs.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class Response {
    public final int code;
    public final byte[] extra;
    public final String api;
    public final String handState;
    public final String message;
    /**
     * This is the Builder's own map object, so header calls made on that Builder after build also
     * change this Response's headers.
     */
    public final HashMap<String, String> headers;
    public final String body;

    public int code(){
        return  code;
    }

    public byte[] extra(){
        return  extra;
    }

    public String api(){
        return  api;
    }

    public String handState(){
        return  handState;
    }

    public String message(){
        return  message;
    }

    public HashMap<String, String> headers(){
        return  headers;
    }

    public String body(){
        return  body;
    }

    public Response(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
        this.extra = builder.extra;
        // A null or empty api becomes "error_api", so api is never empty in a built Response.
        this.api = TextUtils.isEmpty(builder.api) ? "error_api" : builder.api;
        this.handState = builder.handShakeState;
    }

    public static class Builder {
        public int code;
        public String message;
        public HashMap<String, String> headers;
        public byte[] extra;
        public String handShakeState;
        public String body;
        public String api;

        public Builder() {
            // The defaults give handShakeState "false" and an empty header map. Code stays 0 and
            // the string fields stay null unless they are set.
            this.handShakeState = "false";
            this.headers = new HashMap<String, String>();
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder api(@NonNull String api){
            this.api = api;
            return this;
        }

        public Builder extra(byte[] extra){
            this.extra = extra;
            return this;
        }

        public Builder markHandShake(boolean shake){
            // Kept as text, so handState() returns "true" or "false" and not a boolean.
            handShakeState = shake ? "true" : "false";
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        /**
         * Replaces the whole map, which drops headers added earlier. Later header calls write into
         * the map passed in here.
         */
        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Delegates to header. A name used twice keeps only the last value.
         */
        public Builder addHeader(String name, String value) {
            header(name, value);
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }


}
