package com.task.dkny.net.network

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

import com.task.dkny.net.utils.showToast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Passes a successful answer to success(). A BaseResponseEntity with another code, or a failed
 * call, is shown as a toast. With showLoading a loading dialog stays up until the call ends.
 */
abstract class HttpObserver<T : Any>(private val context: Context, private val showLoading: Boolean) : Observer<T> {

    constructor(context: Context) : this(context, false)

    private var loading: ProgressDialog? = null

    abstract fun success(t: T)

    override fun onSubscribe(d: Disposable) {
        if (showLoading && !(context is Activity && context.isFinishing)) {
            loading = ProgressDialog(context).apply {
                setMessage("加载中...")
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    override fun onNext(t: T) {
        if (t is BaseResponseEntity<*> && t.code != BaseResponseEntity.SUCCESS_CODE) {
            context.showToast(t.msg ?: "")
        } else {
            success(t)
        }
    }

    override fun onError(t: Throwable) {
        hideLoading()
        context.showToast("请求失败：" + (t.message ?: t.javaClass.simpleName))
    }

    override fun onComplete() {
        hideLoading()
    }

    private fun hideLoading() {
        val dialog = loading ?: return
        loading = null
        // A dialog of a destroyed activity is no longer attached to a window
        if (dialog.isShowing && !(context is Activity && context.isDestroyed)) {
            dialog.dismiss()
        }
    }
}
