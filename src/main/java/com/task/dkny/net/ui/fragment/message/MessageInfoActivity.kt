/*
 * Shows the contact details for one message row, taken from the extras set by MessageFragment.
 * Buttons copy the phone number or the other contact text to the clipboard, open
 * SubTaskInfoActivity for the job id, or hand the contact text to startTheThirdParty. All values
 * are read once in initView, and the click handlers set in initListener use them afterwards.
 */
package com.task.dkny.net.ui.fragment.message

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.task.dkny.R
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.showToast
import com.task.dkny.net.utils.startTheThirdParty
import com.task.dkny.net.wiget.DrawableTextView

class MessageInfoActivity : BaseActivity() {

    private var cm: ClipboardManager? = null

    private var tel: String = ""
    /**
     * Set to -1 when the "id" extra is absent, and that value is forwarded to SubTaskInfoActivity
     * as is.
     */
    private var id: Int = -1
    private var other: String = ""
    /**
     * Holds consultType as a string. It is converted to an Int only when the action button is
     * pressed.
     */
    private var type = ""

    override fun initView() {
        // The clipboard service is fetched once here and reused by both copy handlers.
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        findViewById<TextView>(R.id.base_title).text = intent.getStringExtra("name")
        other = intent.getStringExtra("other")
        tel = intent.getStringExtra("tel")
        id = intent.getIntExtra("id",-1)
        type = intent.getStringExtra("type")
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }
        findViewById<DrawableTextView>(R.id.msg_info_tel).setOnClickListener {
            // Both copy handlers overwrite the clipboard text and show the same confirmation
            // toast, differing only in whether tel or other is copied.
            cm?.text = tel
            showToast(this, "复制联系方式成功")
        }
        findViewById<DrawableTextView>(R.id.msg_info_wechat).setOnClickListener {
            cm?.text = other
            showToast(this, "复制联系方式成功")
        }
        findViewById<DrawableTextView>(R.id.msg_info_id).setOnClickListener {
            val intent = Intent(this, SubTaskInfoActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.msg_info_btn).setOnClickListener {
            // The numeric contact type chooses how startTheThirdParty handles other, for example a
            // WeChat id or a QQ number.
            startTheThirdParty(this,type.toInt(),other)
        }
    }

    override fun provideContentViewId(): Int  = R.layout.activity_msg_info
}
