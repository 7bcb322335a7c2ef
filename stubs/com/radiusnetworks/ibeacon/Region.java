// Stand-in for Radius Networks' iBeacon library (com.radiusnetworks.ibeacon.Region): null parts match any beacon.
package com.radiusnetworks.ibeacon;

public class Region {

    private final String uniqueId;
    private final String proximityUuid;
    private final Integer major;
    private final Integer minor;

    public Region(String uniqueId, String proximityUuid, Integer major, Integer minor) {
        this.uniqueId = uniqueId;
        this.proximityUuid = proximityUuid == null ? null : proximityUuid.toLowerCase();
        this.major = major;
        this.minor = minor;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean matchesIBeacon(IBeacon beacon) {
        return (proximityUuid == null || proximityUuid.equals(beacon.getProximityUuid()))
                && (major == null || major == beacon.getMajor())
                && (minor == null || minor == beacon.getMinor());
    }
}
