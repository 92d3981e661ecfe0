/*
 * In-app web page: shows the "title" extra in the title bar and loads the "url" extra in a
 * MyWebView. Back finishes the screen.
 */
package com.task.dkny.net.ui.activity.web

import android.webkit.WebViewClient
import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_base_web.*

class BaseWebActivity : BaseActivity() {

    override fun provideContentViewId(): Int = R.layout.activity_base_web

    override fun initView() {
        base_web_title.text = intent.getStringExtra("title")
        // MyWebView calls its listener on every scroll without a null check, so one is set
        // before the page loads.
        base_web_view.setOnScrollChangeListener(object : MyWebView.OnScrollChangeListener {
            override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            }
        })
        base_web_view.settings.javaScriptEnabled = true
        // Links open inside this view rather than in an outside browser.
        base_web_view.webViewClient = WebViewClient()
    }

    override fun initData() {
        // One caller passes its url with a leading space, hence the trim.
        base_web_view.loadUrl(intent.getStringExtra("url")?.trim() ?: "")
    }

    override fun initListener() {
        base_web_back.setOnClickListener {
            finish()
        }
    }
}
