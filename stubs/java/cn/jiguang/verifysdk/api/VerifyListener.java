// Stand-in for JVerification (cn.jiguang.verifysdk), written for this project's calls: the
// answer to loginAuth (code, content, operator).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
