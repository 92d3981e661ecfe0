// Stand-in for the Tencent location SDK (TencentLocationSdk-openplatform), written for this
// project's calls: receives a fix (error == TencentLocation.ERROR_OK) or an error with a reason.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
