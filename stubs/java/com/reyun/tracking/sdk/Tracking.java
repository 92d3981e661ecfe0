// Stand-in for the Reyun tracking SDK (ad tracking), written for this project's calls: the
// service is not rebuilt here, so each call is only logged.
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register account " + accountId);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }
}
