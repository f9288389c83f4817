/*
 * Plain stand-in for the AMap (Gaode) location SDK: a location comes from the phone's own
 * location service (its last known fix) and the city from its geocoder; error code 0 means found.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
