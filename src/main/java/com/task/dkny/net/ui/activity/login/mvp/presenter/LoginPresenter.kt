/*
 * Connects a login screen to LoginModel. Each request builds an ordered parameter map, gets an
 * observable from the model, applies the shared scheduler setup and subscribes with an
 * HttpObserver that passes a successful response back to the view. initView must be called before
 * any request, because every request dereferences mContext with !!.
 */
package com.task.dkny.net.ui.activity.login.mvp.presenter

import android.content.Context
import com.task.dkny.net.entity.UserInfoBean
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.login.mvp.contract.ILoginContract
import com.task.dkny.net.ui.activity.login.mvp.model.LoginModel
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.dkny.net.utils.applySchedulers

class LoginPresenter : ILoginContract.Presenter {

    var mContext: Context? = null
    var mView: ILoginContract.View? = null
    var mModel: LoginModel? = LoginModel()

    fun initView(context: Context, view: ILoginContract.View) {
        mView = view
        mContext = context
    }

    override fun login(phone: String, password: String) {
        val params = LinkedHashMap<String, String>()
        params["phone"] = phone
        // The password argument is sent under the "code" key, so the server receives it as a
        // verification code.
        params["code"] = password


        mModel?.login(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<LoginBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<LoginBean>) {
                mView?.login(t)
            }

        })
    }

    override fun getCode(phone: String) {

        val parames = LinkedHashMap<String, String>()
        parames["phone"] = phone
        parames["type"] = "niuka"

        mModel?.getCode(mContext!!, parames)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<String>>) {
                mView?.getCode(t)
            }

        })

    }

    override fun getUserInfo() {
        val parames = LinkedHashMap<String, String>()
        // Here a null mModel throws because of the !! after the call, whereas login and getCode
        // skip the request through safe calls.
        mModel?.getUserInfo(mContext!!, parames)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<UserInfoBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<UserInfoBean>) {
                mView?.getUserInfo(t)
            }

        })
    }

    override fun start() {

    }
}
