package com.lzy.okgo.convert;

/**
 * Replacement of OkGo 3.x's Converter (com.lzy.net:okgo is not served): turns the OkHttp response
 * of a successful request into the body handed to onSuccess.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
