// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): an HTTP answer of the 4xx kind.
package com.yolanda.nohttp.error;

public class ClientError extends Exception {
    public ClientError(String message) {
        super(message);
    }
}
