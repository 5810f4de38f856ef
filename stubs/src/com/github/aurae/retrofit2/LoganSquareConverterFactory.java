/* Stand-in for com.github.aurae.retrofit2:converter-logansquare (not served): a Retrofit converter
   that reads answers and writes bodies with the LoganSquare mappers of their types, generic ones
   (such as ResultData<T>) included. Types without a mapper are left to other converters. */
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JsonMapper<?> mapper = mapperFor(type);
        if (mapper == null) {
            return null;
        }
        return body -> {
            try {
                return mapper.parse(body.byteStream());
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        JsonMapper<Object> mapper = (JsonMapper<Object>) mapperFor(type);
        return mapper == null ? null : value -> RequestBody.create(JSON, mapper.serialize(value));
    }

    private static JsonMapper<?> mapperFor(Type type) {
        try {
            if (type instanceof Class) {
                return LoganSquare.mapperFor((Class<?>) type);
            }
            // LoganSquare makes a ParameterizedType of a reflected type only in this nested class
            Constructor<?> concrete = Class.forName(ParameterizedType.class.getName() + "$ConcreteParameterizedType")
                    .getDeclaredConstructor(Type.class);
            concrete.setAccessible(true);
            return LoganSquare.mapperFor((ParameterizedType<?>) concrete.newInstance(type));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
