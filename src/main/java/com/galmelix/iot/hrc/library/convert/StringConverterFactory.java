/*
 * Converter factory that ignores the requested type and always supplies a StringConverter, so
 * every response body arrives as its raw text. Request bodies fall back to the base Factory, which
 * returns null.
 */
package com.galmelix.iot.hrc.library.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {
    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // A new converter is made for each lookup; StringConverter holds no state.
        return new StringConverter();
    }


}
