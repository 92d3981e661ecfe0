package com.task.dkny.net.wiget

import android.content.Context
import android.widget.PopupWindow

/** A plain PopupWindow; the home screen only declares fields of this type. */
class SelectPicPopupWindow(context: Context) : PopupWindow(context)
