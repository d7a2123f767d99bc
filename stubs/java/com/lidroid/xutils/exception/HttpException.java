// Stand-in for the xUtils 2 request failure (no registry serves it).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * No separate status code.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
