// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): the URL is malformed.
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
