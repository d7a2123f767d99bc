// Stand-in for the xUtils 2 HTTP client (no registry serves it): sends a form request on a
// background thread and reports the reply on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /** Sends the params as an url-encoded POST body; the app sends no other method. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread per request, where the real client queues requests on a shared pool; the
        // real send also returns a handle for cancelling, and this one returns nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only onSuccess and onFailure are ever called; the real client also
                            // reports start and loading progress to the callback.
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.toFormString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                body = buf.toString("UTF-8");
            }
            conn.disconnect();
            if (code >= 300) {
                throw new HttpException(code + " " + body, null);
            }
            return body;
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(e.toString(), e);
        }
    }
}
