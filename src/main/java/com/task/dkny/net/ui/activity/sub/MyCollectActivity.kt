/*
 * Shows the user's saved jobs as a paged list with pull-to-refresh, and lets each entry be toggled
 * on or off the saved set. initData binds a RecyclerView adapter to the shared data list and
 * requests the first page. The refresh and load-more listeners both call getCollectList again. Its
 * success handler merges the page into data, takes pageno from the server's nextPage, and updates
 * the empty view and refresh indicators through selectorV2G. setCollect only flips the tapped
 * button's state and text; it does not change the list.
 */
package com.task.dkny.net.ui.activity.sub

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.sub.bean.CollectListBean
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.wiget.DrawableTextView

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MyCollectActivity : BaseActivity() {
    override fun provideContentViewId() =R.layout.base_layout
    /**
     * The adapter keeps this same list instance, so pages are added and cleared in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var data = arrayListOf<CollectListBean.Data>()
    /**
     * Page to request next; 1 means the next successful fetch replaces the list, and after each
     * success it holds the server's nextPage.
     */
    private var pageno = 1
    override fun initView() {
        findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
        findViewById<TextView>(R.id.base_title).text="我的收藏"
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.base_rv)?.layoutManager= LinearLayoutManager(this)
        // The adapter is installed before getCollectList below, because the fetch's success
        // handler dereferences it with !! to refresh the rows.
        findViewById<RecyclerView>(R.id.base_rv)?.adapter=object : CommonAdapter<CollectListBean.Data>(
            this,R.layout.item_my_collect,data){
            override fun convert(holder: ViewHolder?, t: CollectListBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.my_collect_title)?.text=t!!.job.title
                holder?.getView<TextView>(R.id.my_collect_money)?.text=t.job.price
                // Maps the numeric settlement type to a label, so 2 gives "周结"; any value outside
                // 1 to 4 falls to the default label.
                holder?.getView<TextView>(R.id.my_collect_time)?.text= when(t.job.settleType){
                    1->{"日结"}
                    2->{"周结"}
                    3->{"月结"}
                    4->{"完工结"}
                    else->{"其他方式"}
                }
                // Every listed job is saved, so a rebound row starts unselected, whatever it showed before.
                holder?.getView<TextView>(R.id.my_collect_btn)?.isSelected=false
                holder?.getView<TextView>(R.id.my_collect_btn)?.text="取消收藏"
                // Listeners are set again on every bind, so a recycled row always opens and
                // toggles the job it currently shows.
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent=Intent(this@MyCollectActivity,SubTaskInfoActivity::class.java)
                        // The detail screen receives the job id under the "id" extra.
                        intent.putExtra("id",t.job.id)
                        startActivity(intent)
                    }
                })
                holder?.getView<TextView>(R.id.my_collect_btn)?.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        setCollect(t.job.id.toString(), v!!)
                    }
                })
            }
        }
        getCollectList()
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.base_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 makes the success handler clear the old rows before adding the
                // first page.
                pageno=1
                getCollectList()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // a page number of 1 or 0 means there is no further page to load
                if (pageno==1||pageno==0){
                    findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishLoadMore(false)
                }else{
                    getCollectList()
                }
            }
        })
    }

    fun setCollect(id:String,view: View) {

        var tv=view as TextView
        var paramsMap= mutableMapOf<String,String>()
        paramsMap.put("id",id)
        // The request sends only the job id; the toggle direction is decided locally from the
        // view's selected state, not read from the response.
        App.instance?.setCollect(paramsMap)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this){
                override fun success(t: BaseResponseEntity<List<String>>) {
                    // Selection is flipped only inside the success callback, after the server
                    // answers.
                    tv.isSelected=!tv.isSelected
                    if (tv.isSelected){
                        tv.text="收藏"
                    }else{
                        tv.text="取消收藏"
                    }

                }
            })
    }

    private fun getCollectList(){
        var paramsMap= mutableMapOf<String,String>()
        paramsMap.put("pageno",pageno.toString())
        App.instance?.getCollectList(paramsMap)!!.applySchedulers()
        .subscribe(object : HttpObserver<BaseResponseEntity<CollectListBean>>(this){
            override fun success(t: BaseResponseEntity<CollectListBean>) {
                // Page 1 replaces the list, on the first load or on pull-to-refresh, and later
                // pages append. For example, a response with nextPage 3 after page 2 makes the
                // next load-more request page 3, while nextPage 0 or 1 stops load-more.
                if (pageno==1){
                    data.clear()
                }
                data.addAll(t.data.data)
                pageno=t.data.nextPage
                selectorV2G(true)
                findViewById<RecyclerView>(R.id.base_rv)?.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                selectorV2G(false)
            }
        })
    }

    /**
     * Called after every fetch. With no rows it shows the empty view and hides the refresh layout,
     * otherwise the reverse; isSuccess reports success or failure to both indicators.
     */
    private fun selectorV2G(isSuccess:Boolean){

        if (data.isEmpty()){
            findViewById<DrawableTextView>(R.id.base_bg)?.visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.visibility = View.GONE
        }else{
            findViewById<DrawableTextView>(R.id.base_bg)?.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.visibility = View.VISIBLE
        }
        // Both refresh and load-more are finished because the same fetch serves either gesture,
        // and this method does not know which one started it.
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishRefresh(isSuccess)
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishLoadMore(isSuccess)

    }
}
