// Stand-in for the Tencent location SDK (TencentLocationSdk-openplatform), written for this
// project's calls: one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getProvince();
}
