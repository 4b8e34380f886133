package com.galmelix.iot.hrc.library.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import unnamed.ConfigFeature;
import unnamed.Converter;
import unnamed.FullType;
import unnamed.HttpClient5;
import unnamed.JsonMapper;
import unnamed.JsonParser;
import unnamed.JsonReader;
import unnamed.JsonWriter;

/**
 * Response and request converters share the mapper configured in the constructor.
 */
public final class JacksonConverterFactory extends Converter.Factory {
    public final JsonMapper mapper;

    /**
     * Create an instance using a default {@link JsonMapper} instance for conversion.
     *
     * @return JacksonConverterFactory
     */
    public static JacksonConverterFactory create() {
        return create(new JsonMapper());
    }

    /**
     * Create an instance using {@code mapper} for conversion.
     *
     * @param mapper JsonMapper
     * @return JacksonConverterFactory
     */
    public static JacksonConverterFactory create(JsonMapper mapper) {
        return new JacksonConverterFactory(mapper);
    }

    /**
     * A null mapper is rejected. configure mutates the mapper passed in, so a caller-supplied
     * mapper is changed as well.
     */
    public JacksonConverterFactory(JsonMapper mapper) {
        if (mapper == null) {
            throw new NullPointerException("mapper == null");
        }
        this.mapper = mapper;
        // Reads "" as null for object-typed values instead of failing. Also accepts raw control
        // characters, such as a tab, inside JSON strings.
        mapper.configure(ConfigFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            HttpClient5 retrofit) {
        // Builds a reader for the exact declared type, including generic arguments such as
        // BaseHttpModel<T>.
        FullType javaType = mapper.getTypeFactory().constructType(type);
        JsonReader reader = mapper.readerFor(javaType);
        return new JacksonResponseBodyConverter<>(reader);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, HttpClient5 retrofit) {
        FullType javaType = mapper.getTypeFactory().constructType(type);
        JsonWriter writer = mapper.writerFor(javaType);
        return new JacksonRequestBodyConverter<>(writer);
    }
}
