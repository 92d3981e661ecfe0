/*
 * Lets the user pick up to three categories from two grids, filled from the online and offline
 * options of the passed preference bean, and then either returns the choice or submits the whole
 * profile. initView reads the intent extras and fills dataTop, dataBottom and dataSelector.
 * initData binds each list to a three-column grid whose item clicks flip flag and keep
 * dataSelector in step. The button handler in initListener checks the flags. In "set" mode it
 * returns the joined names and positions with result code 102; otherwise updatePreference sends the
 * profile map and opens MainActivity on success.
 */
package com.task.dkny.net.ui.activity.login

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSelectorBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_login_property_four.*

class LoginPropertyFourActivity : BaseActivity() {

    override fun initListener() {
        login_four_btn.setOnClickListener {
            // dataSelector only serves this quick emptiness check; the actual count below comes
            // from the flags of both grid lists.
            if (dataSelector.isEmpty()) {
                showToast(this, "最少选一个")
                return@setOnClickListener
            }
            val list = ArrayList<LoginSelectorBean>()
            list.addAll(dataTop)
            list.addAll(dataBottom)
            // Unflagged items are removed in place through the iterator, so the list keeps the
            // selected items of the top grid, then the bottom grid, each in grid order.
            list.iterator().run {
                while (this.hasNext()) {
                    if (!this.next().flag) {
                        this.remove()
                    }
                }
            }
            // More than three selections blocks the submit; the grid flags stay as they are, so
            // the user can deselect and press again.
            if (list.size > 3) {
                list.clear()
                showToast(this, "最多选择3个")
                return@setOnClickListener
            }
            val nameBuffer: StringBuffer = StringBuffer()
            val positionBuffer: StringBuffer = StringBuffer()
            // i counts from 1 so only the last item gets no trailing comma: names A and B with
            // positions 4 and 7 give "A,B" and "4,7".
            var i = 1
            list.forEach {
                if (i == list.size){
                    nameBuffer.append(it.name)
                    positionBuffer.append(it.position)
                }else {
                    nameBuffer.append("${it.name},")
                    positionBuffer.append("${it.position},")
                }
                i ++
            }
            // If setbean is null, no category is stored, but the name text is still kept for the
            // result.
            setbean?.category = positionBuffer.toString()
            stringBufferTv = nameBuffer.toString()

            // type comes from the "set" intent extra in initView; any other value, including the
            // default "update", sends the profile to the server instead.
            if (type == "set") {
                val intent = Intent()
                intent.putExtra("setbean", setbean)
                intent.putExtra("tv", stringBufferTv)
                setResult(102, intent)
                finish()
            } else {
                updatePreference()
            }


        }
    }

    private var stringBufferTv = "";
    // Builds the request from setbean fields; each !! throws if setbean or that field is null, so
    // the caller must pass a complete setbean.
    private fun updatePreference() {


        val params: MutableMap<String, String> = mutableMapOf()
        params["introduce"] = "一句话介绍一下自己吧"
        params["sex"] = setbean?.sex!!
        params["identity_type"] = setbean?.identity_type!!
        params["birthday"] = setbean?.birthday!!
        params["name"] = setbean?.name!!
        params["education"] ="3"
        params["tag"] = setbean?.tagOptions!!
        params["education_experience"] = ""
        params["wanted_type"] = setbean?.positionTypeOptions!!
        params["school"] = ""
        params["entrance_date"] = ""
        // toString is used here instead of !!, so a null yields the text "null" rather than
        // throwing.
        params["wanted_status"] =setbean?.jobStatusOptions.toString()
        params["position_ids"] = setbean?.category!!
        params["introduction"] = "11111"
        params["headimgurl"] = "https://static.example/logo/app_logo.png"


        App.instance?.updatePreference(params)!!.applySchedulers().subscribe(object :HttpObserver<BaseResponseEntity<List<String>>>(this,true){
            override fun success(t: BaseResponseEntity<List<String>>) {
                // On success this activity is replaced by MainActivity, so back navigation does
                // not return to the selection screen.
                startActivity(Intent(this@LoginPropertyFourActivity, MainActivity::class.java))
                finish()
            }



        })
    }


    // bean supplies the option labels and values, while setbean carries the user's profile and
    // receives the chosen category.
    var bean: LoginPreferenceBean? = null
    var setbean:LoginSetPreferenceBean?=null
    var type = "update"
    // dataTop and dataBottom back the two grids, and each item's flag marks selection;
    // dataSelector mirrors the selected items.
    private var dataTop = ArrayList<LoginSelectorBean>()
    private var dataBottom = ArrayList<LoginSelectorBean>()
    private var dataSelector = ArrayList<LoginSelectorBean>()
    override fun initView() {
        type = intent.getStringExtra("set")
        bean = intent.getParcelableExtra("bean")
        setbean = intent.getParcelableExtra("setbean")
        if (type == "set") {
            // Items whose value is not among the saved category's comma-separated values start
            // unselected
            bean?.category?.online!!.forEach {
                if (setbean?.category?.split(",")?.contains(it.value) == false) {
                    dataTop.add(LoginSelectorBean(it.label, it.value, false))
                } else {
                    dataTop.add(LoginSelectorBean(it.label, it.value, true))
                    // Preselected items are also added to dataSelector, so the button's emptiness
                    // check passes without any click.
                    dataSelector.add(LoginSelectorBean(it.label, it.value,true))
                }
            }
            bean?.category?.offline!!.forEach {
                if (setbean?.category?.split(",")?.contains(it.value) == false) {
                    dataBottom.add(LoginSelectorBean(it.label, it.value, false))
                } else {
                    dataBottom.add(LoginSelectorBean(it.label, it.value, true))
                    dataSelector.add(LoginSelectorBean(it.label, it.value,true))
                }
            }
        } else {
            // Outside "set" mode every option starts unselected, and dataSelector stays empty
            // until a click.
            bean?.category?.online!!.forEach {
                dataTop.add(LoginSelectorBean(it.label, it.value, false))
            }
            bean?.category?.offline!!.forEach {
                dataBottom.add(LoginSelectorBean(it.label, it.value, false))
            }
        }
    }

    override fun initData() {
        login_four_rv_top.layoutManager = GridLayoutManager(this, 3)
        login_four_rv_top.adapter = object : CommonAdapter<LoginSelectorBean>(
            this, R.layout.item_text, dataTop) {
            // convert runs for each bound row; the click handler flips the flag at the captured
            // position in dataTop and updates dataSelector, and notifyDataSetChanged rebinds so
            // isSelected follows the flag.
            override fun convert(holder: ViewHolder?, t: LoginSelectorBean?, position: Int) {
                holder?.getView<TextView>(R.id.text)?.text = t?.name
                holder?.getView<TextView>(R.id.text)?.isSelected = t?.flag!!
                holder?.itemView?.setOnClickListener {
                    if (dataTop[position].flag) {
                        dataSelector.remove(t)
                        dataTop[position].flag = false
                    } else {
                        dataTop[position].flag = true
                        dataSelector.add(t)
                    }
                    notifyDataSetChanged()
                }

            }

        }
        login_four_rv_bottom.layoutManager = GridLayoutManager(this, 3)
        login_four_rv_bottom.adapter = object : CommonAdapter<LoginSelectorBean>(
            this, R.layout.item_text, dataBottom) {
            // Works like the top grid, but on dataBottom, which holds the offline options.
            override fun convert(holder: ViewHolder?, t: LoginSelectorBean?, position: Int) {
                holder?.getView<TextView>(R.id.text)?.text = t?.name
                holder?.getView<TextView>(R.id.text)?.isSelected = t?.flag!!
                holder?.itemView?.setOnClickListener {
                    if (dataBottom[position].flag) {
                        dataSelector.remove(t)
                        dataBottom[position].flag = false
                    } else {
                        dataBottom[position].flag = true
                        dataSelector.add(t)
                    }
                    notifyDataSetChanged()
                }
            }

        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_login_property_four
    }
}
