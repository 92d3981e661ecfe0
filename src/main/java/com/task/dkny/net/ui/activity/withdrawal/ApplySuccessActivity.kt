/*
 * Shows the screen that follows a successful sign-up. It reads a contact type, a contact value and
 * a message format from the launching intent, copies the value to the clipboard, and labels the
 * screen according to the type. The action button then passes the type, parsed as an integer, and
 * the value to startTheThirdParty. Setup also starts an endless shake on that button and posts
 * "showJobList" on the default EventBus. It then loads ToDayBean items into a RecyclerView whose
 * adapter shares the data list, so the network callback only has to append and notify.
 */
package com.task.dkny.net.ui.activity.withdrawal

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.home.bindHomeType
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.showToast
import com.task.dkny.net.utils.startTheThirdParty
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.greenrobot.eventbus.EventBus

class ApplySuccessActivity : BaseActivity() {


    override fun provideContentViewId(): Int {
        return R.layout.activity_apply_success
    }

    private var cm: ClipboardManager? = null
    /**
     * This list is handed by reference to the adapter in initData, and getToDay appends to it, so
     * it must stay the same instance.
     */
    private var data = ArrayList<ToDayBean>()
    private var consultType = ""//联系方式 0：手机号 1：微信 2：微信公众号 3：qq 4：qq群 5：邮箱 6：网址
    private var consultTxt = ""//联系方式对应的值
    private var consultFormat = ""//留言格式

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.apply_success_btn).setOnClickListener {
            showToast(this, "复制成功")
            // The toast only reports the copy, which already happened in initView; this click just
            // hands the numeric type and the value to startTheThirdParty.
            startTheThirdParty(this, Integer.parseInt(consultType), consultTxt)
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.base_title).text = "报名成功"
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        consultType = intent.getStringExtra("consultType")
        consultTxt = intent.getStringExtra("consultTxt")
        consultFormat = intent.getStringExtra("consultFormat")
        // The value is copied as soon as the screen is set up, before any button press.
        cm?.text = consultTxt
        findViewById<TextView>(R.id.apply_success_tv).text = "留言格式：" + consultFormat
        // Each type code picks a label for the shown value and a button caption. Codes 1 and 2
        // share one caption, and 3 and 4 share another. Any unknown code falls back to the same
        // texts as code 0.
        when (consultType) {
            "0" -> {//0：手机号
                findViewById<TextView>(R.id.apply_success_format).text = "电话：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制电话并前去拨打"
            }
            "1" -> {//1：微信
                findViewById<TextView>(R.id.apply_success_format).text = "微信：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制微信并打开微信"
            }
            "2" -> {//2：微信公众号
                findViewById<TextView>(R.id.apply_success_format).text = "微信公众号：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制微信并打开微信"
            }
            "3" -> {//3：qq
                findViewById<TextView>(R.id.apply_success_format).text = "qq：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制QQ并打开QQ"
            }
            "4" -> {//4：qq群
                findViewById<TextView>(R.id.apply_success_format).text = "qq群：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制QQ并打开QQ"
            }
            "5" -> {// 5：邮箱
                findViewById<TextView>(R.id.apply_success_format).text = "邮箱：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制邮箱并打开邮箱"
            }
            "6" -> {// 6：网址
                findViewById<TextView>(R.id.apply_success_format).text = "网址：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制网址并打开"
            }
            else -> {
                findViewById<TextView>(R.id.apply_success_format).text = "电话：" + consultTxt
                findViewById<TextView>(R.id.apply_success_btn).text = "复制电话并前去拨打"
            }
        }
    }


    override fun initData() {
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)//加载动画资源文件
        // Setting repeatCount to INFINITE makes the shake loop until it is cleared, and the ?.
        // skips this step if loading returned null.
        shake?.repeatCount = Animation.INFINITE//重复次数
        findViewById<TextView>(R.id.apply_success_btn).startAnimation(shake) //给组件播放动画效果
        EventBus.getDefault().post("showJobList")

        findViewById<RecyclerView>(R.id.base_related_rv)?.layoutManager = LinearLayoutManager(this)
        // The adapter is built over the same data list, so later additions only need
        // notifyDataSetChanged.
        findViewById<RecyclerView>(R.id.base_related_rv)?.adapter =
                object : CommonAdapter<ToDayBean>(this, R.layout.item_home_type, data) {
                    override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                        bindHomeType(holder, t)
                    }

                }
        // This runs after the adapter is attached, so the success callback finds an adapter to
        // notify.
        getToDay()

    }


    fun getToDay() {
        val params = mutableMapOf<String, String>()
        // The request is sent with an empty parameter map. If App.getInstance() or its call yields
        // null, the chain stops with no request and no callback.
        App.getInstance()?.getToDay(params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                // This appends rather than replaces, so each call adds to the rows already shown.
                data.addAll(t.data)
                findViewById<RecyclerView>(R.id.base_related_rv).adapter?.notifyDataSetChanged()
            }
        })
    }
}
