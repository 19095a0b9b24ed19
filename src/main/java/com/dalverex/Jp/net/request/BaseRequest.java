/*
 * Sends URL-encoded form POSTs through one shared OkHttpClient and brings the outcome back to the
 * main thread. The call is enqueued, so post returns at once. On OkHttp's callback thread, a
 * transport failure, a non-2xx status or an unreadable body becomes Callback.onError, and a
 * readable body becomes Callback.onResponse; both are posted to mainHandler.
 */
package com.dalverex.Jp.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以表单 POST 请求服务器，结果在主线程交给 Callback
 */
public class BaseRequest {

  public interface Callback {
    void onError(Call call, Exception e);

    void onResponse(String response);
  }

  /**
   * One client shared by all requests, so its connection pool and threads are reused.
   */
  private static final OkHttpClient client = new OkHttpClient();
  /**
   * Bound to the main looper so callbacks may touch views; this is why tests must run the main
   * looper before a result arrives.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void post(String url, Map<String, String> params, Callback callback) {
    FormBody.Builder body = new FormBody.Builder();
    // Each map entry becomes one form field; params must not hold null values, which
    // FormBody.Builder rejects.
    for (Map.Entry<String, String> param : params.entrySet()) {
      body.add(param.getKey(), param.getValue());
    }
    Request request = new Request.Builder().url(url).post(body.build()).build();
    client.newCall(request).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mainHandler.post(() -> callback.onError(call, e));
      }

      @Override
      public void onResponse(Call call, Response response) {
        // try-with-resources closes the response on every path, including the throw for an error
        // status.
        try (Response r = response) {
          if (!r.isSuccessful()) {
            // A non-2xx status, e.g. HTTP 500, is turned into an IOException so callers see it
            // through onError, like a network failure.
            throw new IOException("HTTP " + r.code());
          }
          String result = r.body().string();
          mainHandler.post(() -> callback.onResponse(result));
        } catch (IOException e) {
          // Reuses onFailure so the error still reaches the caller on the main thread.
          onFailure(call, e);
        }
      }
    });
  }
}
