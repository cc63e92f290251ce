// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): an HTTP answer of the 5xx kind.
package com.yolanda.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }
}
