// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): no network, or the connection failed.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
