/*
 * Settings page opened from MeFragment's settings row: a title, back, and the app's version.
 */
package com.task.dkny.net.ui.activity.about

import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.ObtainVersion
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    override fun provideContentViewId(): Int = R.layout.activity_about

    override fun initView() {
        about_title.text = "设置"
    }

    override fun initData() {
        about_version.text = "当前版本：v${ObtainVersion.getVersionName(this)}"
    }

    override fun initListener() {
        about_back.setOnClickListener {
            finish()
        }
    }
}
