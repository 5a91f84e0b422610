/*
 * Each public method only names one server endpoint and passes through to post. post builds the
 * URL, runs send on a shared thread pool, and hands the result back on the main thread with the
 * caller's own requestCode, which is how a screen tells its replies apart. send writes the
 * non-null params as a form body and reads the whole response as UTF-8 text. Before any listener
 * sees a reply, post checks its code and, for 401, posts a sticky InvalidEvent, so login expiry
 * reaches EventBus subscribers whichever screen made the call.
 */
package com.elvaro.takeawayrider.utils;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.model.InvalidEvent;
import zuo.biao.library.util.JSON;

/**
 * 描述: 接口请求。每个方法把参数以表单(UTF-8) POST 到 服务器地址 + 方法名，回复在主线程交给 listener。
 * 服务器地址取系统属性 rider.server（以 / 结尾），默认本机 http://localhost:8765/
 */
public class HttpRequest {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so requests run at the same time
     * with no set order between their replies.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** 登录已失效 */
    private static final int CODE_INVALID = 401;

    public static void login(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("login", params, requestCode, listener);
    }

    public static void getRiderState(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getRiderState", params, requestCode, listener);
    }

    public static void online(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("online", params, requestCode, listener);
    }

    public static void offline(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("offline", params, requestCode, listener);
    }

    public static void update(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("update", params, requestCode, listener);
    }

    public static void getOrderList(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getOrderList", params, requestCode, listener);
    }

    public static void getOrderDetail(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getOrderDetail", params, requestCode, listener);
    }

    public static void orderStatus(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("orderStatus", params, requestCode, listener);
    }

    public static void getOrderStatistics(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getOrderStatistics", params, requestCode, listener);
    }

    public static void getMsgList(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getMsgList", params, requestCode, listener);
    }

    public static void getWithdrawalRecord(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getWithdrawalRecord", params, requestCode, listener);
    }

    public static void getWithdrawalDetail(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("getWithdrawalDetail", params, requestCode, listener);
    }

    public static void withdrawal(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("withdrawal", params, requestCode, listener);
    }

    public static void updatePassword(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("updatePassword", params, requestCode, listener);
    }

    public static void bindWithdrawalAccount(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("bindWithdrawalAccount", params, requestCode, listener);
    }

    public static void delAccount(Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        post("delAccount", params, requestCode, listener);
    }

    private static void post(String method, Map<String, Object> params, int requestCode, OnHttpResponseListener listener) {
        String url = System.getProperty("rider.server", "http://localhost:8765/") + method;
        EXECUTOR.execute(() -> {
            String result = null;
            Exception error = null;
            // Only IOException is caught, including timeouts and a malformed URL; then result
            // stays null and error carries the cause.
            try {
                result = send(url, params);
            } catch (IOException e) {
                error = e;
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            String resultJson = result;
            Exception e = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                BaseEntity entity = JSON.parseObject(resultJson, BaseEntity.class);
                // Sticky, so a subscriber that registers after the post still receives the event.
                if (entity != null && entity.getCode() == CODE_INVALID) {
                    EventBus.getDefault().postSticky(new InvalidEvent(entity.getMsg()));
                }
                // The listener is called for every outcome, including 401 replies and failures,
                // with resultJson null whenever an exception occurred.
                listener.onHttpResponse(requestCode, resultJson, e);
            });
        });
    }

    private static String send(String url, Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are left out entirely rather than sent as the text "null".
                if (entry.getValue() == null) {
                    continue;
                }
                // Pairs are joined with & in map iteration order; for example {driver_id=7,
                // amount="10 5"} can give driver_id=7&amount=10+5, since URLEncoder turns a space
                // into +.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Fifteen seconds for each of connect and read; running out throws
            // SocketTimeoutException, which takes the IOException path in post.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // For an HTTP status of 400 or more, getInputStream throws, so such a reply's body
            // never reaches the listener; the result is null with the exception.
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
                // buffer it never returns 0 before then.
                for (int n; (n = input.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // Decoded once, after all bytes are in, so a multi-byte character split across two
            // reads still decodes correctly.
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so each request releases its connection.
            connection.disconnect();
        }
    }
}
