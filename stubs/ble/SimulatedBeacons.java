// Stands in for the BLE radio: the beacons "in the air" that the run sets (set/add/clear). AltBeacon (the real
// library) takes them through its BeaconSimulator hook; the com.radiusnetworks.ibeacon stand-in reads inAir().
// install() and runScanJob() are the host's part (what the phone's Bluetooth stack and JobScheduler do).
package ble;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.PersistableBundle;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.beacon.simulator.BeaconSimulator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimulatedBeacons implements BeaconSimulator {

    private static final SimulatedBeacons INSTANCE = new SimulatedBeacons();
    private static final List<Beacon> beacons = new CopyOnWriteArrayList<>();

    private static ApplicationInfo appInfo;
    private static int appFlags;
    private static ScanJob scanJob;
    private static JobParameters scanJobParameters;

    /** Only this beacon is in the air. */
    public static void set(String uuid, int major, int minor, int rssi) {
        clear();
        add(uuid, major, minor, rssi);
    }

    /** One more beacon (iBeacon layout, 1 m power -59 dBm) is in the air. */
    public static void add(String uuid, int major, int minor, int rssi) {
        beacons.add(new Beacon.Builder()
                .setId1(uuid).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                .setRssi(rssi).setTxPower(-59).setBeaconTypeCode(0x0215).setManufacturer(0x004c)
                .setBluetoothAddress(String.format("00:11:%02X:%02X:%02X:%02X",
                        (major >> 8) & 0xff, major & 0xff, (minor >> 8) & 0xff, minor & 0xff))
                .build());
    }

    public static void clear() {
        beacons.clear();
    }

    /** The beacons in the air now. */
    public static List<Beacon> inAir() {
        return new ArrayList<>(beacons);
    }

    @Override
    public List<Beacon> getBeacons() {
        // at each scan cycle's end AltBeacon does `flags &= FLAG_DEBUGGABLE` on the application info,
        // which a test's package manager then takes for an uninstalled package: put the flags back
        if (appInfo != null) {
            appInfo.flags |= appFlags;
        }
        return inAir();
    }

    /** Host's part: AltBeacon scans take their beacons from here (it only uses a simulator in a debuggable app). */
    public static void install(Context context) {
        appInfo = context.getApplicationInfo();
        appInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        appFlags = appInfo.flags;
        BeaconManager.setBeaconSimulator(INSTANCE);
    }

    /** Host's part: runs AltBeacon's immediate ScanJob as JobScheduler would; its scan cycles then hand the
     *  beacons in the air to the app's RangeNotifier on the main looper. Stops the one run before. */
    public static void runScanJob(final Context context) {
        stopScanJob();
        scanJobParameters = new JobParameters(null, null, ScanJob.getImmediateScanJobId(context),
                new PersistableBundle(), Bundle.EMPTY, null, 0, false, false, false, null, null, null);
        scanJob = new ScanJob() {
            {
                attachBaseContext(context.getApplicationContext());
            }
        };
        scanJob.onCreate();
        scanJob.onStartJob(scanJobParameters);
    }

    public static void stopScanJob() {
        if (scanJob != null) {
            scanJob.onStopJob(scanJobParameters);
            scanJob = null;
        }
    }
}
