// Replacement for NoHttp (an HTTP library that no registry serves): init, and the requests and queue it makes.
package com.yolanda.nohttp;

import android.app.Application;
import android.content.Context;

public class NoHttp {
    static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /** A POST request whose answer is read as text. */
    public static Request<String> createStringRequest(String url) {
        return new Request<String>(url);
    }
}
