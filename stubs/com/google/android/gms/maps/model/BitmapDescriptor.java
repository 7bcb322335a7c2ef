// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.BitmapDescriptor: a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable resource of the icon. */
    public int getResourceId() {
        return resourceId;
    }
}
