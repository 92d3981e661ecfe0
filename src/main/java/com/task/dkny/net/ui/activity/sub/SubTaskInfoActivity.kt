/*
 * Shows one part-time job's details, fetched by id, and lets the user enroll, toggle a favorite
 * and copy the contact text. It also lists recommended jobs, and tapping one reloads this same
 * screen in place. initView reads the id extra, initData builds the list and calls getDetail, and
 * getDetail's success handler fills the views and overwrites the shared id, isEnroll and isCollect
 * fields. Those fields gate the click handlers set in initListener, so enroll and favorite
 * requests wait for a loaded detail and always target the job last loaded.
 */
package com.task.dkny.net.ui.activity.sub

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.sub.bean.SubInfoBean
import com.task.dkny.net.ui.activity.sub.bean.SubSuccessBean
import com.task.dkny.net.ui.activity.withdrawal.ApplySuccessActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.TsDialog
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.contactWay
import com.task.dkny.net.utils.selectDialog
import com.task.dkny.net.utils.setCenterCrop
import com.task.dkny.net.utils.setPriceType
import com.task.dkny.net.utils.showToast
import com.task.dkny.net.utils.startTheThirdParty

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_sub_task.*

class SubTaskInfoActivity : BaseActivity() {


    // Holds the latest copy-contact dialog so onDestroy can cancel it if it is still open.
    var dialog: Dialog? = null
    // Backing list shared with the adapter; getDetail clears and refills it and then calls
    // notifyDataSetChanged, so the two stay in step.
    private var data = ArrayList<SubInfoBean.RecJob>()
    private var isCollect = -1 //isCollect  是否收藏，1已收藏，0未收藏，-1未加载
    // Starts as the intent extra and is replaced by the server's id on every detail load, so it
    // follows jobs picked from the recommendation list too.
    private var id = -1
    var cm: ClipboardManager? = null

    // Same convention as isCollect: 1 enrolled, any other value not enrolled, and -1 until the
    // first load.
    var isEnroll = -1
    // Last loaded detail; the copy dialog and the enroll success screen read the contact type,
    // text and format from it.
    var subInfoBean: SubInfoBean? = null
    override fun initView() {
        base_title.text = "兼职详情"
        // A missing extra leaves -1, which is still sent to the server as the id string "-1".
        id = intent.getIntExtra("id", -1)
        // Kept for the copy-contact action in initListener.
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_sub_task
    }

    override fun initData() {

        // Vertical scrolling is turned off so the list lays out every row and the enclosing sub_sv
        // ScrollView does all the scrolling.
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        sub_rv?.layoutManager = linearLayoutManager
        sub_rv?.adapter = object : CommonAdapter<SubInfoBean.RecJob>(this, R.layout.item_home_type, data) {
            override fun convert(holder: ViewHolder?, t: SubInfoBean.RecJob?, position: Int) {
                holder?.getView<TextView>(R.id.item_home_type_title)?.text =
                    t?.title
                holder?.getView<TextView>(R.id.item_home_type_money)?.text =
                    t?.price
                // priceType is force-unwrapped here, so a null row or a null priceType throws
                // during binding.
                holder?.getView<TextView>(R.id.item_home_type_other)?.text =
                    setPriceType(
                        t?.priceType!!.toString()
                    )
                // Codes 1 to 4 map to daily, weekly, monthly and on-completion settlement labels;
                // any other value, null included, shows the fallback text.
                holder?.getView<TextView>(R.id.item_home_type_time)?.text =
                    when (t?.settleType) {
                        1 -> "日结"
                        2 -> "周结"
                        3 -> "月结"
                        4 -> "完工结"
                        else -> "其他方式"
                    }
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Scrolls back to the top first, because the tapped job's details replace
                        // the current ones on this same screen.
                        sub_sv.fullScroll(ScrollView.FOCUS_UP)
                        getDetail(t!!.id.toString())
                    }

                })
            }
        }
        // First load; until it succeeds, isEnroll and isCollect stay -1.
        getDetail(id.toString())
    }

    override fun initListener() {
        base_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        sub_top_examine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Copying is allowed once enrolled; a loaded but not-enrolled job gets a prompt to
                // enroll instead, and taps before the detail has loaded (isEnroll -1) are ignored.
                if (isEnroll == 1) {
                    cm?.text = subInfoBean?.consultTxt
                    dialog = selectDialog(this@SubTaskInfoActivity, "复制成功",false)
                    dialog?.findViewById<TextView>(R.id.dialog_save)?.apply {
                        setText("前去联系")
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog?.dismiss()
                                // Both values are force-unwrapped, so this throws when subInfoBean
                                // or either field is null.
                                startTheThirdParty(
                                    this@SubTaskInfoActivity,
                                    subInfoBean?.consultType!!,
                                    subInfoBean?.consultTxt!!
                                )

                            }
                        })
                    }
                } else if (isEnroll != -1) {

                    TsDialog(this@SubTaskInfoActivity,"报名查看联系方式",false)
                }

            }

        })

        sub_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps are ignored after enrolling and before the first load, so an enroll request
                // only goes out when the loaded detail says not enrolled.
                if (isEnroll == 1 || isEnroll == -1) {
                    return
                }
                categoryDetail(id.toString())
            }

        })
        sub_collect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggling waits for the first load because setCollect's success handler branches
                // on the loaded isCollect.
                if (isCollect == -1) {
                    return
                }
                setCollect(id.toString())
            }

        })
    }


    /**
     * 兼职详情
     */
    fun getDetail(id: String) {
        val hashMap = mutableMapOf<String, String>()
        hashMap["id"] = id

        // The App instance is force-unwrapped; applySchedulers prepares the call, and HttpObserver
        // delivers the result to success.
        App.getInstance()?.getDetail(hashMap)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<SubInfoBean>>(this) {
                override fun success(t: BaseResponseEntity<SubInfoBean>) {

                    // The list is replaced rather than appended to, so each job shows only its own
                    // recommendations.
                    data.clear()
                    data.addAll(t.data.recJob)
                    sub_rv?.adapter!!.notifyDataSetChanged()
                    subInfoBean = t.data
                    sub_task_title.setText(t.data.title)
                    // The price text and setPriceType's label are joined with no separator.
                    sub_task_money.setText(t.data.price + (setPriceType(t.data.priceType.toString())))
                    this@SubTaskInfoActivity.setCenterCrop(
                        t.data.company.logo,
                        sub_top_icon,
                        50f
                    )
                    sub_top_name.setText(t.data.company.name)
                    sub_top_info.setText(t.data.content)
                    // Overwriting the id here makes later enroll and favorite calls act on the job
                    // now on screen.
                    this@SubTaskInfoActivity.id = t.data.id
                    this@SubTaskInfoActivity.isEnroll = t.data.isEnroll
                    this@SubTaskInfoActivity.isCollect = t.data.isCollect

                    if (t.data.isEnroll == 1) {
                        sub_btn.setText("已报名")
                        sub_btn.isSelected = false

                        sub_top_examine.setText("复制联系方式")

                        // consultType 0 to 6 picks the label prefix, with the raw text appended;
                        // for example, type 3 with text "12345" shows "qq：12345", and unknown
                        // types use the phone label.
                        sub_top_phone.text = when (t.data.consultType) {
                            0 -> {
                                "电话：${t.data.consultTxt}"
                            }
                            1 -> {
                                "微信：${t.data.consultTxt}"
                            }
                            2 -> {
                                "微信公众号：${t.data.consultTxt}"
                            }
                            3 -> {
                                "qq：${t.data.consultTxt}"
                            }
                            4 -> {
                                "qq群：${t.data.consultTxt}"
                            }
                            5 -> {
                                "邮箱：${t.data.consultTxt}"
                            }
                            6 -> {
                                "网址：${t.data.consultTxt}"
                            }
                            else -> {
                                "电话：${t.data.consultTxt}"
                            }
                        }
                    } else {
                        sub_top_examine.setText("查看联系方式")

                        sub_btn.setText("立即报名")
                        // isSelected is true while the action is still available and false once it
                        // is done; sub_collect follows the same pattern.
                        sub_btn.isSelected = true

                        // 未报名时联系方式经 contactWay 处理后显示（网址除外）
                        sub_top_phone.text = when (t.data.consultType) {
                            0 -> {
                                "电话：${contactWay(t.data.consultTxt)}"
                            }
                            1 -> {
                                "微信：${contactWay(t.data.consultTxt)}"
                            }
                            2 -> {
                                "微信公众号：${contactWay(t.data.consultTxt)}"
                            }
                            3 -> {
                                "qq：${contactWay(t.data.consultTxt)}"
                            }
                            4 -> {
                                "qq群：${contactWay(t.data.consultTxt)}"
                            }
                            5 -> {
                                "邮箱：${contactWay(t.data.consultTxt)}"
                            }
                            6 -> {
                                "网址：${t.data.consultTxt}"
                            }
                            else -> {
                                "电话：${contactWay(t.data.consultTxt)}"
                            }
                        }
                    }

                    // Any value other than 1, including a missing 0, shows the not-collected
                    // state.
                    if (t.data.isCollect == 1) {
                        sub_collect.setText("已收藏")
                        sub_collect.isSelected = false
                    } else {
                        sub_collect.setText("收藏")
                        sub_collect.isSelected = true
                    }


                }

            })
    }

    /**
     * 兼职报名
     */
    private fun categoryDetail(id: String) {
        val hashMap = mutableMapOf<String, String>()
        hashMap["id"] = id

        App.getInstance()?.categoryDetail(hashMap)!!.applySchedulers().subscribe(object :
            HttpObserver<BaseResponseEntity<SubSuccessBean>>(this) {
            override fun success(t: BaseResponseEntity<SubSuccessBean>) {
                // The flags and the enroll and favorite buttons are updated locally without calling
                // getDetail, so sub_top_phone and sub_top_examine keep their not-enrolled text until
                // the next detail load. An enrolled job counts as saved too.
                this@SubTaskInfoActivity.isCollect = 1
                sub_collect.setText("已收藏")
                sub_collect.isSelected = false
                this@SubTaskInfoActivity.isEnroll = 1
                sub_btn.setText("已报名")
                sub_btn.isSelected = false
                Intent(this@SubTaskInfoActivity, ApplySuccessActivity::class.java).apply {
                    // consultType is sent as a string, so a null subInfoBean sends the text
                    // "null".
                    putExtra("consultType",subInfoBean?.consultType.toString())
                    putExtra("consultTxt",subInfoBean?.consultTxt)
                    putExtra("consultFormat",subInfoBean?.consultFormat)
                    startActivity(this)
                }

            }

        })
    }

    /**
     * 收藏
     */
    private fun setCollect(id: String) {
        val hashMap = mutableMapOf<String, String>()
        hashMap["id"] = id

        App.getInstance()?.setCollect(hashMap)!!.applySchedulers().subscribe(object :
            HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {
                // The new state comes from the local isCollect, not from the response body, which
                // is not read. For example, isCollect 1 becomes 0 and the label reverts to the
                // plain favorite text.
                if (isCollect == 1) {
                    this@SubTaskInfoActivity.showToast("取消收藏")
                    isCollect = 0
                    sub_collect.setText("收藏")
                    sub_collect.isSelected = true
                } else {
                    this@SubTaskInfoActivity.showToast("收藏成功")
                    isCollect = 1
                    sub_collect.setText("已收藏")
                    sub_collect.isSelected = false
                }

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the copy dialog if it is still showing when the activity is destroyed.
        dialog?.cancel()
    }
}
