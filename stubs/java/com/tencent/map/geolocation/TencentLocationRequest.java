// Stand-in for the Tencent location SDK (TencentLocationSdk-openplatform), written for this
// project's calls: request settings (the stand-in's answer does not depend on them).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private boolean allowGPS;
    private boolean indoorLocationMode;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }
}
