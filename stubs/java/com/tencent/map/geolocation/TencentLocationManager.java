// Stand-in for the Tencent location SDK (TencentLocationSdk-openplatform), written for this
// project's calls. The SDK's native library can't load here, so a single fresh fix is answered,
// on the given Looper, from the system properties tencent.location.city and
// tencent.location.province (latitude and longitude 0); with neither set it answers an error.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    // Returns 0: the request was accepted.
    public int requestSingleFreshLocation(TencentLocationRequest request,
                                          final TencentLocationListener listener, Looper looper) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        final String city = System.getProperty("tencent.location.city", "");
        final String province = System.getProperty("tencent.location.province", "");
        new Handler(looper).post(() -> {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    return;
                }
            }
            if (city.isEmpty() && province.isEmpty()) {
                listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location is set on this device");
            } else {
                listener.onLocationChanged(new Fix(city, province), TencentLocation.ERROR_OK, "OK");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static class Fix implements TencentLocation {
        private final String city;
        private final String province;

        Fix(String city, String province) {
            this.city = city;
            this.province = province;
        }

        @Override
        public double getLatitude() {
            return 0;
        }

        @Override
        public double getLongitude() {
            return 0;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String toString() {
            return "TencentLocation{city=" + city + ", province=" + province + "}";
        }
    }
}
