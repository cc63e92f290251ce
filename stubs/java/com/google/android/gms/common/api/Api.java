// Stand-in for a Google Play services API handle.
package com.google.android.gms.common.api;

public final class Api<O> {
}
