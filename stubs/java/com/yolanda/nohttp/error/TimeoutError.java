// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): the server did not answer in time.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
