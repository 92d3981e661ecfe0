package com.task.dkny.net.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView

import com.task.dkny.R

/**
 * A notice dialog that shows itself: msg and an OK button that closes it; cancelable says whether
 * back or an outside tap closes it too.
 */
class TsDialog(context: Context, msg: String, cancelable: Boolean) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_ts)
        setCancelable(cancelable)
        findViewById<TextView>(R.id.dialog_msg)?.text = msg
        findViewById<TextView>(R.id.dialog_ok)?.setOnClickListener { dismiss() }
        show()
    }
}
