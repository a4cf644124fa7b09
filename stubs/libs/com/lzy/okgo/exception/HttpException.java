package com.lzy.okgo.exception;

/**
 * Replacement of OkGo 3.x's HttpException (com.lzy.net:okgo is not served): the error handed to
 * onError when the server answers with a non-2xx HTTP status.
 */
public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
    }

    public int code() {
        return code;
    }
}
