/*
 * Retrofit converter that turns a request object into a JSON body using a Jackson ObjectWriter.
 */
package com.galmelix.iot.hrc.library.convert;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Writes a request body as UTF-8 JSON.
 */
final class JacksonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final ObjectWriter adapter;

    JacksonRequestBodyConverter(ObjectWriter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Writes directly to bytes, which Jackson encodes as UTF-8, matching the charset declared
        // in MEDIA_TYPE.
        byte[] bytes = adapter.writeValueAsBytes(value);
        return RequestBody.create(MEDIA_TYPE, bytes);
    }
}
