/*
 * Defines the MVP contract for login. The Presenter receives a phone number and password or a code
 * request. The Model turns a context and a parameter map into nullable Observables of server
 * responses. The View receives each finished response through a method named after its request.
 */
package com.task.dkny.net.ui.activity.login.mvp.contract

import android.content.Context
import com.task.dkny.net.entity.UserInfoBean
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.dkny.net.ui.base.IBasePresenter
import com.task.dkny.net.ui.base.IBaseView
import io.reactivex.Observable

interface ILoginContract{

    interface View: IBaseView<Presenter>{
        /**
         * Receives the response to a code request, whose data is a list of strings.
         */
        fun getCode(responseEntity: BaseResponseEntity<List<String>>)
        fun login(responseEntity: BaseResponseEntity<LoginBean>)
        fun getUserInfo(responseEntity: BaseResponseEntity<UserInfoBean>)
    }
    interface Model{
        /**
         * Returns null when no request could be built, so callers must handle a missing
         * Observable.
         */
        fun getCode(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>?
        fun login(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<LoginBean>>?
        fun getUserInfo(context: Context, map: Map<String, String>) : Observable<BaseResponseEntity<UserInfoBean>>?
    }
    interface Presenter: IBasePresenter{
        fun getCode(phone: String)
        fun login(phone: String, password: String)
        /**
         * Takes no arguments, so it must obtain its request parameters by itself.
         */
        fun getUserInfo()
    }
}
