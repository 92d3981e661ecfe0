/*
 * Picks the first screen from the saved login values. initData stores the device SDK version under
 * "iphoneVersion", copies the saved id, code, token and sex into fields, and calls load to route.
 * A user with id and token goes on at once: to LoginUserActivity when sex is "-1", otherwise to
 * MainActivity. Anyone else stays on the splash for two seconds and then goes to LoginActivity,
 * and that delay is kept in timer so onDestroy can cancel it. onCreate also closes a
 * launcher-started copy of the splash that is not the root of its task.
 */
package com.task.dkny.net.ui.activity.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.ui.activity.login.LoginActivity
import com.task.dkny.net.ui.activity.login.LoginUserActivity
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.SystemUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {
    private val TAG: String? = SplashActivity::class.simpleName
    private var mForceGoMain: Boolean = false

    private val AD_TIME_OUT = 5000
    private var mCodeId: String? = "YOUR_AD_CODE_ID"
    private var mIsExpress: Boolean = false

    override fun provideContentViewId(): Int = R.layout.activity_splash

    override fun initView() {
        setLightStatusBar(false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher tap on an app whose task already holds other activities creates a splash that
        // is not the task root; finishing it at once brings back the task's existing screens
        // instead of starting a second flow.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        val version = SystemUtil.getSystemSDK()
        // commit writes synchronously, and the ?. chain skips the write when App.EDIT is null.
        App.EDIT?.putString("iphoneVersion", version)?.commit()
        // Missing keys read as empty strings, which load treats as not logged in.
        userId = App.SP?.getString("id", "")
        code = App.SP?.getString("code", "")
        token = App.SP?.getString("token", "")
        sex = App.SP?.getString("sex", "")
        load()
    }


    private var userId: String? = null
    private var code: String? = null
    private var token: String? = null
    private var flag: Boolean = false
    private var update: Boolean = false
    /**
     * A non-empty "splash_rit" extra replaces mCodeId, while an empty or missing one keeps the
     * current value; "is_express" defaults to false.
     */
    private fun getExtraInfo() {
        val intent = getIntent()
        if (intent != null) {
            val codeId = intent.getStringExtra("splash_rit")
            if (!TextUtils.isEmpty(codeId)) {
                mCodeId = codeId
            }
            mIsExpress = intent.getBooleanExtra("is_express", false)
        }
    }

    private var sex: String? = null

    /**
     * 根据登录状态跳转页面
     */
    @SuppressLint("CheckResult")
    private fun load() {
        // For example, id "7", token "abc" and sex "1" go to MainActivity, and the same values
        // with sex "-1" go to LoginUserActivity; an empty id or token falls through to the delayed
        // login screen.
        if (userId != "" && token != "" && sex != "-1") {
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else if (userId != "" && token != "" && sex == "-1") {
            val intent = Intent(this@SplashActivity, LoginUserActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // timer emits on RxJava's computation scheduler by default, and no observeOn is
            // applied here.
            timer = Observable.timer(2, TimeUnit.SECONDS).subscribe {
                val intent: Intent = Intent(this@SplashActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

    }


    /**
     * 跳转到主页面
     */
    private fun goToMainActivity() {
        // This check also requires code. When all three values are set it defers to load, but the
        // container is still cleared and finish still runs afterwards.
        if (userId != "" && code != "" && token != "") {
            load()
        } else {
            val intent: Intent = Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(intent)
        }
        findViewById<FrameLayout>(R.id.splash_container).removeAllViews()

        finish()
    }

    override fun initListener() {
    }

    /** The logged-out wait, disposed if the splash is left before it opens LoginActivity. */
    private var timer: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // timer stays null on the logged-in paths, so ?. skips disposal there.
        timer?.dispose()
    }


}
