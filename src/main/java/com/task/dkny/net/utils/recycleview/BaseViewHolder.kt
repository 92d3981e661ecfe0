package com.task.dkny.net.utils.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View

/** Base of the home list's section holders. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
