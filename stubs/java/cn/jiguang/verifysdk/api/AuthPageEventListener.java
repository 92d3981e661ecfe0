// Stand-in for JVerification (cn.jiguang.verifysdk), written for this project's calls: events
// of the one-tap sign-in page (never shown here, so never called).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
