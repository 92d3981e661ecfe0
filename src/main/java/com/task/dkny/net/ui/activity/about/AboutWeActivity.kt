/*
 * "关于我们" page opened from MeFragment: a title, back, and the app's version.
 */
package com.task.dkny.net.ui.activity.about

import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.ObtainVersion
import kotlinx.android.synthetic.main.activity_about_we.*

class AboutWeActivity : BaseActivity() {

    override fun provideContentViewId(): Int = R.layout.activity_about_we

    override fun initView() {
        about_we_title.text = "关于我们"
    }

    override fun initData() {
        about_we_version.text = "版本号：v${ObtainVersion.getVersionName(this)}"
    }

    override fun initListener() {
        about_we_back.setOnClickListener {
            finish()
        }
    }
}
