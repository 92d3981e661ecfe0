package com.task.dkny.net.ui.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base of every tab and page: inflates provideContentViewId(), and once the view exists runs
 * initView(rootView), initData and initListener, so getView() and synthetic views are ready.
 */
abstract class BaseFragment : Fragment() {

    var mContext: Context? = null

    private var parentFlag = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideContentViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        initListener()
    }

    abstract fun provideContentViewId(): Int

    abstract fun initView(rootView: View)

    abstract fun initData()

    open fun initListener() {
    }

    fun setParentFlag(flag: Boolean) {
        parentFlag = flag
    }

    /** The flag set by setParentFlag. */
    open fun isOpenDelete(): Boolean = parentFlag
}
