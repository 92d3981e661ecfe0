/*
 * Declares the HTTP endpoints the app calls through Retrofit, which generates an implementation
 * that builds each request from the annotations and parses the reply. Every method except the two
 * GET calls posts a form body built from a caller-supplied map. Those methods return an RxJava
 * Observable of BaseResponseEntity typed with the expected payload, so no request is sent until
 * something subscribes. The two GET calls send query parameters and return a plain Call, which
 * must be run with execute or enqueue. A few methods pass the token as an explicit header;
 * AuthInterceptor, when the client installs it, adds the stored token and device headers to every
 * request.
 */
package com.task.dkny.net.network

import com.task.dkny.net.entity.AuditRewardBean
import com.task.dkny.net.entity.HomeBean
import com.task.dkny.net.entity.JoinTaskList
import com.task.dkny.net.entity.MyRewardBean
import com.task.dkny.net.entity.SignBean
import com.task.dkny.net.entity.UserInfoBean
import com.task.dkny.net.entity.WithDrawListBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceInfoBean
import com.task.dkny.net.ui.activity.search.bean.AddressListBean
import com.task.dkny.net.ui.activity.search.bean.SearchConfigBean
import com.task.dkny.net.ui.activity.search.bean.SearchListBean
import com.task.dkny.net.ui.activity.splash.ReleaseBean
import com.task.dkny.net.ui.activity.sub.bean.CollectListBean
import com.task.dkny.net.ui.activity.sub.bean.SubInfoBean
import com.task.dkny.net.ui.activity.sub.bean.SubSuccessBean
import com.task.dkny.net.ui.activity.withdrawal.bean.AlipayInfoBean
import com.task.dkny.net.ui.activity.withdrawal.bean.WithdrawConfigBean
import com.task.dkny.net.ui.activity.withdrawal_info.WithdrawalInfoBean
import com.task.dkny.net.ui.bean.UserInfos
import com.task.dkny.net.ui.bean.WxToken
import com.task.dkny.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.dkny.net.ui.fragment.home.model.BannerBean
import com.task.dkny.net.ui.fragment.home.model.CloseBean
import com.task.dkny.net.ui.fragment.home.model.HomeRecBean
import com.task.dkny.net.ui.fragment.home.model.IndexBean
import com.task.dkny.net.ui.fragment.home.model.NoticeBean
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.ui.fragment.home.model.UserDayRankBean
import com.task.dkny.net.ui.fragment.message.bean.MessageListBean

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit's create call backs this interface with a proxy. A path that begins with a slash
 * replaces any path of the base URL and keeps only its scheme and host, so the GET calls go to the
 * same host as the rest unless a different base URL is used.
 */
interface ApiService {
    companion object {
        /**
         * The getter has a constant body, so each read returns the same string. Having no path
         * part, it parses to the host root, which Retrofit accepts as a base URL without a
         * trailing slash.
         */
        val BASE_URL: String
            get() = "https://api.taskapp.example"
    }

    //登录
    @FormUrlEncoded
    @POST("/wechat/api/login/sign")
    fun login(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<LoginBean>>

    //获取微信token
    @GET("/sns/oauth2/access_token")
    fun getToken(@Query("appid") appid: String, @Query("secret") secret: String, @Query("code") code: String, @Query("grant_type") grant_type: String): Call<WxToken>

    //获取微信用户信息
    @GET("/sns/userinfo")
    fun getUserinfo(@Query("access_token") access_token: String, @Query("openid") openid: String, @Query("lang") lang: String): Call<UserInfos>

    /**
     * Posts to the same path as the map-only login, but this overload also sends a token header;
     * Kotlin allows the overload because the parameter lists differ. When AuthInterceptor also
     * adds a stored token, the request carries two token values, with the stored one first.
     */
    @FormUrlEncoded
    @POST("/wechat/api/login/sign")
    fun login(@Header ("token") token: String,@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<LoginBean>>

    /**
     * Retrofit throws IllegalArgumentException while building the request if the map has a null
     * key or value; an empty map posts an empty form. The payload here is a single string, while
     * bindPhone below declares a string list.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getBindPhoneCode")
    fun getBindPhoneCode(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<String>>

    @FormUrlEncoded
    @POST("/wechat/api/user/bindPhone")
    fun bindPhone(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * Takes the token as an argument, so the caller supplies it even though the interceptor may
     * add the stored one as well. The home payload is parsed into a single HomeBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/home/getHomeData")
    fun home(@Header ("token") token: String,@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<HomeBean>>

    /**
     * Posts to a path separate from getSignStatus and signIn below. The interface keeps no state,
     * so the order in which these three are called is left entirely to the callers.
     */
    @FormUrlEncoded
    @POST("/wechat/api/sign/sign-by-user")
    fun signByUser(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getUserInfo")
    fun getUserInfo(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<UserInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getJobList")
    fun getJobList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<MessageListBean>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getCollectList")
    fun getCollectList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<CollectListBean>>

    @FormUrlEncoded
    @POST("/wechat/api/home/getNotice")
    fun getNotice(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<NoticeBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/position/search")
    fun search(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<SearchListBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/position/recommend")
    fun getRecommend(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<ChoicenessBean>>>

    /**
     * Parses into the same ToDayBean list as getToDay, so replies from both paths must fit one
     * shape, and any change to ToDayBean affects both calls.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/get-job-by-category")
    fun getRec(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<ToDayBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/position/detail")
    fun getDetail(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<SubInfoBean>>

    /**
     * Posts to the same path as withDrawList below. The two differ only in payload type, one
     * object here and a list there, so the reply's shape decides which of the two declarations can
     * read it.
     */
    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-config")
    fun withDrawListConfig(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<WithdrawConfigBean>>

    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-config")
    fun withDrawList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<WithDrawListBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/account/get-alipay")
    fun getAlipay(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<AlipayInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/account/bind-alipay")
    fun bindAlipay(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<String>>

    /**
     * Posts to the position enroll path and parses a SubSuccessBean; getDetail above reads the
     * position itself into SubInfoBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/enroll")
    fun categoryDetail(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<SubSuccessBean>>

    @FormUrlEncoded
    @POST("/wechat/api/app/today-rec")
    fun getToDay(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<ToDayBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/app/boutique-rec")
    fun categoryRec(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<RecBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/app/category-by-list")
    fun categoryHomeRec(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<HomeRecBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/app/category")
    fun getIndex(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<IndexBean>>>
    @FormUrlEncoded
    @POST("/wechat/api/user/getSignStatus")
    fun getSignStatus(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<SignBean>>
    @FormUrlEncoded
    @POST("/wechat/api/user/doSignIn")
    fun signIn(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * This is one of four methods that take the token as an explicit header argument, together
     * with the token login, home and doUserDaren.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doApplyWithdraw")
    fun doApplyWithdraw(@Header ("token") token: String, @FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getWithdrawList")
    fun getWithdrawList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<WithdrawalInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/game/add-task-log")
    fun addTaskLog(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<String>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getUserTaskList")
    fun getMyAwardList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<MyRewardBean>>

    @FormUrlEncoded
    @POST("/wechat/api/task/checkTaskList")
    fun getAuditAwardList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<AuditRewardBean>>

    @FormUrlEncoded
    @POST("/wechat/api/task/updateSuspendStatus")
    fun updateSupend(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * Like the other state-changing task calls around it, this declares a List<String> payload, so
     * any data in the reply must deserialize as a list of strings.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/updateTask")
    fun updateTask(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/checkTask")
    fun commitTask(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/joinTask")
    fun joinTask(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/submitTask")
    fun submitTask(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/job/collect")
    fun setCollect(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/joinTaskList")
    fun joinTaskList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<JoinTaskList>>
    @FormUrlEncoded
    @POST(" /wechat/api/welfare/updateWelfareStatus")
    fun updateWelfareStatus(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/save-user-info")
    fun updateUserInfo(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/resume/config")
    fun getPreference(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<LoginPreferenceBean>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getResumeDetail")
    fun getPreferenceInfo(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<LoginPreferenceInfoBean>>

    /**
     * Reads the resume detail path into the same LoginPreferenceInfoBean as getPreferenceInfo,
     * which posts to a user path, so both replies must share that bean's shape.
     */
    @FormUrlEncoded
    @POST("/wechat/api/resume/detail")
    fun getPreferenceInfoTwo(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<LoginPreferenceInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/resume/set")
    fun updatePreference(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/doBindInviteCode")
    fun doBindInviteCode(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/doUserDaren")
    fun doUserDaren(@Header ("token") token: String,@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * This is the only map typed with Int values. Retrofit form-encodes each value through its
     * string form, so 3 is sent as "3".
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doReceiveSignRed")
    fun getSignRed(@FieldMap map: Map<String, Int>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/home/getCloseList")
    fun getCloseList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<CloseBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/game/add-play-time")
    fun addPlayTime(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/game/add-video-num")
    fun addVideoNum(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>


    @FormUrlEncoded
    @POST("/wechat/api/game/user-day-ranking")
    fun getUserDayRank(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>

    /**
     * Shares UserDayRankBean with getUserDayRank, so both ranking paths are read by one type and a
     * change to it affects both.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game/user-ranking")
    fun getUserRank(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/banner")
    fun getBanner(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<BannerBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/app/config")
    fun setConfig(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/version/check")
    fun getRelease(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<ReleaseBean>>
    @FormUrlEncoded
    @POST("/wechat/api/city")
    fun getCityList(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<AddressListBean>>
    /**
     * Asks the login path for a code, apart from getBindPhoneCode, which uses a user path and
     * returns a single string.
     */
    @FormUrlEncoded
    @POST("/wechat/api/login/get-code")
    fun getCode(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>
    /**
     * Search options come from this call as one SearchConfigBean, while search itself returns a
     * list of SearchListBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/search-config")
    fun searchConfig(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<SearchConfigBean>>
    @FormUrlEncoded
    @POST(" /wechat/api/index/bind")
    fun bind(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>
}
