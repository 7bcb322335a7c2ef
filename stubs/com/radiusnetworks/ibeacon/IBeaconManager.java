// Stand-in for Radius Networks' iBeacon library (com.radiusnetworks.ibeacon.IBeaconManager; not published
// anywhere any more). Ranging reports, once per scan period on the main looper, the beacons that
// ble.SimulatedBeacons (the stand-in for the BLE radio) has in the air, as AltBeacon's ranging does.
package com.radiusnetworks.ibeacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.altbeacon.beacon.Beacon;

import java.util.ArrayList;
import java.util.List;

import ble.SimulatedBeacons;

public class IBeaconManager {

    private static final long SCAN_PERIOD = 1100; // ms, the library's default foreground scan period

    private static IBeaconManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IBeaconConsumer> consumers = new ArrayList<>();
    private final List<Region> rangedRegions = new ArrayList<>();
    private RangeNotifier rangeNotifier;

    private final Runnable scanCycle = new Runnable() {
        @Override
        public void run() {
            List<IBeacon> seen = new ArrayList<>();
            for (Beacon beacon : SimulatedBeacons.inAir()) {
                seen.add(new IBeacon(beacon.getId1().toString(), beacon.getId2().toInt(), beacon.getId3().toInt(), beacon.getRssi()));
            }
            for (Region region : new ArrayList<>(rangedRegions)) {
                List<IBeacon> inRegion = new ArrayList<>();
                for (IBeacon beacon : seen) {
                    if (region.matchesIBeacon(beacon)) {
                        inRegion.add(beacon);
                    }
                }
                if (rangeNotifier != null) {
                    rangeNotifier.didRangeBeaconsInRegion(inRegion, region);
                }
            }
            if (!rangedRegions.isEmpty()) {
                handler.postDelayed(this, SCAN_PERIOD);
            }
        }
    };

    /**
     * Unlike the library, which keeps the context to bind its scanning service, this stub ignores
     * the argument and hands every caller the same single instance.
     */
    public static synchronized IBeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new IBeaconManager();
        }
        return instance;
    }

    public void bind(final IBeaconConsumer consumer) {
        if (consumers.contains(consumer)) {
            return;
        }
        consumers.add(consumer);
        // This stub binds no service; it only posts the connect callback to the main looper, and
        // drops it if unBind ran first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (consumers.contains(consumer)) {
                    consumer.onIBeaconServiceConnect();
                }
            }
        });
    }

    public void unBind(IBeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            rangedRegions.clear();
            handler.removeCallbacks(scanCycle);
        }
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        if (consumers.isEmpty()) {
            throw new RemoteException("The IBeaconManager is not bound to the service. Call bind(IBeaconConsumer) first.");
        }
        rangedRegions.add(region);
        handler.removeCallbacks(scanCycle);
        handler.post(scanCycle);
    }
}
