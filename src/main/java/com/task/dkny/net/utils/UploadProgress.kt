package com.task.dkny.net.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView

import com.task.dkny.R

/**
 * The update dialog; it shows itself with the release notes in text. The caller wires dialog_btn
 * (start the download), dialog_fail (close) and fills dialog_pb / dialog_num with the progress.
 */
class UploadProgress(context: Context, text: String, cancelable: Boolean) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_progress)
        setCancelable(cancelable)
        findViewById<TextView>(R.id.dialog_content)?.text = text
        show()
    }
}
