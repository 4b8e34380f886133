/*
 * Retrofit converter factory that uses one Jackson ObjectMapper in both directions: response
 * bodies are read into the type a service method declares, and request bodies are written from
 * their declared type. The constructor changes settings on the mapper it is given, so a mapper
 * passed in is changed for every other user of it as well.
 */
package com.galmelix.iot.hrc.library.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JacksonConverterFactory extends Converter.Factory {
    public final ObjectMapper mapper;

    /**
     * Create an instance using a default {@link ObjectMapper} instance for conversion.
     *
     * @return JacksonConverterFactory
     */
    public static JacksonConverterFactory create() {
        // Each call creates a fresh ObjectMapper, so factories made this way share no mapper
        // state.
        return create(new ObjectMapper());
    }

    /**
     * Create an instance using {@code mapper} for conversion.
     *
     * @param mapper ObjectMapper
     * @return JacksonConverterFactory
     */
    public static JacksonConverterFactory create(ObjectMapper mapper) {
        return new JacksonConverterFactory(mapper);
    }

    public JacksonConverterFactory(ObjectMapper mapper) {
        // A null mapper fails here, at construction, instead of at the first conversion.
        if (mapper == null) {
            throw new NullPointerException("mapper == null");
        }
        this.mapper = mapper;
        // An empty JSON string for an object-typed value becomes null instead of an error. Raw
        // control characters inside JSON strings are accepted by the parser.
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // A converter is returned for every type, never null, so a Retrofit that registers this
        // factory converts every response body it is asked about with Jackson.
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectReader reader = mapper.readerFor(javaType);
        return new JacksonResponseBodyConverter<>(reader);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are written with the declared parameter type, not the runtime class of
        // the value.
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectWriter writer = mapper.writerFor(javaType);
        return new JacksonRequestBodyConverter<>(writer);
    }
}
