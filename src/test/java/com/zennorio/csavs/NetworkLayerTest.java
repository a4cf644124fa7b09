package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.NewsListModel;
import com.zennorio.csavs.model.UserModel;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;

/** The rules the network layer gives every screen: the parsed envelope, -3, and the error path. */
public class NetworkLayerTest extends AppDriver {

    /** Records the callbacks in the order they arrive. */
    private static class Recorder<T> extends JsonCallback<T> {
        final List<String> calls = new ArrayList<>();
        Response<T> response;

        @Override
        public void onStart(Request<T, ? extends Request> request) {
            calls.add("start");
        }

        @Override
        public void onSuccess(Response<T> response) {
            calls.add("success");
            this.response = response;
        }

        @Override
        public void onError(Response<T> response) {
            calls.add("error");
            this.response = response;
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void jsonCallbackYieldsTheParsedEnvelope() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", 2);
        Recorder<BaseResponse<NewsListModel>> news = new Recorder<BaseResponse<NewsListModel>>() {
        };
        OkGo.<BaseResponse<NewsListModel>>post(ApiConstant.NEWS_LIST).tag(this).upJson(new JSONObject(params)).execute(news);
        waitFor("news answer", () -> news.calls.contains("finish"));

        assertEquals("[start, success, finish]", news.calls.toString());
        BaseResponse<NewsListModel> body = news.response.body();
        assertEquals(ResponseStatusEnumeration._正常, ResponseStatusEnumeration.getElement(body.getStatus()));
        assertEquals(2, body.getData().getList().size());
        assertEquals(server.records("news", null).size(), body.getData().getTotal().intValue());
        // dates travel as epoch milliseconds
        assertEquals(server.records("news", null).stream().mapToLong(n -> n.get("publicTime").getAsLong()).max().getAsLong(),
                body.getData().getList().get(0).getPublicTime().getTime());

        Map<String, Object> unknownToken = new LinkedHashMap<>();
        unknownToken.put("usertoken", "no-such-token");
        Recorder<BaseResponse<UserModel>> user = new Recorder<BaseResponse<UserModel>>() {
        };
        OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_GET).tag(this).upJson(new JSONObject(unknownToken)).execute(user);
        waitFor("user answer", () -> user.calls.contains("finish"));
        assertEquals(ResponseStatusEnumeration._未登录, ResponseStatusEnumeration.getElement(user.response.body().getStatus()));
        assertNull(user.response.body().getData());
    }

    @Test
    public void unreachableHostReachesOnErrorWithItsMessage() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder<BaseResponse> callback = new Recorder<BaseResponse>() {
        };
        OkGo.<BaseResponse>post("http://127.0.0.1:" + closedPort + "/user/get").tag(this).upJson(new JSONObject()).execute(callback);
        waitFor("error", () -> callback.calls.contains("finish"));

        assertEquals("[start, error, finish]", callback.calls.toString());
        assertNotNull(callback.response.getException());
        assertEquals("无法连接服务器，请稍后重试", NetworkUtils.exceptionMessage(callback.response.getException()));
    }
}
