// Replacement for NoHttp's Response (an HTTP library that no registry serves): the answer's body and headers.
package com.yolanda.nohttp;

public class Response<T> {
    private final T body;
    private final Headers headers;

    Response(T body, Headers headers) {
        this.body = body;
        this.headers = headers;
    }

    public T get() {
        return body;
    }

    public Headers getHeaders() {
        return headers;
    }
}
