/*
 * Plain stand-in for the AMap (Gaode) location SDK: a location comes from the phone's own
 * location service (its last known fix) and the city from its geocoder; error code 0 means found.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        // The option from setLocationOption is stored but never read, and the listener gets one
        // result per startLocation; the AMap SDK applies the option's mode and interval settings.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            AMapLocation denied = new AMapLocation(null);
            denied.setErrorCode(12);
            denied.setErrorInfo("缺少定位权限");
            return denied;
        }
        AMapLocation location = new AMapLocation(fix);
        if (fix == null) {
            location.setErrorCode(4);
            location.setErrorInfo("定位失败");
            return location;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                location.setCity(addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            location.setErrorCode(8);
            location.setErrorInfo("逆地理编码失败");
        }
        return location;
    }
}
