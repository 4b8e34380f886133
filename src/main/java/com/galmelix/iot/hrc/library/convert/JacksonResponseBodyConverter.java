/*
 * Retrofit converter that parses a response body with a Jackson ObjectReader bound to the target
 * type.
 */
package com.galmelix.iot.hrc.library.convert;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads the response body as JSON into the declared type.
 */
final class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final ObjectReader adapter;

    JacksonResponseBodyConverter(ObjectReader adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return adapter.readValue(value.charStream());
        } finally {
            // Closed in finally so the body is released even when parsing throws.
            value.close();
        }
    }
}
