/*
 * Shows a success screen with the money amount passed in the intent. Its buttons either close the
 * screen with a result code or open an in-app web page.
 */
package com.task.dkny.net.ui.activity.withdrawal

import android.content.Intent
import android.widget.TextView

import com.task.dkny.R
import com.task.dkny.net.ui.activity.web.BaseWebActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.wiget.DrawableTextView

class SuccessActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_success
    }

    override fun initListener() {

        findViewById<DrawableTextView>(R.id.success_back).setOnClickListener {
            val intent = Intent()
            // Back and the first button both finish with an empty Intent but different result
            // codes, 102 here and 101 below, so the caller can tell which one closed the screen.
            setResult(102, intent)
            finish()
        }
        findViewById<TextView>(R.id.success_one).setOnClickListener {
            val intent = Intent()
            setResult(101, intent)
            finish()
        }
        findViewById<TextView>(R.id.success_two).setOnClickListener {

        }
        findViewById<TextView>(R.id.success_three).setOnClickListener {
            // Opens BaseWebActivity with title and url extras, leaving this screen on the stack
            // beneath it.
            val intent = Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title", "娱乐抽奖")
            intent.putExtra("url", "https://engine.seefarger.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID")
            startActivity(intent)
        }
    }

    override fun initView() {
        // The money extra is shown exactly as given, with no formatting.
        findViewById<TextView>(R.id.success_money).text = intent.getStringExtra("money")
    }

    override fun initData() {

    }
}
