/*
 * Shows the user's profile screen: initData fills the avatar, nickname and customer-service
 * contact labels from App.SP, and initListener wires each row to open another activity, show a
 * hint or copy a contact ID. The user-info request in getUserInfos runs once when the data is
 * first loaded and again each time onHiddenChanged reports the fragment as visible. qq and kfqq
 * hold the contact IDs that both the labels and the long-press copy handlers read, so they must be
 * set before the listeners fire.
 */
package com.task.dkny.net.ui.fragment.me

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.entity.UserInfoBean
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.about.AboutActivity
import com.task.dkny.net.ui.activity.about.AboutWeActivity
import com.task.dkny.net.ui.activity.resume.ResumeActivity
import com.task.dkny.net.ui.activity.sub.MyCollectActivity
import com.task.dkny.net.ui.activity.task_status.TaskStatusActivity
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.utils.Logger
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.setCenterCrop
import com.task.dkny.net.utils.showToast
import com.task.dkny.net.wiget.DrawableTextView

import kotlinx.android.synthetic.main.fragment_me.*

import java.util.LinkedHashMap

class MeFragment : BaseFragment() {
    private var me_teacher: DrawableTextView?=null
    private var phone =""
    private var surplusMoney="0"
    /**
     * Fallback contact ID: initData replaces it with the stored "wechatCustomer" value, or keeps
     * this value when that key is absent.
     */
    private var qq ="support-01"
    /**
     * Only assigned here, so the me_kfqq label and its long-press copy always use this initial
     * value.
     */
    private var kfqq ="support-01"

    /**
     * The parent flag is set before delegating, so the base implementation already sees it when it
     * computes the returned value.
     */
    override fun isOpenDelete():Boolean{
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val userImg = App.SP?.getString("headimgurl", "")
        // The default is non-null, so the !! can only throw when App.SP itself is null;
        // preferences must be ready before initData runs.
        qq=App.SP?.getString("wechatCustomer", "support-01")!!
        me_qq.text = "WX："+qq
        me_kfqq.text="WX："+kfqq
        // Skipped when the fragment is detached, because setCenterCrop is called on the activity.
        activity?.let {
            it.setCenterCrop(userImg.toString(),me_title_icon,50f)
        }
        phone= App.SP?.getString("phone","")!!
        me_title_user.text=App.SP?.getString("nickname", "大咖牛呀")!!
        // Runs last, after every label has been filled from local preferences.
        getUserInfos()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Refetches only when the fragment is being shown and is visible, not when it is being
        // hidden.
        if(!hidden && isVisible){
            getUserInfos()
            Logger.e("fragment","onHiddenChanged显示")
        }else{
            Logger.e("fragment","onHiddenChanged隐藏")
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Opens TaskStatusActivity and passes type under the "type" extra; it does nothing when
     * mContext is null.
     */
    private fun startTaskStatus(type:String){
        var intent = Intent(mContext,TaskStatusActivity::class.java)
        intent.putExtra("type",type)
        mContext?.startActivity(intent)
    }

    override fun initListener() {
        me_zhmx.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, ResumeActivity::class.java)) }
        }
        me_setting.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, AboutActivity::class.java)) }
        }
        me_setting_icon.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, AboutActivity::class.java)) }
        }
        me_rp.setOnClickListener {
        }
        me_mobile.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, MyCollectActivity::class.java)) }
        }
        me_swhz.setOnClickListener {
            // A plain tap only shows a hint to long-press; the copy itself happens in the
            // long-press handler below.
            mContext?.showToast("长按即可保存客服号") }
        // Returning true consumes the long press, so the tap hint does not also fire after the
        // copy.
        me_swhz.setOnLongClickListener  {
            val cm = mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setText(qq)
            mContext?.showToast("复制成功")
            return@setOnLongClickListener true
        }
        me_kf.setOnClickListener {
            mContext?.showToast("长按即可保存客服号")
        }
        // Copies kfqq, whereas the row above copies qq; the tap hint for this contact is attached
        // to me_kf.
        me_kfqq.setOnLongClickListener  {
            val cm = mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setText(kfqq)
            mContext?.showToast("复制成功")
            return@setOnLongClickListener true
        }
        me_message.setOnClickListener {
        }
        me_wechat.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, AboutWeActivity::class.java)) }
        }
    }
    fun getUserInfos() {
        val map = LinkedHashMap<String, String>()
        // Sends an empty parameter map, and mContext!! makes this call throw if the fragment has
        // no context yet.
        App.instance?.getUserInfo(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<UserInfoBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<UserInfoBean>) {

            }
        })
    }

    override fun initView(rootView: View) {

    }
    override fun provideContentViewId(): Int {
        return R.layout.fragment_me
    }


}
