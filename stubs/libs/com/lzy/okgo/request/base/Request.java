package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * Replacement of OkGo 3.x's Request (com.lzy.net:okgo is not served): the common part of a
 * request (url, tag, string params) and execute(), which runs it on OkHttp and hands the results
 * to the callback on the main thread: onStart, then onSuccess or onError, then onFinish.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request this request sends. */
    public abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        callback.onStart(this);
        final Call call;
        try {
            call = okGo.getOkHttpClient().newCall(generateRequest());
        } catch (final RuntimeException e) {
            okGo.postOnMain(() -> {
                callback.onError(Response.<T>error(e));
                callback.onFinish();
            });
            return;
        }
        okGo.addCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(call, callback, null, new HttpException(response));
                    } else {
                        deliver(call, callback, Response.success(callback.convertResponse(response)), null);
                    }
                } catch (Throwable t) {
                    deliver(call, callback, null, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> success, final Throwable error) {
        final OkGo okGo = OkGo.getInstance();
        okGo.postOnMain(() -> {
            if (call.isCanceled()) return;
            okGo.removeCall(call);
            if (success != null) {
                callback.onSuccess(success);
            } else {
                callback.onError(Response.<T>error(error));
            }
            callback.onFinish();
        });
    }
}
