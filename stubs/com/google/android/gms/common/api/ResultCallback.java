// Stand-in for Google Play services (a host program on the device): only the members this app calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
