/*
 * A Volley request that sends an optional JSON string body encoded as UTF-8 and decodes the reply
 * into ResponseResult<T> with Gson. T is fixed by a Class passed to the constructor. On the worker
 * thread, parseNetworkResponse builds the parameterized type with getType and decodes the body. On
 * success, Volley calls deliverResponse, which hands the result to the listener. A charset or JSON
 * failure becomes a ParseError, which goes to the error listener instead. The header map is never
 * filled, so no extra headers are sent.
 */
package com.weldetec.android.shopbuyer.util.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.weldetec.android.shopbuyer.vo.ResponseResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<ResponseResult<T>> {
    /** Charset for request. */
    private static final String PROTOCOL_CHARSET = "utf-8";
    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private final Response.Listener<ResponseResult<T>> mListener;
    private Map<String, String> headers = new HashMap<String, String>();
    private Gson mGson;

    /**
     * Holds the runtime class used in place of T. Generics are erased at runtime, so without this
     * class Gson could not know what to build for the payload.
     */
    private Class<T> mJavaClass;
    private final String mRequestBody;

    public GsonRequest(int method, String url, Class<T> javaClass, String requestBody, Response.Listener<ResponseResult<T>> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mGson = new Gson();
        this.mJavaClass = javaClass;
        this.mListener = listener;
        this.mRequestBody = requestBody;
    }

    @Override
    protected void deliverResponse(ResponseResult<T> response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Response<ResponseResult<T>> parseNetworkResponse(NetworkResponse response) {
        Response volleyResponse;
        try {
            // The charset comes from the Content-Type header. Volley's parser falls back to
            // ISO-8859-1 when the header names no charset.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ResponseResult<T> parsedGSON =  mGson.fromJson(jsonString, getType(mJavaClass));
            // The cache entry is derived from the response headers and is only used when
            // setShouldCache(true) was set on the request.
            volleyResponse = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            volleyResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            volleyResponse = Response.error(new ParseError(je));
        }
        return volleyResponse;
    }


    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // A null body, as passed for GET, makes getBody return null, and no body is sent.
            body = mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
        }
        return body;
    }

    /**
     * Builds a runtime description of ResponseResult<args>. For example, getType(Goods.class)
     * stands for ResponseResult<Goods>, so Gson fills the generic field with Goods objects instead
     * of generic maps.
     */
    private ParameterizedType getType(final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return ResponseResult.class;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

}
