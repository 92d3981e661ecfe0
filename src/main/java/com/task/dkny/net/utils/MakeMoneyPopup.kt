package com.task.dkny.net.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A bottom popup holding contentView; selectorTask shows it over the view with the given id. */
class MakeMoneyPopup(private val activity: Activity, contentView: View) :
        PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    fun selectorTask(viewId: Int) {
        val parent = activity.findViewById<View>(viewId) ?: return
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
