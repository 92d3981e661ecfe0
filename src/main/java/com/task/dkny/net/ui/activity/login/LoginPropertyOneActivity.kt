/*
 * Collects a new user's name, sex, birthday and identity type on a profile screen, submits them
 * with fixed default fields, then opens MainActivity. initView starts a preference fetch, and
 * initData builds the empty LoginSetPreferenceBean and the date picker. The picker callback and
 * the click listeners write the user's choices into that bean or into the sex and identity_type
 * fields. The submit button checks the name, copies sex and identity into the bean, stores the
 * nickname locally and calls updatePreference, which posts the map and leaves this screen on
 * success.
 */
package com.task.dkny.net.ui.activity.login

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.dateToString
import com.task.dkny.net.utils.showToast
import kotlinx.android.synthetic.main.activity_login_property_one.*
import java.util.Calendar
import java.util.LinkedHashMap

class LoginPropertyOneActivity : BaseActivity() {


    private var data  = arrayListOf<String>()
    private var pvTime: TimePickerView?=null
    private var sex = "1" //1代表男  2代表女
    /**
     * Set to "1", "2" or "3" by the three identity options below; the default "1" matches the
     * first icon being selected in initData.
     */
    private var identity_type = "1" //当前状态
    private var setbean:LoginSetPreferenceBean?=null
    private var bean:LoginPreferenceBean?=null
    override fun provideContentViewId(): Int = R.layout.activity_login_property_one

    override fun initView() {
        getPreference()
    }

    override fun initData() {
        for (i in 12..60){
            data.add(i.toString())
        }

        // Must exist before the picker callback or the submit button run, since both write into it
        // through safe calls that silently do nothing on null; every field starts as an empty
        // string, so birthday stays empty unless a date is picked.
        setbean = LoginSetPreferenceBean("","","","","","","","","")

        initTimePicker()

        // Keeps the highlighted option in step with the default identity_type of "1".
        login_one_first_icon.isSelected = true
    }

    override fun initListener() {
        login_one_age.setOnClickListener {
            // The TextView passed to show is handed back as v in the select callback, which writes
            // the formatted date into it.
            pvTime?.show(login_one_age_tv)
        }

        login_user_man.setOnClickListener {
            sex = "1"
            login_user_man.setTextColor(resources.getColor(R.color.base_color_violet))
            login_user_woman.setTextColor(resources.getColor(R.color.black))
        }

        login_user_woman.setOnClickListener {
            sex = "2"
            login_user_woman.setTextColor(resources.getColor(R.color.base_color_violet))
            login_user_man.setTextColor(resources.getColor(R.color.black))
        }

        //学生身份
        login_one_first.setOnClickListener {
            login_one_first_icon.isSelected = true
            login_one_second_icon.isSelected = false
            login_one_third_icon.isSelected = false
            identity_type = "1"
        }

        //职场身份
        login_one_second.setOnClickListener {
            login_one_first_icon.isSelected = false
            login_one_second_icon.isSelected = true
            login_one_third_icon.isSelected = false
            identity_type = "2"
        }

        //待毕业
        login_one_third.setOnClickListener {
            login_one_first_icon.isSelected = false
            login_one_second_icon.isSelected = false
            login_one_third_icon.isSelected = true
            identity_type = "3"
        }
        //提交资料
        login_one_btn.setOnClickListener {

            // Only null or empty text is rejected; a name of spaces passes and is sent as is.
            if (login_one_name.text.isNullOrEmpty()){
                showToast(this,"请输入您的姓名")
                return@setOnClickListener
            }else{
                setbean?.name = login_one_name.text.toString()
            }

            setbean?.sex = sex
            setbean?.identity_type = identity_type
            // The nickname is committed before the request is sent, so it stays stored even if the
            // update fails.
            App.EDIT?.putString("nickname",login_one_name.text.toString())?.commit()
            updatePreference()
        }
    }


    private fun initTimePicker() {
        //时间选择器

        val selectedDate  = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so the range is 1 Jan 1950 to 17 Nov 2050 and the
        // initial date is 1 Feb 2021.
        startDate.set(1950, 0, 1)
        endDate.set(2050, 10, 17)
        selectedDate.set(2021,1,1)

        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            val currenttime = dateToString(date)
            (v as TextView).text = currenttime
            // Only place birthday is assigned; without a pick, updatePreference sends the empty
            // value set in initData.
            setbean?.birthday = currenttime

        })
            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确认")//确认按钮文字
            .setContentTextSize(18)//滚轮文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleText("选择日期")//标题文字
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(true)//是否循环滚动
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()
    }
    private fun getPreference(){

        val param = LinkedHashMap<String,String>()

        // The !! throws a NullPointerException if App.instance is null; the result is only stored
        // in bean.
        App.instance?.getPreference(param)!!
            .applySchedulers()
            .subscribe(object :HttpObserver<BaseResponseEntity<LoginPreferenceBean>>(this,true){
                override fun success(t: BaseResponseEntity<LoginPreferenceBean>) {
                    bean = t.data
                }

            })
    }

    private fun updatePreference(){
        val param = LinkedHashMap<String,String>()
        // Only sex, identity_type, birthday and name come from the user; every other entry is a
        // fixed value sent on each submit.
        param["introduce"] = "一句话介绍一下自己吧"
        // Each !! throws if setbean or that field is null; initData sets all four to non-null
        // empty strings before this can run.
        param["sex"] = setbean?.sex!!
        param["identity_type"] = setbean?.identity_type!!
        param["birthday"] = setbean?.birthday!!
        param["name"] =  setbean?.name!!
        param["education"] = "3"
        param["tag"] = "1"
        param["education_experience"] = ""
        param["wanted_type"] = "1"
        param["school"] = ""
        param["entrance_date"] = ""
        param["wanted_status"] = "1"
        param["position_ids"] = "8,10"
        param["introduction"] = "11111"
        param["headimgurl"] = "https://static.assets.example/logo/app_logo.png"



        // As with getPreference, the !! throws if App.instance is null.
        App.instance?.updatePreference(param)!!
            .applySchedulers()
            .subscribe(object :HttpObserver<BaseResponseEntity<List<String>>>(this,true){
                override fun success(t: BaseResponseEntity<List<String>>) {
                    // finish removes this screen from the back stack, so Back from MainActivity
                    // does not return to the profile form.
                    startActivity(Intent(this@LoginPropertyOneActivity,MainActivity::class.java))
                    finish()
                }

            })


    }
}
