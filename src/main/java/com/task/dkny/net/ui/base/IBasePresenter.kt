/*
 * Declares the start call that presenters implement.
 */
package com.task.dkny.net.ui.base

interface IBasePresenter {
    /**
     * 初始化
     */
    fun start()
}
