// Stand-in for NoHttp's error of the same name (an HTTP library that no registry serves): no cached answer; never raised, the replacement keeps no cache.
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
}
