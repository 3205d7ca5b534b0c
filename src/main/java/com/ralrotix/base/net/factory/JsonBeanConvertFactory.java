/*
 * Plugs Gson-based JSON conversion into Retrofit. Request bodies of any type are serialized
 * through a Gson TypeAdapter into UTF-8 JSON. Response bodies are converted only when the declared
 * type is exactly JsonBean; in that case a fresh JsonBean receives the whole body parsed as a
 * JSONObject. For every other response type the factory returns null, so Retrofit asks its next
 * registered factory. create() is the only way to obtain an instance, and each call builds a new
 * default Gson.
 */
package com.ralrotix.base.net.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.ralrotix.base.net.JsonBean;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonBeanConvertFactory extends Converter.Factory {

    /**
     * Used as the single response type this factory accepts, and as the source of the component
     * type in the array check.
     */
    private Class<JsonBean> clazz;
    private final Gson gson;

    private JsonBeanConvertFactory(Gson gson) {
        clazz = JsonBean.class;
        this.gson = gson;
    }

    public static Converter.Factory create(){
        return new JsonBeanConvertFactory(new Gson());
    }

    /**
     * Only the exact JsonBean class matches: a subclass or a parameterized type fails equals() and
     * falls through to false. JsonBean.class has no component type, so a GenericArrayType is
     * compared against null and never matches.
     */
    private boolean isNeededType(Type type){
        if (type instanceof GenericArrayType){
            return ((GenericArrayType)type).getGenericComponentType().equals(clazz.getComponentType());
        }

        if(clazz.getComponentType() == null){
            return clazz.equals(type);
        }

        return false;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // No type check here, so this factory claims every request body it is asked about.
        // Retrofit uses the first factory that returns non-null, so later request converters are
        // reached only if this factory is registered after them.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (isNeededType(type)){
            // Always builds the converter for JsonBean.class itself, which matches the declared
            // type because isNeededType accepted only that exact class.
            return new JsonBeanResponseBodyConverter<>(JsonBean.class);
        }
        // A null converter tells Retrofit this factory does not handle the type.
        return null;
    }

    static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The Writer encodes the JSON characters as UTF-8 bytes into the in-memory okio
            // buffer.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer chain into the buffer; without it, characters still held
            // by the OutputStreamWriter would be missing from the byte string read below.
            jsonWriter.close();
            // readByteString drains the buffer, so the request body holds an immutable copy of the
            // encoded JSON.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    /**
     * Needs a public no-arg constructor for newInstance(). The whole body is parsed as a JSON
     * object. A failure to instantiate, an empty body or a non-object payload such as an array
     * fails the call with an IOException.
     */
    static final class JsonBeanResponseBodyConverter<T extends JsonBean> implements Converter<ResponseBody,
            T> {
        /**
         * Class that is instantiated once per response; this factory always passes JsonBean.class.
         */
        Class<T> clazz;

        JsonBeanResponseBodyConverter(Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // newInstance() never yields null and every failure rethrows, so a returned value is
            // always non-null.
            T result = null;
            try {
                result = clazz.newInstance();
                // value.string() reads the entire body into memory before it is parsed.
                result.setData(new JSONObject(value.string()));
            } catch (Exception e) {
                throw new IOException(e);
            }

            return result;
        }
    }
}
