package com.task.dkny.net.wiget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

/** A TextView whose icon sits above the text; setDrawable swaps that icon. */
class DrawableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    fun setDrawable(drawable: Drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }
}
