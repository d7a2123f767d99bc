/*
 * A Volley request that POSTs a map as form fields and hands the parsed JSON reply to a single
 * listener. Volley builds the body from getParams. parseNetworkResponse turns the reply bytes into
 * a JSONObject or a ParseError. deliverResponse passes successes to mListener, while errors go to
 * the error listener given to the superclass.
 */
package com.weldetec.android.shopbuyer.util.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST with the map sent as form fields (application/x-www-form-urlencoded, UTF-8); the reply is
 * read as UTF-8 and parsed as one JSON object.
 */
public class NormalPostRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mParams;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "utf-8");
            // Cache metadata comes from the reply headers. A body that is not a single JSON object
            // ends up as a ParseError through the catch below.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
