// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (the SDK itself needs Facebook's servers).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // nothing to set up: the stand-in has no app id to read and no servers to reach
    }
}
