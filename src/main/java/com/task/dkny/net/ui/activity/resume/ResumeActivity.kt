/*
 * Shows and edits the user's profile. On start it fetches an option catalogue, then the saved
 * profile, fills the views and turns the profile's display labels back into option codes held in
 * setbean. Taps on choice fields open one shared options picker or one shared date picker. A pick
 * writes the label into the tapped view and the matching code into setbean. Tags and positions are
 * edited in separate activities that receive bean and setbean and return their choices through
 * onActivityResult. Saving sends setbean codes plus raw text-field contents, then reloads the
 * profile.
 */
package com.task.dkny.net.ui.activity.resume

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.login.LoginPropertyFourActivity
import com.task.dkny.net.ui.activity.login.LoginPropertyThreeActivity
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceInfoBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSelectorTypeBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.Logger
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.dateToString
import com.task.dkny.net.utils.showToast
import kotlinx.android.synthetic.main.activity_resume.*
import java.util.Calendar

class ResumeActivity : BaseActivity() {

    /**
     * Selects which list the shared options picker reads when a choice is confirmed: 0 sex, 2
     * identity, 3 status, 4 wanted type, 5 education. Each listener that shows pickerView sets it
     * just before calling show, so the value matches the view that opened the picker.
     */
    private var type = 0
    /**
     * Single date picker shared by the age and entrance-date fields. It is null until
     * initTimePicker runs, and until then the ?. calls on it do nothing.
     */
    private var pvTime: TimePickerView? = null
    private var pickerView: OptionsPickerView<String>? = null
    /**
     * Option catalogue from getPreference. setPreference maps profile labels to codes through it,
     * and it is passed to the tag and position screens.
     */
    private var bean: LoginPreferenceBean? = null
    /**
     * Codes to be saved. It stays null until setPreference builds it from a loaded profile. Picker
     * and result handlers write into it with ?., so choices made while it is null change only the
     * on-screen text.
     */
    private var setbean: LoginSetPreferenceBean? = null

    /**
     * Each dataX list pairs with its dataXString list by index. The picker shows the string list,
     * and its listener reads the bean at the same option1 index, so both lists must be filled in
     * the same order.
     */
    private var dataSex: ArrayList<LoginSelectorTypeBean> = ArrayList<LoginSelectorTypeBean>()
    private var dataIdentity: ArrayList<LoginSelectorTypeBean> = ArrayList<LoginSelectorTypeBean>()
    private var dataStatus: ArrayList<LoginSelectorTypeBean> = ArrayList<LoginSelectorTypeBean>()
    private var dataType: ArrayList<LoginSelectorTypeBean> = ArrayList<LoginSelectorTypeBean>()
    private var dataEducation: ArrayList<LoginSelectorTypeBean> = ArrayList<LoginSelectorTypeBean>()
    private var dataSexString: ArrayList<String> = ArrayList<String>()
    private var dataIdentityString: ArrayList<String> = ArrayList<String>()
    private var dataStatusString: ArrayList<String> = ArrayList<String>()
    private var dataTypeString: ArrayList<String> = ArrayList<String>()
    private var dataEducationString: ArrayList<String> = ArrayList<String>()


    override fun provideContentViewId(): Int {
        return R.layout.activity_resume
    }


    /**
     * Both pickers are built before any data is requested. getPreference then starts the
     * catalogue-then-profile load chain.
     */
    override fun initView() {
        base_title.text = "个人资料"
        initPicker()
        initTimePicker()
        getPreference()

    }

    /**
     * Fills the parallel label and bean lists used by the options picker and by setPreference's
     * education lookup.
     */
    override fun initData() {
        initSex()
        initIdentity()
        initStatus()
        initType()
        initEducation()
    }

    private fun initSex() {
        dataSexString.add("男")
        dataSexString.add("女")
        dataSex.add(LoginSelectorTypeBean("1", "男", "1"))
        dataSex.add(LoginSelectorTypeBean("1", "女", "2"))
    }

    private fun initIdentity() {
        dataIdentityString.add("学生")
        dataIdentityString.add("上班族")
        dataIdentityString.add("自由职业")
        dataIdentity.add(LoginSelectorTypeBean("1", "学生", "1"))
        dataIdentity.add(LoginSelectorTypeBean("1", "上班族", "2"))
        dataIdentity.add(LoginSelectorTypeBean("1", "自由职业", "3"))

    }

    private fun initStatus() {

        dataStatusString.add("积极找工作")
        dataStatusString.add("随便看看")
        dataStatus.add(LoginSelectorTypeBean("1", "积极找工作", "1"))
        dataStatus.add(LoginSelectorTypeBean("1", "随便看看", "2"))
    }

    private fun initType() {

        dataTypeString.add("我想找长期稳定工作")
        dataTypeString.add("我想找短期兼职工作")
        dataTypeString.add("我想在家赚钱")
        dataTypeString.add("什么工作都行")
        dataType.add(LoginSelectorTypeBean("1", "我想找长期稳定工作", "1"))
        dataType.add(LoginSelectorTypeBean("1", "我想找短期兼职工作", "2"))
        dataType.add(LoginSelectorTypeBean("1", "我想在家赚钱", "3"))
        dataType.add(LoginSelectorTypeBean("1", "什么工作都行", "4"))

    }

    private fun initEducation() {
        dataEducationString.add("小学")
        dataEducationString.add("初中")
        dataEducationString.add("高中")
        dataEducationString.add("中专")
        dataEducationString.add("本科")
        dataEducationString.add("硕士")
        dataEducationString.add("博士")
        dataEducationString.add("博士以上")

        // Education codes run "1" to "8" in list order, so picker index option1 maps to code
        // option1 + 1. For example, index 4 gives code "5".
        dataEducation.add(LoginSelectorTypeBean("1", "小学", "1"))
        dataEducation.add(LoginSelectorTypeBean("1", "初中", "2"))
        dataEducation.add(LoginSelectorTypeBean("1", "高中", "3"))
        dataEducation.add(LoginSelectorTypeBean("1", "中专", "4"))
        dataEducation.add(LoginSelectorTypeBean("1", "本科", "5"))
        dataEducation.add(LoginSelectorTypeBean("1", "硕士", "6"))
        dataEducation.add(LoginSelectorTypeBean("1", "博士", "7"))
        dataEducation.add(LoginSelectorTypeBean("1", "博士以上", "8"))

    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
        resume_btn.setOnClickListener {
            updatePreference()
        }
        resume_sex.setOnClickListener {
            type = 0
            pickerView?.setPicker(dataSexString)
            pickerView?.show(it)
        }
        resume_age.setOnClickListener {
            // Age and entrance date share pvTime. The picked date text goes to whichever view
            // opened it, and only the age field's is stored as setbean.birthday.
            pvTime?.show(it)
        }
        resume_identity.setOnClickListener {
            type = 2
            pickerView?.setPicker(dataIdentityString)
            pickerView?.show(it)
        }
        resume_status.setOnClickListener {
            type = 3
            pickerView?.setPicker(dataStatusString)
            pickerView?.show(it)
        }
        resume_type.setOnClickListener {
            type = 4
            pickerView?.setPicker(dataTypeString)
            pickerView?.show(it)
        }
        // The sub-screen gets the catalogue and the current codes. onActivityResult matches on the
        // result code, not the request code passed here. So this screen must finish with result
        // code 101 for tags, and the position screen below with 102.
        resume_tag.setOnClickListener {
            var intent = Intent(this, LoginPropertyThreeActivity::class.java)
            intent.putExtra("set", "set")
            intent.putExtra("bean", bean)
            intent.putExtra("setbean", setbean)
            startActivityForResult(intent, 101)
        }
        resume_position.setOnClickListener {
            var intent = Intent(this, LoginPropertyFourActivity::class.java)
            intent.putExtra("set", "set")
            intent.putExtra("bean", bean)
            intent.putExtra("setbean", setbean)
            startActivityForResult(intent, 102)
        }
        resume_school.setOnClickListener {
            // Entrance date uses the same date picker. No type is set because the date listener
            // acts on the tapped view, not on type.
            pvTime?.show(it)
        }
        resume_education.setOnClickListener {
            type = 5
            pickerView?.setPicker(dataEducationString)
            pickerView?.show(it)
        }


    }

    /**
     * 初始化选项选择器
     */
    fun initPicker() {
        // One picker instance serves five fields: setPicker swaps its items on each tap, and the
        // view passed to show comes back here as v, cast to TextView. Example: tapping
        // resume_education sets type 5; choosing the fifth row gives option1 4, so the view shows
        // that row's label and setbean.education becomes "5". option2 and option3 are unused
        // because only one list is set.
        pickerView =
            OptionsPickerBuilder(this@ResumeActivity, OnOptionsSelectListener { option1, option2, option3, v -> //返回的分别是三个级别的选中位置
                when (type) {
                    0 -> {
                        (v as TextView).text = dataSex[option1].label
                        setbean?.sex = dataSex[option1].value
                    }
                    2 -> {
                        (v as TextView).text = dataIdentity[option1].label
                        setbean?.identity_type = dataIdentity[option1].value
                    }
                    3 -> {
                        (v as TextView).text = dataStatus[option1].label
                        setbean?.jobStatusOptions = dataStatus[option1].value
                    }
                    4 -> {
                        (v as TextView).text = dataType[option1].label
                        setbean?.positionTypeOptions = dataType[option1].value
                    }
                    5 -> {
                        (v as TextView).text = dataEducation[option1].label
                        setbean?.education = dataEducation[option1].value
                    }
                    else -> {
                    }
                }

            })
                .setOptionsSelectChangeListener({ _, _, _ ->
                })
                .setSubmitText("确定") //确认按钮文字
                .setCancelText("取消") //取消按钮文字
                .setTitleText("选择") //标题
                .setSubCalSize(18) //确定和取消文字大小
                .setTitleSize(20) //标题文字大小
                .setContentTextSize(16) //设置滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false) //循环与否
                .setSelectOptions(0, 0) //设置默认选中项
                .setOutSideCancelable(false) //点击外部dismiss default true
                .isDialog(false) //是否显示为对话框样式
                .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                .build()

    }

    private fun initTimePicker() {
        // Three separate Calendar instances hold the initial date and the allowed range. Each
        // starts from the current time, and only its date fields are then overwritten.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar's indexed set takes year, zero-based month and day.
        startDate[1950, Calendar.JANUARY] = 1
        endDate[2050, Calendar.NOVEMBER] = 17

        selectedDate[2021, Calendar.FEBRUARY] = 1
        /**
         * 注意事项：
         * 因为系统Calendar的月份 是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         * setType()内的参数，传入的是一个boolean数组，
         * 如果我们传入的是boolean mode[] = {true true true false false false}，
         * 那么在页面上就显示 年月日,如果是[true, false, false, false, false, false] 就只显示年,
         */  //时间选择器
        pvTime =
            TimePickerBuilder(this@ResumeActivity, OnTimeSelectListener { date, v ->
                val str = dateToString(date)
                (v as TextView).text = str
                // The formatted date string is stored unchanged, so its format is whatever
                // dateToString returns. The entrance date is sent from resume_school's text.
                if (v === resume_age) setbean?.birthday = str
            })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                    )
                )
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("选择")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK).setDate(selectedDate)
                .setRangDate(
                    startDate,
                    endDate
                ) //分别对应年月日时分秒，请注意这个前提是Type 都为true,若Type 既有false也有true ，则排序分别按 true 的顺序，
                // 比如 [false,true,false,true,true,true] 则 label 分别对应 分别是 "","月","","分","秒","".
                .setLabel(
                    "年",
                    "月",
                    "日",
                    "时",
                    "分",
                    "秒"
                )
                .isCenterLabel(false)
                .build()
    }

    private fun getPreferenceInfo() {
        //获取简历
        val params = LinkedHashMap<String, String>()
        // The !! throws if App.instance is null or the call returns null. Every field is filled
        // from the server's display text, and setbean is then derived from that same text.
        applySchedulers(App.instance?.getPreferenceInfoTwo(params)!!)
            .subscribe(object :
                HttpObserver<BaseResponseEntity<LoginPreferenceInfoBean>>(this, true) {
                override fun success(t: BaseResponseEntity<LoginPreferenceInfoBean>) {
                    resume_name.setText(t.data.name)
                    resume_school_name.setText(t.data.school)
                    // Only non-empty server texts overwrite these two fields, so empty values
                    // leave whatever the fields already hold.
                    if (t.data.educationExperience.isNotEmpty()) {
                        resume_introduce.setText(t.data.educationExperience)
                    }
                    if (t.data.introduce.isNotEmpty()) {
                        resume_other.setText(t.data.introduce)
                    }
                    if (t.data.sex.isEmpty()) {
                        // An empty sex is recorded in shared storage under the key "sex" as "-1".
                        // commit writes synchronously.
                        App.EDIT?.putString("sex", "-1")?.commit()
                    }

                    resume_sex.text = t.data.sex
                    resume_identity.text = t.data.identityType
                    resume_age.text = t.data.birthday
                    resume_status.text = t.data.wantedStatus
                    resume_tag.text = t.data.tag
                    resume_type.text = t.data.wantedType
                    resume_school.text = t.data.entranceDate
                    resume_position.text = t.data.positionIds
                    resume_phone.text = t.data.phone
                    resume_education.text = t.data.education
                    // Runs after every field is filled, including after each successful save, so
                    // setbean is rebuilt from server data and picks not yet saved are replaced.
                    setPreference(t)

                }
            })
    }


    //获取偏好信息
    private fun getPreference() {
        val params = LinkedHashMap<String, String>()
        applySchedulers(App.instance?.getPreference(params)!!)
            .subscribe(object :
                HttpObserver<BaseResponseEntity<LoginPreferenceBean>>(this, true) {
                override fun success(t: BaseResponseEntity<LoginPreferenceBean>) {
                    bean = t.data
                    // The profile request is started only here, after bean is stored, because
                    // setPreference dereferences bean with !!.
                    getPreferenceInfo()
                }
            })

    }

    //保存简历
    private fun updatePreference() {
        // A save only goes through after the profile load has built setbean; before that, or after
        // a failed load, the tap is ignored.
        if (setbean == null) return
        // The LinkedHashMap keeps keys in insertion order. Codes come from setbean, while name,
        // school, texts and the entrance date come straight from the views.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["introduce"] = resume_other.text.toString()
        // Each !! throws if that setbean field is null.
        params["sex"] = setbean?.sex!!
        params["identity_type"] = setbean?.identity_type!!
        params["birthday"] = setbean?.birthday!!
        params["name"] = resume_name.text.toString()
        params["education"] = setbean?.education!!
        params["tag"] = setbean?.tagOptions!!
        params["education_experience"] = resume_introduce.text.toString()
        params["wanted_type"] = setbean?.positionTypeOptions!!
        params["school"] = resume_school_name.text.toString()
        params["entrance_date"] = resume_school.text.toString()
        params["wanted_status"] = setbean?.jobStatusOptions.toString()
        params["position_ids"] = setbean?.category!!
        // These two values are fixed and sent unchanged on every save, whatever the user entered.
        params["introduction"] = "11111"
        params["headimgurl"] = "https://cdn.example/logo/logo.png"
        applySchedulers(App.instance?.updatePreference(params)!!)
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this, true) {
                override fun success(t: BaseResponseEntity<List<String>>) {
                    // Reloading after a save refreshes all fields and rebuilds setbean from the
                    // stored values.
                    getPreferenceInfo()
                    showToast(this@ResumeActivity, "简历修改成功")
                }
            })


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches on resultCode, not requestCode: the tag and position screens signal which field
        // changed through the code they finish with. Any other result code, including a cancel,
        // changes nothing.
        if (resultCode == 101) {
            if (data != null) {
                // The !! throws if the reply lacks a "setbean" extra. Only the tag codes are
                // copied; every other setbean field keeps its current pick, and nothing is stored
                // if setbean is still null.
                val returnedBean = data.getParcelableExtra<LoginSetPreferenceBean?>("setbean")
                val tv = data.getStringExtra("tv")
                resume_tag.text = tv
                setbean?.tagOptions = returnedBean!!.tagOptions
            }
        } else if (resultCode == 102) {
            if (data != null) {
                val returnedBean = data.getParcelableExtra<LoginSetPreferenceBean?>("setbean")
                val tv = data.getStringExtra("tv")
                resume_position.text = tv
                // Likewise, only category is copied back from the position screen.
                setbean?.category = returnedBean!!.category
            }


        }

    }

    /**
     * Reverses the pickers: turns the profile's display labels into the codes the save request
     * uses, and replaces setbean with them.
     */
    private fun setPreference(t: BaseResponseEntity<LoginPreferenceInfoBean>) {

        // Each mapping checks only known labels and sends everything else to the last code. So an
        // empty or unknown sex gives "2", status "2", identity "3" and wanted type "4".
        val sex = if (t.data.sex == "男") "1" else "2"
        val jobStatusOptions = if (t.data.wantedStatus == "积极找工作") "1" else "2"
        var identity_type: String = when (t.data.identityType) {
            "学生" -> "1"
            "上班族" -> "2"
            else -> "3"
        }
        var positionTypeOptions: String = when (t.data.wantedType) {
            "我想找长期稳定工作" -> "1"
            "我想找短期兼职工作" -> "2"
            "我想在家赚钱" -> "3"
            else -> "4"
        }

        // Tags keep every catalogue option whose label occurs anywhere in the profile's tag text,
        // found by substring search, in catalogue order. Example: if options valued 3 and 7 match,
        // sb becomes "3,7," and is trimmed to "3,7". A null tag text gives null == -1, which is
        // false, so all options are kept.
        val sb = StringBuffer()
        // The !! throws if the field bean or its option lists are null.
        for (option in bean?.tagOptions!!) {
            if (t.data.tag?.indexOf(option.label.toString()) == -1) {
                continue
            }
            sb.append(option.value + ",")
        }
        val sb_category = StringBuffer()
        // Positions are matched the same way against both the online and offline lists, and
        // collected into one comma-separated string.
        for (option in bean?.category?.online!!) {
            if (t.data.positionIds?.indexOf(option.label.toString()) == -1) {
                continue
            }
            sb_category.append(option.value.toString() + ",")
        }
        for (option in bean?.category?.offline!!) {
            if (t.data.positionIds?.indexOf(option.label.toString()) == -1) {
                continue
            }
            sb_category.append(option.value.toString() + ",")
        }
        // If no position label matches, category stays "8"; otherwise the trailing comma is cut.
        var category = "8"
        if (sb_category.length > 0) {
            category = sb_category.toString().substring(0, sb_category.toString().length - 1)
            Logger.e("setPreference", sb.toString() + "---------" + sb_category.toString())
        }
        // 去掉末尾的逗号
        val tagOptions = if (sb.length > 0) sb.toString().substring(0, sb.toString().length - 1) else sb.toString()
        Logger.e("setPreference", tagOptions + "---------" + category)

        // Arguments are positional. The education code is the value of the first dataEducation
        // entry whose label equals the profile text, else "1". That lookup depends on initData
        // having filled dataEducation.
        setbean = LoginSetPreferenceBean(
            t.data.birthday,
            sex,
            identity_type,
            jobStatusOptions,
            positionTypeOptions,
            tagOptions,
            category,
            dataEducation.firstOrNull { it.label == t.data.education }?.value ?: "1",
            t.data.name
        )


    }


}
