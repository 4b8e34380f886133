/*
 * Reads the whole response body into a String. ResponseBody.string() consumes and closes the body,
 * so each body can be converted only once.
 */
package com.galmelix.iot.hrc.library.convert;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class StringConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
