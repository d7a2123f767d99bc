// Stand-in for the device location SDK's position fix (no registry serves the SDK).
package com.baidu.location;

public class BDLocation {

    /**
     * Never assigned, so always 0.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
