// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): the server's name is unknown.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
