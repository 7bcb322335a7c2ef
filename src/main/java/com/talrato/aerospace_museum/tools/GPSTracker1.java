/*
 * Tells whether a location provider is switched on, and can be used either as a plain object built
 * with a Context or as a Service instance that serves as its own Context.
 */
package com.talrato.aerospace_museum.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

/* Location-availability helper; also declared as a Service (started and bound by CustomStaggeredGridView). */
public class GPSTracker1 extends Service {

    private Context mContext;

    public GPSTracker1() {
    }

    public GPSTracker1(Context context) {
        mContext = context;
    }

    public boolean canGetLocation() {
        // With the no-argument constructor, which Android uses when it creates the service,
        // mContext stays null and the Service itself is used.
        Context context = mContext != null ? mContext : this;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // True if either GPS or network location is switched on; it says nothing about permissions
        // or whether a fix is available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
