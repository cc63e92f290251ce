// Replacement for NoHttp's Request (an HTTP library that no registry serves): a POST of a JSON body to a URL.
package com.yolanda.nohttp;

public class Request<T> {
    final String url;
    String body = "";
    private volatile boolean canceled;

    Request(String url) {
        this.url = url;
    }

    public void setDefineRequestBodyForJson(String json) {
        body = json;
    }

    public void cancel(boolean cancel) {
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
