/*
 * Runs a login screen that signs in either with a phone number and SMS code through LoginPresenter
 * or with the JVerification one-tap flow. initView reads the device identifier when permissions
 * allow, creates the presenter bound to this view and reports platform and version through
 * setConfig, while initData and initListener wire the buttons. The presenter calls back into
 * login, getCode and getUserInfo, which save account fields through App.EDIT and open the next
 * screen. The gender field carries state from login to getUserInfo, and flag, shared with
 * countDownTimer, gates repeated code requests.
 */
package com.task.dkny.net.ui.activity.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.entity.UserInfoBean
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.login.mvp.contract.ILoginContract
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.dkny.net.ui.activity.login.mvp.presenter.LoginPresenter
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.web.BaseWebActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.isMobileNO
import com.task.dkny.net.utils.ObtainVersion
import com.task.dkny.net.utils.showToast
import com.task.dkny.net.utils.SystemUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() , ILoginContract.View{

    private val TAG = "LoginActivity"

    // Null until initView assigns it, and every use goes through ?., so presenter calls made
    // earlier do nothing.
    private var mPresenter: LoginPresenter? = null

    private var userId: String = ""
    private var imei: String = ""
    // Set from the login response and read later by getUserInfo; while it still holds the default
    // "0", getUserInfo opens LoginUserActivity.
    private var gender: String = "0"

    // True when a new verification code may be requested; the code button clears it, each timer
    // tick keeps it false, and onFinish sets it back.
    private var flag = true

    override fun provideContentViewId(): Int {
        return R.layout.activity_login
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun initView() {

        setLightStatusBar(false)
        // The identifier is read only when multiPermissions() returns true; otherwise imei stays
        // empty and nothing is stored.
        if (multiPermissions()) {
            getImei()
        }
        mPresenter = LoginPresenter()
        mPresenter?.initView(this, this)

        setConfig()
    }

    override fun initData() {
        // The agreement box starts checked, and login_oval's listener in initListener toggles it.
        login_oval.isSelected = true
        login.setOnClickListener({
            if (!login_oval.isSelected) {
                showToast(this, "请阅读并同意协议")
                return@setOnClickListener
            }
            val phone = login_phone.text.toString()
            val code = login_code.text.toString()
            // Checks run in order: agreement, then phone format, then a non-empty code, and each
            // failure stops with its own toast before the presenter is called.
            if (phone.isEmpty() || !isMobileNO(this, phone)) {
                showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                showToast(this, "请输入验证码")
                return@setOnClickListener
            }
            mPresenter?.login(phone, code)
        })
        login_btn_code.setOnClickListener({
            // flag stays false while the countdown runs, so no second code is asked for then.
            if (!flag) return@setOnClickListener
            val phone = login_phone.text.toString()
            val isphone = isMobileNO(this, phone)
            if (isphone) {
                // The timer starts and flag drops before the network request, so taps during the
                // request are also ignored.
                countDownTimer.start()
                flag = false
                mPresenter?.getCode(phone)
            } else {
                showToast(this, "请输入正确的手机号")
            }
        })

        login_other.setOnClickListener({
            // One-tap login needs the SDK initialised, the current network supporting verification
            // and READ_PHONE_STATE granted, checked in that order, each failure giving a different
            // toast.
            if (JVerificationInterface.isInitSuccess()) {
                return@setOnClickListener if (JVerificationInterface.checkVerifyEnable(this)) {
                    if (multiPermissions(Manifest.permission.READ_PHONE_STATE)) {
                        handlerOneKeyLogin()
                    } else {
                        showToast(this, "权限未打开")
                    }
                } else {
                    showToast(this, "[2016],msg = 当前网络环境不支持认证")
                }
            } else {
                showToast(this, "极光 SDK 尚未初始化成功～！")
            }
        })
    }

    override fun initListener() {
        login_user_agreement.setOnClickListener({
            val intent = Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title", "用户服务协议")
            intent.putExtra("url", "https://api.example/site/service?id=13")
            startActivity(intent)
        })
        login_user_privacy.setOnClickListener({
            val intent = Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title", "用户隐私协议")
            intent.putExtra("url", " https://api.example/site/secrecy?id=14")
            startActivity(intent)
        })
        login_oval.setOnClickListener {
            login_oval.isSelected = !login_oval.isSelected
        }
    }

    // The total is 60050 ms with 1000 ms ticks; the first tick gives 60050 / 1000 - 1 = 59 and the
    // last, near 1050 ms, gives 0, so the label counts 59 down to 0, and the extra 50 ms keeps the
    // first value at 59 if that tick lands a few ms late.
    var countDownTimer: CountDownTimer = object : CountDownTimer((60 * 1000 + 50).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            flag = false
            login_btn_code.setText("再次获取(" + (millisUntilFinished.toInt() / 1000 - 1) + ")")
        }

        override fun onFinish() {
            flag = true
            login_btn_code.setText("获取验证码")
        }
    }

    fun getImei() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Only on Android 9 (API 28) or lower; if the first lookup returns an empty string the
            // second one is tried, and the result is committed under "imei".
            imei = SystemUtil.getIMEI(this)
            if (imei.isEmpty()) {
                imei = SystemUtil.getIMEITwo(this)
            }
            App.EDIT?.putString("imei", imei)!!.commit();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks still pending from writing to login_btn_code after the activity
        // is destroyed.
        countDownTimer.cancel()
    }

    /**
     * 一键登录
     */
    private fun handlerOneKeyLogin() {
        // The UI config is set before loginAuth so the auth page opened there uses it.
        customUIStyle()
        val loginSettings = LoginSettings()
        loginSettings.setAutoFinish(true)
        // The auth page closes itself when done, and the request is limited to 15000 ms, that is
        // 15 seconds.
        loginSettings.setTimeout(15000)
        loginSettings.setAuthPageEventListener(object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
                Log.e(TAG, "===> onEvent code:$cmd msg:$msg")
            }
        })

        // The result code, content and operator are only written to the log here.
        JVerificationInterface.loginAuth(this, loginSettings, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                Log.e(TAG, "code：$code \n content：$content \n operator：$operator")

            }
        })
    }


    private fun customUIStyle() {
        // Colour literals such as 0xff333333 are above Int.MAX_VALUE, so Kotlin types them as Long
        // and toInt() turns them into the signed ARGB Int the builder takes.
        JVerificationInterface.setCustomUIWithConfig(
                JVerifyUIConfig.Builder().setNavColor(resources.getColor(R.color.white))
                        .setNavText("登录")
                        .setNavTextColor(resources.getColor(R.color.black))
                        .setNavReturnImgPath("left_black")
                        .setNavTransparent(true)
                        .setLogoWidth(70)
                        .setLogoHeight(70)
                        .setLogoHidden(false)
                        .setStatusBarColorWithNav(true)
                        .setNumberColor(0xff333333.toInt())
                        .setLogBtnText("本机号码一键登录")
                        .setLogBtnTextColor(Color.WHITE)
                        .setLogBtnImgPath("shape_invite_radius_blue")
                        .setAppPrivacyOne("用户服务协议", "https://api.example/site/service?id=13")
                        .setAppPrivacyTwo("用户隐私协议", " https://api.example/site/secrecy?id=14")
                        .setAppPrivacyColor(0xff666666.toInt(), 0xff0085d0.toInt())
                        .setUncheckedImgPath("umcsdk_uncheck_image")   //设置非打钩选中状态的图片
                        .setCheckedImgPath("umcsdk_check_image")//设置打钩选中状态的图片
                        .setSloganTextColor(0xff999999.toInt())
                        .setLogoOffsetY(100)
                        .setLogoImgPath("logo")
                        .setNumFieldOffsetY(190)
                        .setSloganOffsetY(250)
                        .setLogBtnOffsetY(274)
                        .setNumberSize(18)
                        //授权页隐私协议
                        .setPrivacyState(false)//设置默认不勾选
                        .setNavTransparent(true)
                        .setPrivacyOffsetY(30)
                        .build())

    }


    override fun login(responseEntity: BaseResponseEntity<LoginBean>) {
        // All fields are staged on the shared editor and written together by the commit after
        // them.
        App.EDIT?.putString("token", responseEntity.data.token)
        App.EDIT?.putString("id", responseEntity.data.user.id)
        App.EDIT?.putString("phone", responseEntity.data.user.phone)
        App.EDIT?.putString("nickname", responseEntity.data.user.nickname)
        App.EDIT?.putString("headimgurl", responseEntity.data.user.headimgurl)
        gender = responseEntity.data.user.sex
        App.EDIT?.commit();

        userId = responseEntity.data.user.id

        val map = mutableMapOf<String, String>()
        map["userid"] = userId
        // The analytics event carries the server user id under the key "userid".
        MobclickAgent.onEvent(this, "__register", map)

        // isResume equal to "0" sends the user to LoginPropertyOneActivity; any other value,
        // including an empty one, goes to MainActivity, and this screen is finished in both cases.
        if (responseEntity.data.isResume == "0") {
            startActivity(Intent(this, LoginPropertyOneActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()

    }

    override fun getCode(responseEntity: BaseResponseEntity<List<String>>) {

    }

    override fun getUserInfo(responseEntity: BaseResponseEntity<UserInfoBean>) {
        // These values are committed before navigation so the next screen can read them from
        // storage.
        App.EDIT?.putString("inviteCode",responseEntity.data.inviteCode)

        App.EDIT?.putString("download",responseEntity.data.download)

        App.EDIT?.putString("phone",responseEntity.data.phone)
        App.EDIT?.putString("teacherId",responseEntity.data.teacherId)

        App.EDIT?.commit()

        // The choice depends on gender saved by login; only "0" leads to LoginUserActivity.
        if (gender == "0") {
            startActivity(Intent(this, LoginUserActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    fun setConfig() {
        // Builds the three-entry map sent to App.instance?.setConfig; if getSystemSDK() returns
        // 29, "system" becomes "Android29", and "platform" is fixed as "Android".
        var versionName = ObtainVersion.getVersionName(this);
        val systemSDK = SystemUtil.getSystemSDK();
        val map = mutableMapOf<String, String>()
        map["platform"] = "Android"
        map["system"] = "Android$systemSDK"
        map["version"] = versionName
        // The request goes out only when App.instance is non-null, and applySchedulers runs before
        // the subscription with an HttpObserver bound to this activity.
        App.instance?.setConfig(map)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
                    override fun success(t: BaseResponseEntity<List<String>>) {

                    }
                })

    }

}
