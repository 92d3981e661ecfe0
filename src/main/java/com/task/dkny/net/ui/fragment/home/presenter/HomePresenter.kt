/*
 * Drives the home screen: once initView supplies the Context and view, each fetch method sends an
 * empty parameter map through HomeModel or App, runs the Rx call through applySchedulers, and
 * hands the response entity to the matching view callback from inside an HttpObserver. updateApp
 * asks the server for the latest release and either shows an update dialog that downloads the APK
 * and opens the system installer, or falls back to loading the index. The downloading, downloaded
 * and updateLoad flags are shared by that dialog's click listeners and the download progress
 * callback. initBanner sets up a CircleViewPager so each page shows a banner image and opens its
 * URL in BaseWebActivity.
 */
package com.task.dkny.net.ui.fragment.home.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.splash.ReleaseBean
import com.task.dkny.net.ui.activity.web.BaseWebActivity
import com.task.dkny.net.ui.fragment.home.contract.IHomeContract
import com.task.dkny.net.ui.fragment.home.model.BannerBean
import com.task.dkny.net.ui.fragment.home.model.HomeModel
import com.task.dkny.net.ui.fragment.home.model.HomeRecBean
import com.task.dkny.net.ui.fragment.home.model.IndexBean
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.ui.fragment.home.model.UserDayRankBean
import com.task.dkny.net.utils.IsVersion
import com.task.dkny.net.utils.Logger
import com.task.dkny.net.utils.MakeMoneyPopup
import com.task.dkny.net.utils.ObtainVersion
import com.task.dkny.net.utils.UploadProgress
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.circle_viewpage.CircleViewPager
import com.task.dkny.net.utils.setCenterCrop
import com.task.dkny.net.utils.showToast
import com.task.dkny.net.wiget.SelectPicPopupWindow
import io.github.lizhangqu.coreprogress.ProgressUIListener
import java.io.File

class HomePresenter : IHomeContract.Presenter {

    /**
     * Null until initView; every request dereferences it with !!, so initView must run before any
     * fetch, updateApp or initBanner.
     */
    var mContext: Context? = null
    /**
     * Results are delivered with safe calls, so a response that arrives while this is null is
     * dropped.
     */
    internal var mView: IHomeContract.View? = null
    var mModel: HomeModel? = null
    var menuWindow: SelectPicPopupWindow? = null
    var makeMoneyPopup: MakeMoneyPopup? = null
    /**
     * Set by the progress callback; while true, the dialog's close icon shows a toast instead of
     * dismissing.
     */
    private var downloading = false
    /**
     * Once true, pressing the dialog button opens the installer on the saved file instead of
     * downloading again.
     */
    private var downloaded = false
    var token = ""
    /**
     * updateApp overwrites this with the release response's androidUrl before the dialog can start
     * a download.
     */
    private var httpDownUrl = "https://static.example/dkny/douyin/app-release.apk"

    init {
        mModel =  HomeModel()
        // App.SP must be non-null when the presenter is constructed, otherwise the !! throws.
        token = App.SP?.getString("token", "")!!
    }
    internal fun initView(context: Context, view: IHomeContract.View) {
        this.mView = view
        this.mContext = context
    }
    override fun getIndex() {
        val params: MutableMap<String, String> = mutableMapOf()
       // Only this request passes true as HttpObserver's second argument; the other fetches use
       // its default.
       mModel?.getIndex(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<IndexBean>>>(mContext!!, true){
            override fun success(t: BaseResponseEntity<List<IndexBean>>) {
                mView?.getIndex(t)
            }
        })
    }
    override fun getUserDayRank() {
        val params: MutableMap<String, String> = mutableMapOf()
        mModel?.getUserDayRank(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<UserDayRankBean>>>(mContext!!){
            override fun success(t: BaseResponseEntity<List<UserDayRankBean>>) {
                mView?.getUserDayRank(t)
            }
        })
    }
    override fun getBanner() {
        val params: MutableMap<String, String> = mutableMapOf()
        mModel?.getBanner(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<BannerBean>>>(mContext!!){
            override fun success(t: BaseResponseEntity<List<BannerBean>>) {
                mView?.getBanner(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
            }
        })
    }

    override fun getToDay() {
        val params: MutableMap<String, String> = mutableMapOf()
        mModel?.getToDay(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(mContext!!){
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                mView?.getToDay(t)
            }
        })
    }

    override fun categoryRec() {
        val params: MutableMap<String, String> = mutableMapOf()
        mModel?.categoryRec(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<RecBean>>>(mContext!!){
            override fun success(t: BaseResponseEntity<List<RecBean>>) {
                mView?.categoryRec(t)
            }
        })
    }
    override fun categoryHomeRec() {
        val params: MutableMap<String, String> = mutableMapOf()
        mModel?.categoryHomeRec(mContext!!, params)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<HomeRecBean>>>(mContext!!){
            override fun success(t: BaseResponseEntity<List<HomeRecBean>>) {
                mView?.categoryHomeRec(t)
            }
        })
    }


    /**
     * Does nothing while makeMoneyPopup is null; R.id.main is passed as the anchor id.
     */
    fun openSelectorTask() {
        makeMoneyPopup?.selectorTask(R.id.main)
    }




    fun updateWelfareStatus() {
        val params: MutableMap<String, String> = mutableMapOf()
        // The result list is ignored, and App.instance!! throws if the application instance is
        // absent.
        App.instance?.updateWelfareStatus(params)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(mContext!!){
            override fun success(t: BaseResponseEntity<List<String>>) {

            }

        })
    }
    /**
     * Starts at 0; downApk sets it to 1 and nothing here resets it, so only the first updateApp
     * that reaches the dialog sends a request per presenter.
     */
    var updateLoad  = 0
    fun updateApp(){
        if(updateLoad != 0){
           return
        }
        val version = ObtainVersion.getVersionName(mContext)
        val params = mutableMapOf<String, String>()
        params["plat"] = "android"
        // The installed version name is sent so the server can answer with the matching release.
        params["version"] = version
        App.instance?.getRelease(params)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<ReleaseBean>>(mContext!!){
            override fun success(t: BaseResponseEntity<ReleaseBean>) {
                val version = ObtainVersion.getVersionName(mContext)
                // Stored even when no update is offered, so a later download uses the server URL
                // rather than the default.
                httpDownUrl = t.data.androidUrl
                // A result of 1 opens the update dialog; any other result goes straight to loading
                // the index.
                if(IsVersion.compareVersion(version,t.data.androidNumber) == 1){
                    // Semicolons become line breaks for the dialog text, e.g. remark "Fixes;Speed"
                    // shows as two lines; a null remark gives empty text.
                    val notes = Regex(";").replace(t.data.remark ?: "", "\n")
                    downApk(t.data.updateStatus,notes)
                }else{
                    getIndex()
                }
            }
        })
    }
    // Shows the update dialog; the APK is downloaded once its button is pressed
    private fun downApk(updateStatus: String,updateText:String){
        // The config is set on the HTTPCaller singleton, so it applies to that instance's later
        // requests too, not only this download.
        val httpConfig = HttpConfig()
        httpConfig.isAgent = true
        httpConfig.isDebug = true
        httpConfig.tagName = "ansen"
        httpConfig.addCommonField("pf", "android")
        httpConfig.addCommonField("version_code", "1")
        HTTPCaller.getInstance().httpConfig = httpConfig
        // Kept in app-private storage, which no other app can write, wherever FileProvider hands it
        // to the installer; before Android 7 the installer reads only files in shared storage
        val saveDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mContext!!.filesDir else Environment.getExternalStorageDirectory().absoluteFile
        // Fixed file name, so each new download writes to the same path as the last one.
        val filePath = saveDir.path + "/jnxt.apk"
        val uploadProgress = UploadProgress(mContext!!, updateText, false)
        val progressBar = uploadProgress.findViewById<ProgressBar>(R.id.dialog_pb)
        val numView = uploadProgress.findViewById<TextView>(R.id.dialog_num)
        val btnView = uploadProgress.findViewById<TextView>(R.id.dialog_btn)
        val failView = uploadProgress.findViewById<ImageView>(R.id.dialog_fail)
        // With status "1" the close icon is hidden and the dialog cannot be dismissed from it;
        // otherwise it can be closed and the index loads behind it.
        if(updateStatus == "1"){
            failView.visibility = View.GONE
        }else{
            failView.visibility = View.VISIBLE
            getIndex()
        }
        // Set when the dialog is built, so repeated updateApp calls return early instead of
        // stacking dialogs.
        updateLoad = 1
        failView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Dismissing mid-download is refused while the flag is set, so the progress
                // callback keeps a live dialog to update.
                if(downloading){
                    mContext?.showToast("更新中，请勿关闭")
                }else{
                    uploadProgress.dismiss()
                }
            }
        })
        btnView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (downloaded) {
                    openAPK(filePath)
                } else {
                    // The button is hidden while downloading so it cannot start a second download;
                    // it reappears on completion.
                    btnView.visibility = View.GONE
                    numView.visibility = View.VISIBLE
                    HTTPCaller.getInstance().downloadFile(httpDownUrl, filePath,  null,object :ProgressUIListener() {
                        override fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float) {
                            Log.i("ansen", "dowload file content numBytes:" + numBytes + " totalBytes:" + totalBytes + " percent:" + percent + " speed:" + speed)
                            downloading = true
                            // The listener reports percent as a fraction, e.g. 0.427 becomes 42
                            // after truncation and shows as "42%".
                            var percentInt =  (percent * 100).toInt()
                            numView.text = percentInt.toString()+"%"
                            Thread(Runnable { progressBar.progress =  percentInt}).start()
                            // Completion is detected only when percent equals exactly 1.0f; the
                            // installer then opens at once, and the button stays available to
                            // reopen it.
                            if (percent == 1.0f) {
                                downloaded = true
                                downloading = false
                                btnView.visibility = View.VISIBLE
                                openAPK(filePath)
                            }
                        }
                    })
                }
            }
        })

    }
    /**
     * Called with the same fixed path downApk wrote to, either on completion or from the button
     * once downloaded is set.
     */
    private fun openAPK(fileSavePath: String) {
        val file = File(fileSavePath)
        val intent = Intent(Intent.ACTION_VIEW)
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the provider declared for this app, or getUriForFile
            // throws.
            data = FileProvider.getUriForFile(mContext!!, "com.task.dkny.fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            data = Uri.fromFile(file)
        }
        // This MIME type makes ACTION_VIEW resolve to the system package installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        this.mContext?.startActivity(intent)
    }
    fun initBanner(circleView: CircleViewPager<Any>, list: List<BannerBean>) {
        Logger.e("ADViewHolder","11111111111111")
        circleView.setIndicator(R.drawable.ic_circle_selector,R.drawable.ic_circle_unselector)
        circleView.isShowIndicator(true)
        circleView.setInterval(3000)
        // The pager is typed Any, so each page object is cast back to BannerBean to load its pic
        // into the page's ImageView.
        circleView.setPages(list) { iv, banner -> setCenterCrop(mContext!!, (banner as BannerBean).pic, iv) }
        circleView.setOnPageClickListener(object : CircleViewPager.OnPageClickListener {
            override fun onPageClick(position: Int) {
                val intent = Intent(mContext, BaseWebActivity::class.java)
                // position indexes the same list given to setPages, so the title and url come from
                // the tapped banner.
                intent.putExtra("title",  list[position].name)
                intent.putExtra("url", list[position].url)
                mContext?.startActivity(intent)
            }
        })
    }

    /**
     * No work on start; each request runs only when its method is called explicitly.
     */
    override fun start() {
    }

}
