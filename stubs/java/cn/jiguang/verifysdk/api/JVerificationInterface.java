// Stand-in for JVerification (cn.jiguang.verifysdk), written for this project's calls: one-tap
// sign-in through the carrier is not available here. The SDK counts as initialised and the network
// as able to verify, so loginAuth is reached; it answers with a failure on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {
    private static final String TAG = "JVerification";
    // JVerification's "failed to get the login token" code.
    public static final int CODE_LOGIN_FAILED = 6001;

    public static boolean isInitSuccess() {
        return true;
    }

    public static boolean checkVerifyEnable(Context context) {
        return true;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String msg = "one-tap sign-in is not available here";
        Log.i(TAG, "loginAuth: " + msg);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(CODE_LOGIN_FAILED, msg, null));
    }
}
