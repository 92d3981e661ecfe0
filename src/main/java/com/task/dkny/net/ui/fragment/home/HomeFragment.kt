/*
 * Home screen that shows three lists (index, today, rec) in one multi-type RecyclerView and loads
 * them as a chain. The presenter's getIndex answer asks for getToDay, that answer asks for
 * categoryRec, and categoryRec stops the refresh spinner and notifies the adapter once. The
 * adapter holds the same three ArrayLists, so they are cleared and refilled in place. In parallel,
 * initData asks for location permissions; a granted permission takes a single Tencent location
 * fix, newWork turns the city into a stored code and restarts the chain.
 */
package com.task.dkny.net.ui.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.search.SearchTaskActivity
import com.task.dkny.net.ui.activity.search.bean.AddressListBean
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.home.adapter.MultipleAdapter
import com.task.dkny.net.ui.fragment.home.contract.IHomeContract
import com.task.dkny.net.ui.fragment.home.contract.IItemPopupListener
import com.task.dkny.net.ui.fragment.home.model.BannerBean
import com.task.dkny.net.ui.fragment.home.model.HomeRecBean
import com.task.dkny.net.ui.fragment.home.model.IndexBean
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.ui.fragment.home.model.UserDayRankBean
import com.task.dkny.net.ui.fragment.home.presenter.HomePresenter
import com.task.dkny.net.utils.Logger
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.showToast
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), IHomeContract.View, IItemPopupListener, TencentLocationListener {

    // Set once a recCity name matches and never cleared in this class, so later newWork runs skip
    // the full city list.
    private var recCityMatched = false
    var adapter: MultipleAdapter? = null
    private var mPresenter: HomePresenter? = null
    // The adapter is built on these exact list instances, so they must be mutated, never
    // reassigned, or the list would no longer update.
    private var indexBean: ArrayList<IndexBean> = ArrayList()
    private var toDayBean: ArrayList<ToDayBean> = ArrayList()
    private var recBean: ArrayList<RecBean> = ArrayList()

    var redStatus = 0

    var show = true

    // Calls setParentFlag(true) every time it is asked, before returning the base class result.
    override fun isOpenDelete(): Boolean {
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    /** 腾讯定位 */
    private var mLocationManager: TencentLocationManager? = null

    // mPresenter stays null until this runs; every ?. call on it before then does nothing.
    override fun initView(rootView: View) {
        mPresenter = HomePresenter()
        mPresenter?.initView(mContext!!, this)
    }

    override fun initData() {
        redStatus = 1
        home_rv.layoutManager = LinearLayoutManager(mContext)
        home_rv.adapter = MultipleAdapter(mContext, indexBean, toDayBean, recBean,this)
        mPresenter?.getIndex()
        // 定位权限判断 如果权限可用就会定位并刷新数据，返回值不用
        multiPermissionsLocation()

    }


    /**设置Item 刷新操作*/
    override fun setOnItemListener(position: Int) {
        // Position 1 restarts the whole chain, 3 restarts from today (which still continues to
        // categoryRec), and 4 reloads only rec. Position 2's answer goes to the empty
        // categoryHomeRec, so nothing visible changes.
        when (position) {
            1 -> {
                mPresenter?.getIndex()
            }
            2 -> {
                mPresenter?.categoryHomeRec()
            }
            3 -> {
                mPresenter?.getToDay()
            }
            4 -> {
                mPresenter?.categoryRec()
            }
            else -> {

            }
        }
    }

    override fun initListener() {
        fragment_library_search.setOnClickListener {
            val activity = activity
            if (activity != null) {
                activity.startActivity(Intent(activity , SearchTaskActivity::class.java))
            }
        }
        // Lists are emptied before the chain restarts; the spinner is stopped later in
        // categoryRec.
        home_sr.setOnRefreshListener {
            indexBean.clear()
            toDayBean.clear()
            recBean.clear()
            mPresenter?.getIndex()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun provideContentViewId(): Int {
        return R.layout.fragment_home
    }

    /** 定位且执行网络请求 腾讯定位*/
    fun getLocation() {

        mLocationManager = TencentLocationManager.getInstance(mContext)
        // 创建定位请求
        val request = TencentLocationRequest.create()
        // 设置定位模式为GPS
        request.setAllowGPS(true)
        // 设置室内定位模式
        request.setIndoorLocationMode(true)
        // A single fix is delivered once to onLocationChanged on the main thread; the returned
        // code is only logged.
        val state =
                mLocationManager?.requestSingleFreshLocation(request, this, Looper.getMainLooper())
        Logger.i("TencentLocation", "" + state.toString())
    }

    /** 定位得到的城市，默认杭州市 */
    private var address = "杭州市"

    // On ERROR_OK the address becomes the city, else the province, else the default, and then
    // newWork refreshes data. On any other error the address is unchanged and nothing reloads. The
    // listener is removed in both cases.
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        Logger.i("TencentLocation", "${location}-----${reason}------${error}")
        if (error == TencentLocation.ERROR_OK) {
            val locationDetail =
                    location?.latitude.toString() + " " + location?.longitude
            // Example: city "" and province non-empty gives address = province.
            address = if (location?.city!!.isNotEmpty()) {
                location!!.city
            } else if (location!!.province!!.isNotEmpty()) {
                location.province
            } else {
                "杭州市"
            }
            newWork()
            Logger.i("TencentLocation", "定位成功: $locationDetail")
        } else {

            Logger.i("TencentLocation", "定位失败: $reason")
        }
        if (mLocationManager != null) {
            mLocationManager!!.removeUpdates(this)
        }
    }

    override fun onStatusUpdate(tag: String?, status: Int, desc: String?) {}

    /** 申请位置权限请求 权限数组 */
    @SuppressLint("CheckResult")
    fun multiPermissionsLocation(): Boolean {
        var result = false
        RxPermissions(activity!!)
                .requestEach(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                ?.subscribe(object : io.reactivex.functions.Consumer<Permission> {
                    @Throws(Exception::class)
                    override fun accept(permission: Permission) {

                        if (permission.granted) {
                            //用户已经同意该权限
                            getLocation()
                            result = true
                            Logger.i("TencentLocation", "同意了${permission.name}")
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，并且选中『不再询问』（Never ask again）,那提示需要自己在设置页面里面去开启打开
                            result = false
                            // A denial only resets the address and shows a toast; no reload is
                            // started here.
                            address = "杭州市"
                            mContext?.showToast("定位失败，请检查app权限")
                        } else {
                            //用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            address = "杭州市"
                            mContext?.showToast("定位失败，请检查app权限")
                            result = false
                        }

                    }
                })
        return result

    }


    // The next link is requested before this list is refilled; nothing is shown until categoryRec
    // notifies the adapter.
    override fun getIndex(responseEntity: BaseResponseEntity<List<IndexBean>>) {
        mPresenter?.getToDay()
        if (indexBean.isNotEmpty())
            indexBean.clear()
        indexBean.addAll(responseEntity.data)
    }

    // Same pattern as getIndex: clear, ask for rec, then refill today.
    override fun getToDay(responseEntity: BaseResponseEntity<List<ToDayBean>>) {
        if (toDayBean.isNotEmpty())
            toDayBean.clear()
        mPresenter?.categoryRec()
        toDayBean.addAll(responseEntity.data)
    }

    override fun categoryRec(responseEntity: BaseResponseEntity<List<RecBean>>) {
        // End of the chain started by getIndex, so the pull-to-refresh indicator is stopped here.
        // The views are gone when the answer comes after the screen was closed or recreated.
        home_sr?.isRefreshing = false
        if (recBean.isNotEmpty())
            recBean.clear()
        recBean.addAll(responseEntity.data)
        // One notify covers all three lists, because the adapter reads them directly.
        home_rv?.adapter?.notifyDataSetChanged()
    }

    // Position 2 in setOnItemListener ends here with no effect.
    override fun categoryHomeRec(responseEntity: BaseResponseEntity<List<HomeRecBean>>) {}

    override fun getBanner(responseEntity: BaseResponseEntity<List<BannerBean>>) {}

    override fun getUserDayRank(responseEntity: BaseResponseEntity<List<UserDayRankBean>>) {}

    override fun loadFinish() {}

    /** 点击弹出选项菜单*/
    fun openPopup() {
        mPresenter?.openSelectorTask()
    }

    /** 按定位城市查找城市编码并保存，然后刷新首页数据 */
    private fun newWork(){
        // An empty request map, so the whole city list is fetched.
        val req = mutableMapOf<String, String>()
        App.instance?.getCityList(req)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<AddressListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<AddressListBean>) {
                // Matching has no break, so with duplicate names the last match's code is the one
                // stored under "city". If no name matches in either list, the stored code is left
                // as it was, but the data is still reloaded.
                for (city in t.data.recCity){
                    if (city.name == address){
                        App.EDIT?.putInt("city", city.code)?.commit()
                        recCityMatched = true
                    }
                }
                if (!recCityMatched){
                    for (city in t.data.city){
                        if (city.name == address){
                            App.EDIT?.putInt("city", city.code)?.commit()
                        }
                    }
                }

                // Restarts the chain only after the code has been committed.
                indexBean.clear()
                toDayBean.clear()
                recBean.clear()
                mPresenter?.getIndex()
            }
        })
    }

}
