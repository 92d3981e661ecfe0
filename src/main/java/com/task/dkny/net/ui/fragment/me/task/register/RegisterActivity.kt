/*
 * Binds a phone number to the account in two steps. A request for an SMS code is sent only while
 * the typed number passes isMobileNO, and that request starts a countdown that blocks repeat
 * requests. Submitting the number together with a non-empty code calls bindPhone. On success the
 * number is saved to preferences and returned to the caller under result code 101 before the
 * screen closes.
 */
package com.task.dkny.net.ui.fragment.me.task.register

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.isMobileNO
import com.task.dkny.net.utils.showToast

import kotlinx.android.synthetic.main.activity_register.*

import java.util.LinkedHashMap

class RegisterActivity : BaseActivity(){

    /**
     * Recomputed on every text change of registered_mobile and read by both buttons.
     */
    var isMobile:Boolean=false
    /**
     * Stays false while the countdown runs, so further taps cannot request another code until
     * onFinish.
     */
    var flag =true
    var id:String ="";
    /**
     * Total time is 60 050 ms with 1 s ticks; the extra 50 ms lets the first tick show a full 59
     * seconds.
     */
    private var countDownTimer: CountDownTimer = object : CountDownTimer((1000*60 + 50).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            flag=false
            // Example: at about 60 050 ms left, 60050/1000 is 60, so the label reads 59 seconds.
            registered_to_code.setText("${millisUntilFinished.toInt()/1000-1}秒")
        }
        override fun onFinish() {
            flag=true
            registered_to_code.setText("再次获取验证码")

        }
    }

    override fun initData() {
        id= App.SP?.getString("id", "")!!
    }

    override fun initListener() {
        registered_back.setOnClickListener {
             finish()
        }


        registered_login.setOnClickListener {
                // Checks the phone number first, then the code, so at most one warning is shown
                // per tap.
                if (!isMobile) {
                    showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
                val mobile = registered_mobile.getText().toString()//手机号
                val code = registered_code.getText().toString()//验证码
                if (code.isEmpty()) {
                    showToast("验证码不能为空")
                    return@setOnClickListener
                }


                bindPhone(mobile,code);

        }
        registered_to_code.setOnClickListener {
            if(isMobile){
                if(flag){
                    // The timer starts right away rather than in the success callback, so it also
                    // runs when the request fails.
                    getBindPhoneCode(registered_mobile.text.toString())
                    countDownTimer.start()
                }
            }else{
                showToast("请输入正确的手机号")
            }
        }

        registered_mobile.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checks the entire current text, not just the characters that were changed.
                isMobile= isMobileNO(this@RegisterActivity,s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })


    }
    override fun initView() {
    }
    override fun provideContentViewId(): Int {
        return R.layout.activity_register
    }
    private fun getBindPhoneCode(phone:String) {
        val map = LinkedHashMap<String, String>()
        map["phone"] = phone
        App.instance?.getBindPhoneCode(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<String>>(this) {
            override fun success(t: BaseResponseEntity<String>) {
                showToast("短信验证码已发送")
            }

        })
    }
    private fun bindPhone(phone:String,code:String) {
        val map = LinkedHashMap<String, String>()
        map["phone"] = phone
        map["code"] = code
        // Sends the phone and code in that order in the map.
        App.instance?.bindPhone(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {
                val intent = Intent()
                intent.putExtra("phone",phone)
                // The result is set before finish() so the calling activity receives code 101 with
                // the "phone" extra.
                setResult(101,intent)
                // commit() writes the preference synchronously before the activity closes.
                App.EDIT?.putString("phone", phone)?.commit()
                finish()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }
}
