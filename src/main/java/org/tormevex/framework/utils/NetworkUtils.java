/*
 * Maps a request failure to a Chinese message for the user. It tests network failures first, then
 * HTTP errors, then JSON parse errors, and falls back to the exception's own message.
 */
package org.tormevex.framework.utils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.lzy.okgo.exception.HttpException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 功能描述：网络请求异常的提示文字
 */
public class NetworkUtils {

    /**
     * A null throwable matches none of the instanceof tests and ends at the generic fallback.
     */
    public static String exceptionMessage(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            return "网络不可用，请检查网络连接";
        } else if (throwable instanceof ConnectException || throwable instanceof NoRouteToHostException) {
            return "无法连接服务器，请稍后重试";
        } else if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (throwable instanceof HttpException) {
            // The status code is put into the text, so a 502 reply reads 服务器错误（502），请稍后重试.
            return String.format("服务器错误（%s），请稍后重试", ((HttpException) throwable).code());
        } else if (throwable instanceof JsonParseException || throwable instanceof MalformedJsonException
                || throwable instanceof JSONException) {
            return "数据解析错误";
        } else if (throwable != null && throwable.getMessage() != null) {
            // Any other exception that has a message, such as a plain IOException, shows that
            // message unchanged.
            return throwable.getMessage();
        }
        // Reached for a null throwable or an unlisted one whose message is null.
        return "请求失败，请稍后重试";
    }
}
