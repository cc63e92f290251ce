package com.cyvelix.internet.subscriber;

import com.cyvelix.internet.HttpRequestCallBack;

/**
 * The callback of a help desk request.
 */
public abstract class Subscriber implements HttpRequestCallBack {
}
