/*
 * A Retrofit converter factory that handles only String: a String request parameter becomes a
 * UTF-8 JSON body, and a String return type receives the raw response text. For every other type
 * it defers to Converter.Factory, which returns null so Retrofit asks the next factory. Retrofit
 * asks factories in the order they were added, so an earlier factory that accepts String would
 * take precedence over this one.
 */
package com.example.xhc.zijidedian.misc;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.example.xhc.zijidedian.util.Logger;

public class StringConverterFactory extends Converter.Factory {

    private Logger logger = Logger.forTag("StringConverterFactory");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Identity comparison matches only when the declared type is String itself; the token's
        // type for String is the String class object.
        if (type == new com.google.gson.reflect.TypeToken<String>() {
        }.getType()) {
            return new JsonRequestConverter();
        }
        return super.requestBodyConverter(type, parameterAnnotations,
                methodAnnotations, retrofit);
    }

    public class JsonRequestConverter implements Converter<String, RequestBody> {
        private MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private Charset charset = Charset.forName("UTF-8");

        JsonRequestConverter() {
        }

        public RequestBody convert(String value) throws IOException {
            okio.Buffer buffer = new okio.Buffer();
            // Closing the writer flushes its encoder into the buffer before the bytes are read;
            // for example "é" ends up as 2 bytes.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            writer.write(value);
            writer.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }

    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        if (type == new com.google.gson.reflect.TypeToken<String>() {
        }.getType()) {
            return new StringResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }

    private class StringResponseConverter implements Converter<ResponseBody, String> {
        @Override
        public String convert(ResponseBody responseBody) throws IOException {
            // string() reads the whole body into memory and closes it; a null body gives a null
            // result.
            if (responseBody != null && responseBody instanceof ResponseBody) {
                return responseBody.string();
            }
            return null;
        }
    }

}
