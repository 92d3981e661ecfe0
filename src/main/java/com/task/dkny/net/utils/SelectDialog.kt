package com.task.dkny.net.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView

import com.task.dkny.R

/**
 * Shows a dialog with msg, a cancel button and a dialog_save button that the caller wires;
 * cancelable says whether back or an outside tap closes it. Returns the shown dialog.
 */
fun selectDialog(context: Context, msg: String, cancelable: Boolean): Dialog {
    val dialog = Dialog(context)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_select)
    dialog.setCancelable(cancelable)
    dialog.findViewById<TextView>(R.id.dialog_msg)?.text = msg
    dialog.findViewById<TextView>(R.id.dialog_cancel)?.setOnClickListener { dialog.dismiss() }
    dialog.show()
    return dialog
}
