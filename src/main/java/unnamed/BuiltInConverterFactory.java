/*
 * Supplies the built-in converters that a Retrofit-style lookup tries. responseBodyConverter
 * matches the declared type in a fixed order: ResponseBody, then Void, then Unit, and returns null
 * for anything else so that other factories get a chance. requestBodyConverter passes through any
 * type whose raw type is RequestBody or a subtype of it. Each nested converter is a stateless
 * singleton reached through its INSTANCE field.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class BuiltInConverterFactory extends Converter.Factory {
    /**
     * Starts true and is switched off for good the first time the Unit class fails to load, so
     * later lookups skip the Unit check.
     */
    public boolean optionalConvertersEnabled = true;

    @Override
    public
    @Nullable
    Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                     Annotation[] annotations,
                                                     Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // The body is returned as-is only when StreamingAnnotation is present. Otherwise the
            // whole body is read into memory and the original is closed.
            return ConverterUtils.isAnnotationPresent(annotations, StreamingAnnotation.class)
                    ? StreamingResponseBodyConverter.INSTANCE
                    : BufferingResponseBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        if (optionalConvertersEnabled) {
            try {
                // Touching Unit.class can throw NoClassDefFoundError when that class is absent at
                // runtime. The catch below turns this into a plain null result.
                if (type == Unit.class) {
                    return UnitResponseConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                optionalConvertersEnabled = false;
            }
        }
        return null;
    }

    @Override
    public
    @Nullable
    Converter<?, RequestBody> requestBodyConverter(Type type,
                                                   Annotation[] parameterAnnotations,
                                                   Annotation[] methodAnnotations,
                                                   Retrofit retrofit) {
        if (RequestBody.class.isAssignableFrom(ConverterUtils.getRawType(type))) {
            return RequestBodyIdentityConverter.INSTANCE;
        }
        return null;
    }

    public static final class ToStringConverter implements Converter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            // A null value throws NullPointerException, because no null check is made.
            return value.toString();
        }
    }


    public static final class VoidResponseConverter implements Converter<ResponseBody, Void> {
        public static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(ResponseBody value) {
            // The body is closed because its content is thrown away, which releases the underlying
            // connection.
            value.close();
            return null;
        }
    }

    public static final class StreamingResponseBodyConverter
            implements Converter<ResponseBody, ResponseBody> {
        public static final StreamingResponseBodyConverter INSTANCE = new StreamingResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    public static final class BufferingResponseBodyConverter
            implements Converter<ResponseBody, ResponseBody> {
        public static final BufferingResponseBodyConverter INSTANCE = new BufferingResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                // Buffer the entire body to avoid future I/O.
                return ConverterUtils.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    public static final class RequestBodyIdentityConverter implements Converter<RequestBody, RequestBody> {
        public static final RequestBodyIdentityConverter INSTANCE = new RequestBodyIdentityConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class UnitResponseConverter implements Converter<ResponseBody, Unit> {
        public static final UnitResponseConverter INSTANCE = new UnitResponseConverter();

        @Override
        public Unit convert(ResponseBody value) {
            // Like VoidResponseConverter, this discards and closes the body, but it returns the
            // shared Unit.INSTANCE instead of null.
            value.close();
            return Unit.INSTANCE;
        }
    }
}
