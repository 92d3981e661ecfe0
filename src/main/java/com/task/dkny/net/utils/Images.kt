/*
 * Glide loaders that fill an ImageView from a URL, either center-cropped only or cropped and then
 * corner-rounded.
 */
package com.task.dkny.net.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** Loads url into iv, center-cropped. */
fun setCenterCrop(context: Context, url: String?, iv: ImageView) {
    Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(iv)
}

/** Loads url into iv, center-cropped with corners rounded by radius pixels. */
fun Context.setCenterCrop(url: String, iv: ImageView, radius: Float) {
    // Radii below one pixel would truncate to 0 in toInt, so they fall back to a plain crop; for
    // example, 0.6f only crops, while 8.9f rounds by 8.
    val options = if (radius >= 1f) {
        RequestOptions().transform(CenterCrop(), RoundedCorners(radius.toInt()))
    } else {
        RequestOptions.centerCropTransform()
    }
    Glide.with(this).load(url).apply(options).into(iv)
}
