/*
 * OkGo Converter that turns an HTTP response body into T through Convert.fromJson. The target type
 * comes from the constructor argument or, for the no-argument form, from the type argument of a
 * subclass such as new JsonConvert<Foo>(){}. convertResponse picks one of three parsers by the
 * shape of that type.
 */
package org.tormevex.framework;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.tormevex.framework.utils.Convert;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }


    /**
     * 主要作用是解析网络返回的 response 对象，生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(Response response) throws Throwable {

        //以下代码是通过泛型解析实际参数,泛型必须传
        if (type == null) {
            // The no-argument path relies on getGenericSuperclass, so it only works from a
            // subclass that fixes T; the type found is cached in the field for later calls.
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // A clazz set through the constructor bypasses the type dispatch below.
                return parseClass(response, clazz);
            }
        }

        // BaseResponse<Foo> takes the parameterized path, a plain Foo the class path, and other
        // Type kinds such as wildcards or generic arrays go to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 针对返回数据位data:{}对象的Model类直接进行实体转换
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray targets read the whole body as text; any other class is
        // streamed through the JsonReader.
        if (rawType == String.class) {
            //noinspection unchecked
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            return (T) new JSONArray(body.string());
        } else {
            T t = (T) Convert.fromJson(jsonReader, rawType);
            response.close();
            return t;
        }
    }

    /**
     * 针对返回数据为Type即List<Lesson>的情况进行解析
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T result = Convert.fromJson(jsonReader, type);
        response.close();
        return result;
    }

    /**
     * 对返回数据为使用BaseResponse包装且同时带有泛型的情况进行解析
     */
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();              // 获取外层BaseResponse类型

        Type typeArgument = type.getActualTypeArguments()[0];

        // Both branches parse the whole parameterized type, so T is the wrapper itself, for
        // example BaseResponse<UserModel>, with its data typed by the type argument.
        if (rawType == BaseResponse.class) {             // 对于返回格式为BaseResponse包装类型的进行解析
            //处理带data的情况
            BaseResponse baseResponse = (BaseResponse) Convert.fromJson(jsonReader, type);
            response.close();
            int code = baseResponse.getStatus();
            return (T) baseResponse;
        } else {                                          //对于返回格式为Lesson类型的进行解析
            T t = (T) Convert.fromJson(jsonReader, type);
            response.close();
            return t;
        }
    }
}
