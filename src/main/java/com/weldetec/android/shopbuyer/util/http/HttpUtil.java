/*
 * Sends all HTTP calls to one server base, API, through a lazily created singleton that owns a
 * shared Volley RequestQueue and an AsyncHttpClient. The Volley helpers append the method name to
 * API, some with a "buyerApi/" segment. They pack the params into one "uri" value with
 * getRequestUrl and tag each request so cancelRequset can drop it. Overloads without an error
 * listener supply one that maps the Volley error type to a toast. The login token is read from
 * shared preferences, with "0" when none is stored, and is added by requestGetGson and by the get
 * overloads.
 */
package com.weldetec.android.shopbuyer.util.http;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.vo.ResponseResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {
    /**
     * The base address can be overridden with the system property "ljc.api". Every URL is built by
     * plain concatenation with API, so the value must end with "/".
     */
    public static final String API = System.getProperty("ljc.api", "http://203.0.113.10:8081/ljc/");
    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    public static final String APPLICATION_ZIP = "application/zip";
    public static final String IMAGE_JPEG = API;
    public static final String APPLICATION_JSON = "application/json";
    /**
     * This client is used only by the get and post overloads; the Volley helpers use
     * mRequestQueue.
     */
    private AsyncHttpClient client;

    private static HttpUtil mInstance;
    private RequestQueue mRequestQueue;

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    /**
     * The constructor needs the application instance from MyApplication to build the queue. The
     * 11000 ms timeout applies only to the AsyncHttpClient; Volley requests keep their own retry
     * policy.
     */
    private HttpUtil() {
        mRequestQueue= Volley.newRequestQueue(MyApplication.getInstances());
        client = new AsyncHttpClient();
        client.setTimeout(11000);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares one queue and one client.
     */
    public static HttpUtil getInstance(){
        if(mInstance==null){
            mInstance=new HttpUtil();
        }
        return mInstance;
    }

//    获取json格式的字符串
    public void requestGetJsonByPost2(String method, Map<String, String> params,
                                    Response.Listener<JSONObject> responseListener) {
        // The order of these checks matters. In Volley, NoConnectionError extends NetworkError, so
        // it is excluded from the first branch and reaches the "check network" toast further down.
        // ClientError extends ServerError, so checking it first makes 4xx errors show the network
        // message. An error that matches no branch shows no toast, but the progress dialog is
        // still closed.
        requestGetJsonByPost2(method, params, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    ToastUtil.showToast("服务器出现异常");
                } else if (error instanceof ClientError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof ServerError) {
                    ToastUtil.showToast("服务器出现异常");
                } else if (error instanceof AuthFailureError) {
                    ToastUtil.showToast("授权失败");
                } else if (error instanceof ParseError) {
                    ToastUtil.showToast("数据解析失败");
                } else if (error instanceof NoConnectionError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof TimeoutError) {
                    ToastUtil.showToast("链接超时，请稍后重试");
                }
                ProgressDialogUtil.close();
            }
        });
    }

    /**使用post方式请求数据，获取json字符串*/
    public void requestGetJsonByPost2(String method, Map<String, String> params,
                                    Response.Listener<JSONObject> responseListener,
                                    Response.ErrorListener errorListener) {
        // Unlike loginRequest and requestGetGson, this URL has no "buyerApi/" segment, and the
        // params are passed to NormalPostRequest as they are.
        String httpurl=API+method;
        Request<JSONObject> request=new NormalPostRequest(httpurl,responseListener,errorListener,params);
        mRequestQueue.add(request);
    }


    //使用json格式获取网络请求
    public void requestGetJson(String method, Map<String, String> params,
                               Response.Listener<JSONObject> responseListener, boolean isCache,
                               String tag) {
        requestGetJson(method, params, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof ClientError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof ServerError) {
                    ToastUtil.showToast("服务器错误");
                } else if (error instanceof AuthFailureError) {
                    ToastUtil.showToast("授权失败");
                } else if (error instanceof ParseError) {
                    ToastUtil.showToast("数据解析失败");
                } else if (error instanceof NoConnectionError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof TimeoutError) {
                    ToastUtil.showToast("链接超时，请稍后重试");
                }
                ProgressDialogUtil.close();
            }
        }, isCache, tag);
    }

    public void requestGetJson(String method, Map<String, String> params,
                               Response.Listener<JSONObject> responseListener,
                               Response.ErrorListener errorListener, boolean isCache,
                               String tag) {
        String url = API + method;
        // When params is null, the URL gets no query. Otherwise the packed string becomes the
        // single "uri" parameter and is encoded a second time. For example, {a:"1", b:"2"} becomes
        // "a=1&b=2" and is sent as uri=a%3D1%26b%3D2.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            builder.appendQueryParameter("uri", getRequestUrl(params));
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), null, responseListener, errorListener);
        jsonObjectRequest.setShouldCache(isCache);
        jsonObjectRequest.setTag(tag);
        // Logs the full URL, including the packed params.
        Log.d("hcy","builder.toString():"+builder.toString());
        mRequestQueue.add(jsonObjectRequest);
    }

    //    使用json格式post请求网络
    public void requestGetJsonByPost(String method, Map<String, String> params,
                                       Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener,boolean isCache,
                                       String tag) {
        String url = API + method;
        // Each map entry becomes a top-level string field of the JSON object that is posted as the
        // body.
        JSONObject jsonObject=new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, responseListener, errorListener) {
        };
        jsonObjectRequest.setShouldCache(isCache);
        jsonObjectRequest.setTag(tag);
        mRequestQueue.add(jsonObjectRequest);
    }

    //    登录
    public void loginRequest(String method, Map<String, String> params,
                               Response.Listener<JSONObject> responseListener,
                               Response.ErrorListener errorListener, boolean isCache,
                               String tag) {
        // Login uses the "buyerApi/" path and sends all params packed into one form field named
        // "uri".
        String url = API +"buyerApi/"+ method;
        // 登录信息放在请求体中，不放进网址
        Map<String, String> form = new HashMap<String, String>();
        form.put("uri", getRequestUrl(params));
        Request<JSONObject> jsonObjectRequest = new NormalPostRequest(url, responseListener, errorListener, form);
        jsonObjectRequest.setShouldCache(isCache);
        jsonObjectRequest.setTag(tag);
        mRequestQueue.add(jsonObjectRequest);
    }

//    使用gson解析json格式的字符串
    public <T> void requestGetGson(String method, Map<String, String> params,
                                   final Class<T> clazz,
                                   Response.Listener<ResponseResult<T>> responseListener,
                                   boolean isCache, String tag) {
        // Unlike the two other default listeners, this one does not close the progress dialog, so
        // callers of this overload must close it themselves.
        requestGetGson(method, params, clazz, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof ClientError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof ServerError) {
                    ToastUtil.showToast("服务器错误");
                } else if (error instanceof AuthFailureError) {
                    ToastUtil.showToast("授权失败");
                } else if (error instanceof ParseError) {
                    ToastUtil.showToast("数据解析失败");
                } else if (error instanceof NoConnectionError) {
                    ToastUtil.showToast("请检查网络链接");
                } else if (error instanceof TimeoutError) {
                    ToastUtil.showToast("链接超时，请稍后重试");
                }
            }
        }, isCache, tag);
    }

    public <T> void requestGetGson(String method, Map<String, String> params,
                                   final Class<T> clazz,
                                   Response.Listener<ResponseResult<T>> responseListener,
                                   Response.ErrorListener errorListener, boolean isCache,
                                   String tag) {
        String url = API+"buyerApi/"+ method;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Writes the token into the caller's own map, so that map must not be null and keeps the
        // "token" entry after the call. A user who has not logged in sends "0".
        params.put("token", SharedPreferencesUtil.get("login_token","0"));
        builder.appendQueryParameter("uri", getRequestUrl(params));
        GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.GET,
                builder.toString(), clazz, null, responseListener, errorListener);
        gsonRequest.setShouldCache(isCache);
        gsonRequest.setTag(tag);
        // the full url carries the login token, so only the endpoint is logged
        Log.d("vip", url);
        mRequestQueue.add(gsonRequest);
    }

    //    拼接map参数为字符串
    private String getRequestUrl(Map<String, String> params) {
        // Joins the entries as key=value pairs separated by "&", with each value percent-encoded.
        // For example, {a:"1", b:"x y"} gives "&a=1&b=x%20y", and removing the first character
        // leaves "a=1&b=x%20y". Pairs follow the map's own key order.
        StringBuilder stringBuilder=new StringBuilder();
        Iterator<String> itr=params.keySet().iterator();
        while (itr.hasNext()){
            String key=itr.next();
            stringBuilder.append("&"+key+"="+Uri.encode(params.get(key)));
        }
        // An empty map returns "" here, because substring(1) on an empty builder would throw.
        if (stringBuilder.length() == 0) {
            return "";
        }
        return stringBuilder.substring(1);
    }
//    通过tag去取消网络请求
    public void cancelRequset(Object Tag) {
        // Cancels every queued Volley request whose tag equals the given one, as set by setTag in
        // the helpers above.
        mRequestQueue.cancelAll(Tag);
    }

    /**
     * Adds no "buyerApi/" segment, unlike the Volley Gson and login helpers.
     */
    private String getAbsoluteUrl(String url) {
        return API + url;
    }

    /**
     * Both get overloads put the token into the caller's RequestParams before sending. The post
     * overloads send the params without a token.
     */
    public void get(String method, RequestParams params, JsonHttpResponseHandler responseHandler) {
        params.put("token", SharedPreferencesUtil.get("login_token","0"));
        client.get(getAbsoluteUrl(method), params, responseHandler);
    }
    public void get(String method, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        params.put("token", SharedPreferencesUtil.get("login_token","0"));
        client.get(getAbsoluteUrl(method), params, responseHandler);
    }
    public void post(String method, RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(method), params, responseHandler);
    }
    public void post(String method, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(method), params, responseHandler);
    }
}
