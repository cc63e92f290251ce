// Replacement for NoHttp's RequestQueue (an HTTP library that no registry serves): sends each request on a worker thread, answers on the main thread.
package com.yolanda.nohttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.error.ClientError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class RequestQueue {
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(what));
        // A new thread per request, without limit; NoHttp's queue runs requests on a fixed pool of
        // dispatcher threads.
        new Thread(() -> send(main, what, request, listener)).start();
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Handler main, final int what, final Request<T> request, final OnResponseListener<T> listener) {
        long start = System.currentTimeMillis();
        int code = 0;
        String body = null;
        Exception error = null;
        try {
            if (!hasNetwork()) throw new NetworkError("No network");
            Logger.d("POST " + request.url + " " + request.body);
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Always POST; NoHttp uses the request's own method, GET unless chosen otherwise.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            Logger.d(code + " " + body);
            if (code >= 500) error = new ServerError(code + " " + body);
            else if (code >= 400) error = new ClientError(code + " " + body);
        } catch (MalformedURLException e) {
            error = new URLError(e.getMessage());
        } catch (UnknownHostException e) {
            error = new UnKnownHostError(e.getMessage());
        } catch (SocketTimeoutException e) {
            error = new TimeoutError(e.getMessage());
        } catch (NetworkError e) {
            error = e;
        } catch (Exception e) {
            error = new NetworkError(e.toString());
        }
        final Response<T> response = new Response<T>((T) body, new Headers(code));
        final Exception exception = error;
        final int responseCode = code;
        final long millis = System.currentTimeMillis() - start;
        main.post(() -> {
            if (!request.isCanceled()) {
                if (exception == null) listener.onSucceed(what, response);
                else listener.onFailed(what, request.url, null, exception, responseCode, millis);
            }
            listener.onFinish(what);
        });
    }

    private static boolean hasNetwork() {
        if (NoHttp.context == null) return true;
        NetworkInfo info = ((ConnectivityManager) NoHttp.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
