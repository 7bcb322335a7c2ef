// Stand-in for Radius Networks' iBeacon library (com.radiusnetworks.ibeacon.IBeacon): a ranged beacon.
package com.radiusnetworks.ibeacon;

public class IBeacon {

    private final String proximityUuid;
    private final int major;
    private final int minor;
    private final int rssi;

    public IBeacon(String proximityUuid, int major, int minor, int rssi) {
        this.proximityUuid = proximityUuid.toLowerCase();
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "proximityUuid: " + proximityUuid + " major: " + major + " minor: " + minor + " rssi: " + rssi;
    }
}
