/*
 * Turns an HTTP response into the type named by a subclass's type argument: it reads that argument
 * by reflection, then hands parsing to a new JsonConvert built for it.
 */
package org.tormevex.framework;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 功能描述：用 JsonConvert 把返回的 JSON 解析成匿名子类泛型参数的类型，
 * 例如 new JsonCallback<BaseResponse<UserModel>>(){} 解析为 BaseResponse<UserModel>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public JsonCallback() {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        Type genType = getClass().getGenericSuperclass();
        // A subclass that declares no type argument makes genType a plain Class, so this cast
        // throws ClassCastException.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        JsonConvert<T> convert = new JsonConvert<>(type);
        return convert.convertResponse(response);
    }
}
