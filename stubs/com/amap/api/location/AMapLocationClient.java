// Stand-in for the AMap location SDK's client (AMap's location servers are not reachable): it hands
// on to Android's LocationManager (GPS and network in Hight_Accuracy, network in Battery_Saving),
// turns each fix into an AMapLocation on the main looper and fills its address from Android's Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Coordinates come straight from Android's providers as WGS-84, whereas AMap's own client reports
 * GCJ-02 coordinates inside mainland China, so fixes here can be offset from AMap's. Each fix, and
 * each error result built by fail, reaches the listener on the main looper. When needAddress is
 * set, the address is looked up by a blocking Geocoder call on that same looper before the
 * listener hears of the fix.
 */
public class AMapLocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(12, "missing location permission");
            return;
        }
        boolean enabled = false;
        for (String provider : providers()) {
            manager.requestLocationUpdates(provider, option.interval, 0f, this, Looper.getMainLooper());
            enabled |= manager.isProviderEnabled(provider);
        }
        if (!enabled) {
            fail(13, "no location provider is enabled");
        }
    }

    public void stopLocation() {
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (option.onceLocation) {
            stopLocation();
        }
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress) {
            geocode(result);
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private String[] providers() {
        if (option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            return new String[]{LocationManager.NETWORK_PROVIDER};
        }
        return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    }

    // An error result, delivered later on the main looper as the SDK's callbacks are; it ends a once request.
    private void fail(int code, String info) {
        if (option.onceLocation) {
            stopLocation();
        }
        final AMapLocation result = new AMapLocation(new Location(providers()[0]));
        result.errorCode = code;
        result.errorInfo = info;
        final AMapLocationListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onLocationChanged(result);
                }
            }
        });
    }

    // Android's Address has no district code: its postal code stands in for the ad code.
    @SuppressWarnings("deprecation")
    private void geocode(AMapLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                result.address = address.getAddressLine(0);
            }
            if (address.getPostalCode() != null) {
                result.adCode = address.getPostalCode();
            }
            if (address.getFeatureName() != null) {
                result.description = address.getFeatureName();
            }
        } catch (Exception e) {
            // No address, as when AMap's reverse geocoding fails.
        }
    }
}
