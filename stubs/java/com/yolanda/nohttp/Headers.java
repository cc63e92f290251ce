// Replacement for NoHttp's Headers (an HTTP library that no registry serves): the answer's status code.
package com.yolanda.nohttp;

public class Headers {
    private final int responseCode;

    Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
