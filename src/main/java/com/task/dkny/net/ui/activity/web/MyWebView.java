/*
 * WebView that sorts every scroll change into reaching the bottom, reaching the top or moving
 * mid-page, and reports it to one listener. Set the listener through setOnScrollChangeListener
 * before the page can scroll, because each change calls it directly.
 */
package com.task.dkny.net.ui.activity.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * Bottom is tested first. With a content height of 1000 at scale 2.0 the page is 2000 px tall,
     * so an 800 px view scrolled to 1200 leaves a gap of 0. That is under the 1 px tolerance,
     * which absorbs float rounding, so onPageEnd fires.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight()为内容高度，乘以getScale()缩放比例得到实际高度
        if (Math.abs(getContentHeight()* getScale()-(getHeight() + getScrollY()))<1) {
            //已经处于底端
            mOnScrollChangeListener.onPageEnd(l,t,oldl,oldt);
        } else if (getScrollY() == 0) {
            //已经处于顶端
            mOnScrollChangeListener.onPageTop(l,t,oldl,oldt);
        } else {
            // Neither end is reached, so this is a plain mid-page scroll.
            mOnScrollChangeListener.onScrollChanged(l,t,oldl,oldt);
        }

    }

    public void setOnScrollChangeListener(OnScrollChangeListener mOnScrollChangeListener) {
        this.mOnScrollChangeListener = mOnScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);
        void onPageTop(int l, int t, int oldl, int oldt);
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
