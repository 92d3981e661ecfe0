/*
 * Shows a detail page as a vertical list of images and lets the user enroll through one of two
 * buttons. initView reads the item id from the intent. initData sets up the image list, requests
 * the detail, and starts an endlessly repeating shake on the image button. The detail response
 * fills the image paths, replaces id, and sets isEnroll and the text of the enroll button. Both
 * buttons branch on isEnroll in the same way: they do nothing before the detail has loaded, open
 * ApplySuccessActivity if the user is already enrolled, and otherwise send the enroll request,
 * whose success also ends in ApplySuccessActivity.
 */
package com.task.dkny.net.ui.activity.sub

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.bumptech.glide.Glide
import com.reyun.tracking.sdk.Tracking
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.sub.bean.SubInfoBean
import com.task.dkny.net.ui.activity.sub.bean.SubSuccessBean
import com.task.dkny.net.ui.activity.withdrawal.ApplySuccessActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.greenrobot.eventbus.EventBus

class H5Activity : BaseActivity() {
    override fun provideContentViewId(): Int = R.layout.activity_h5
    /**
     * Holds image paths, not full URLs; the adapter adds the host prefix when binding.
     */
    private var data = ArrayList<String>()
    /**
     * Enroll state: -1 until getDetail succeeds, 1 when already enrolled, and any other value
     * means not yet enrolled.
     */
    private var isEnroll = -1
    /**
     * Starts as the launch extra, or -1 when it is missing, and is overwritten by the id in the
     * detail response.
     */
    private var id = -1
    private var subInfoBean: SubInfoBean? = null
    override fun initView() {
        id = intent.getIntExtra("id", -1)
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.h5_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.h5_rv)?.adapter =
            object : CommonAdapter<String>(this, R.layout.image, data) {
                override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                    Glide.with(this@H5Activity)
                        .load("https://static.example" + t)
                        .into(holder!!.getView<ImageView>(R.id.image))
                }
            }
        getDetail(id.toString())
        val animation = AnimationUtils.loadAnimation(this, R.anim.h5_shake)
        // INFINITE makes the shake loop for as long as the view keeps the animation.
        animation?.repeatCount = Animation.INFINITE
        findViewById<ImageView>(R.id.h5_iv_btn).startAnimation(animation);
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.h5_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.h5_iv_btn).setOnClickListener {
            // While isEnroll is still -1 a tap does nothing, because the consult extras come from
            // subInfoBean, which is not loaded yet.
            when (isEnroll) {
                -1 -> {
                }
                1 -> {
//已报过名
                    startActivity(
                        Intent(
                            this@H5Activity,
                            ApplySuccessActivity::class.java
                        )
                            .putExtra(
                                "consultType",
                                subInfoBean?.consultType.toString()
                            )
                            .putExtra(
                                "consultTxt",
                                subInfoBean?.consultTxt
                            )
                            .putExtra(
                                "consultFormat",
                                subInfoBean?.consultFormat
                            )
                    )
                }
                else -> {
//反之
                    Tracking.setEvent("event_1");
                    // Records the tracking event first, then sends the enroll request using the id
                    // taken from the detail response.
                    categoryDetail(this@H5Activity.id.toString())
                }
            }
        }
        // Mirrors the image button's branching, so either control behaves the same way.
        findViewById<TextView>(R.id.h5_btn).setOnClickListener {
            when (isEnroll) {
                -1 -> {
                }
                1 -> {
//已报过名
                    startActivity(
                        Intent(
                            this@H5Activity,
                            ApplySuccessActivity::class.java
                        )
                            .putExtra(
                                "consultType",
                                subInfoBean?.consultType.toString()
                            )
                            .putExtra(
                                "consultTxt",
                                subInfoBean?.consultTxt
                            )
                            .putExtra(
                                "consultFormat",
                                subInfoBean?.consultFormat
                            )
                    )
                }
                else -> {
//反之
                    Tracking.setEvent("event_1");
                    categoryDetail(this@H5Activity.id.toString())
                }
            }
        }
    }

    private fun getDetail(cid: String) {
        val hashMap = linkedMapOf<String, String>()
        hashMap["id"] = cid
        App.instance?.getDetail(hashMap)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<SubInfoBean>>(this) {
                override fun success(t: BaseResponseEntity<SubInfoBean>) {
                    // Album paths are appended to data, which the adapter shares, and the notify
                    // call below redraws the list.
                    data.addAll(t.data.albums)
                    id = t.data.id
                    isEnroll = t.data.isEnroll
                    subInfoBean = t.data
                    // Selection is false in the enrolled state and true otherwise, which lets the
                    // button's selector style tell the two states apart.
                    if (t.data.isEnroll == 1) {
                        findViewById<TextView>(R.id.h5_btn).text = "查看联系方式"
                        findViewById<TextView>(R.id.h5_btn).isSelected = false
                    } else {
                        findViewById<TextView>(R.id.h5_btn).text = "联系导师"
                        findViewById<TextView>(R.id.h5_btn).isSelected = true
                    }
                    findViewById<RecyclerView>(R.id.h5_rv).adapter?.notifyDataSetChanged()
                }

            });
    }

    /**
     * On success, posts the string "getJobList" to the default EventBus so that subscribers can
     * refresh. It then sets isEnroll to 1 so the next tap opens ApplySuccessActivity directly, and
     * opens that screen now.
     */
    private fun categoryDetail(jobId: String) {
        val hashMap = linkedMapOf<String, String>()
        hashMap["id"] = jobId
        App.instance?.categoryDetail(hashMap)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<SubSuccessBean>>(this) {
                override fun success(t: BaseResponseEntity<SubSuccessBean>) {
                    EventBus.getDefault().post("getJobList")
                    isEnroll = 1
                    findViewById<TextView>(R.id.h5_btn).text = "查看联系方式"
                    findViewById<TextView>(R.id.h5_btn).isSelected = false
                    startActivity(
                        Intent(
                            this@H5Activity,
                            ApplySuccessActivity::class.java
                        )
                            .putExtra(
                                "consultType",
                                subInfoBean?.consultType.toString()
                            )
                            .putExtra(
                                "consultTxt",
                                subInfoBean?.consultTxt
                            )
                            .putExtra(
                                "consultFormat",
                                subInfoBean?.consultFormat
                            )
                    )
                }
            })
    }
}
