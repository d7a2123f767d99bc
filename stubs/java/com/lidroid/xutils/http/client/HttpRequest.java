// Stand-in for the xUtils 2 request type holder (no registry serves it); only the method names are used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
