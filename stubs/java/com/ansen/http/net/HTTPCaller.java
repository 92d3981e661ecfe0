// Stand-in for ansen's okhttpencapsulation HTTPCaller, written for this project's calls:
// downloadFile fetches a URL into a file with OkHttp on a background thread and reports start,
// progress and finish on the main thread.
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ansen.http.entity.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HTTPCaller {
    private static HTTPCaller instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HttpConfig httpConfig = new HttpConfig();

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public void downloadFile(final String url, final String saveFilePath, final Headers headers,
                             final ProgressUIListener listener) {
        final HttpConfig config = httpConfig;
        new Thread(() -> {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (!config.isAgent()) {
                clientBuilder.proxy(Proxy.NO_PROXY);
            }
            Request.Builder request = new Request.Builder().url(url);
            if (headers != null) {
                request.headers(headers);
            }
            if (config.isDebug()) {
                Log.d(config.getTagName(), "download " + url + " -> " + saveFilePath
                        + " common fields " + config.getCommonField());
            }
            try (Response response = clientBuilder.build().newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                final long total = body.contentLength();
                mainHandler.post(() -> listener.onUIProgressStart(total));
                long start = SystemClock.elapsedRealtime();
                long done = 0;
                int lastPercent = -1;
                File file = new File(saveFilePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // One report per whole percent; the last one comes after the loop.
                        if (percent > lastPercent && done < total) {
                            lastPercent = percent;
                            postChanged(listener, done, total, start);
                        }
                    }
                }
                postChanged(listener, done, total > 0 ? total : done, start);
                mainHandler.post(listener::onUIProgressFinish);
            } catch (Exception e) {
                Log.e(config.getTagName(), "download failed: " + url, e);
            }
        }).start();
    }

    private void postChanged(final ProgressUIListener listener, final long done, final long total, long start) {
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
        final float speed = done * 1000f / elapsed;
        final float percent = total > 0 ? done / (float) total : 0f;
        mainHandler.post(() -> listener.onUIProgressChanged(done, total, percent, speed));
    }
}
