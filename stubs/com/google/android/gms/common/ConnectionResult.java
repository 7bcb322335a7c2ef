// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult. The stand-in client
// never fails to connect, so nothing creates one; the app only names the type.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
