package com.task.dkny.net.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView

import com.task.dkny.R

/**
 * The exit question; it shows itself. close_off closes the dialog, close_on is wired by the
 * caller to leave the app.
 */
class CloseAppDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_close_app)
        findViewById<TextView>(R.id.close_off)?.setOnClickListener { dismiss() }
        show()
    }
}
