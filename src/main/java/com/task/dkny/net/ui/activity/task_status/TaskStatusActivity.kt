/*
 * Hosts four task-list fragments in one container and switches between them from four status tabs.
 * initView reads the "type" extra ("0" to "3") to add the first fragment and mark its tab, and
 * initListener wires the back button and the tab clicks. Each fragment is created only when its
 * tab is first needed, is kept in its field, and is afterwards only hidden or shown, so it keeps
 * its state across tab switches. initStatus and hideAllFragment run before each selection, so
 * exactly one tab is selected and one fragment is visible.
 */
package com.task.dkny.net.ui.activity.task_status

import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseActivity

class TaskStatusActivity : BaseActivity() {

    /**
     * Each field holds one tab's fragment once it has been created; null means that tab has never
     * been opened, and the click handlers use this to choose between add and show.
     */
    private var allFragment: TaskAllFragment?=null
    private var ybmFragment:TaskYbmFragment?=null
    private var ylqFragment:TaskYlqFragment?=null
    private var ywcFragment:TaskYwcFragment?=null

    override fun initView() {
        val base_title = findViewById<TextView>(R.id.base_title)
        base_title.text ="我的收藏"

        // Fragments the manager restored after a recreation have no field, so they are removed
        // and the tab's fragment is added again below.
        supportFragmentManager.fragments.filter { it.id == R.id.payment_fl }.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // A missing extra, or any value other than "0" to "3", adds no fragment and selects no
        // tab, so the container stays empty until a tab is clicked.
        val type = intent.getStringExtra("type")
        if(type!=null){
            when(type){
                "0"->{
                    allFragment = TaskAllFragment()
                    // The fragment is already stored in its field, so a later click on this tab
                    // finds it non-null and shows it instead of adding a second copy.
                    supportFragmentManager.beginTransaction().add(R.id.payment_fl,allFragment!!).commit()
                    initStatus()
                    findViewById<TextView>(R.id.status_all).setSelected(true)
                }
                "1"->{
                    ybmFragment = TaskYbmFragment()
                    supportFragmentManager.beginTransaction().add(R.id.payment_fl,ybmFragment!!).commit()
                    initStatus()
                    findViewById<TextView>(R.id.status_ybm).setSelected(true)
                }
                "2"->{
                    ylqFragment = TaskYlqFragment()
                    supportFragmentManager.beginTransaction().add(R.id.payment_fl,ylqFragment!!).commit()
                    initStatus()
                    findViewById<TextView>(R.id.status_ylq).setSelected(true)
                }
                "3"->{
                    ywcFragment = TaskYwcFragment()
                    supportFragmentManager.beginTransaction().add(R.id.payment_fl,ywcFragment!!).commit()
                    initStatus()
                    findViewById<TextView>(R.id.status_ywc).setSelected(true)
                }
            }
        }

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               finish()
            }
        })

        findViewById<TextView>(R.id.status_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initStatus()
                findViewById<TextView>(R.id.status_all).setSelected(true)
                val beginTransaction = supportFragmentManager.beginTransaction()
                // Every existing fragment is hidden first, and the chosen one is then added or
                // shown in the same transaction, so only the chosen fragment is visible once it
                // commits. For example, going from the first tab to the second hides the first
                // fragment and, on the second tab's first visit, adds its fragment.
                hideAllFragment(beginTransaction)

                if (allFragment==null){
                    allFragment = TaskAllFragment()
                    beginTransaction.add(R.id.payment_fl,allFragment!!)
                }else{
                    beginTransaction.show(allFragment!!)
                }
                beginTransaction.commit()
            }
        })

        findViewById<TextView>(R.id.status_ybm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initStatus()
                findViewById<TextView>(R.id.status_ybm).setSelected(true)
                val beginTransaction = supportFragmentManager.beginTransaction()
                hideAllFragment(beginTransaction)
                if (ybmFragment==null){
                    ybmFragment = TaskYbmFragment()
                    beginTransaction.add(R.id.payment_fl,ybmFragment!!)
                }else{
                    beginTransaction.show(ybmFragment!!)
                }
                beginTransaction.commit()
            }
        })
        findViewById<TextView>(R.id.status_ylq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initStatus()
                findViewById<TextView>(R.id.status_ylq).setSelected(true)
                val beginTransaction = supportFragmentManager.beginTransaction()
                hideAllFragment(beginTransaction)
                if (ylqFragment==null){
                    ylqFragment = TaskYlqFragment()
                    beginTransaction.add(R.id.payment_fl,ylqFragment!!)
                }else{
                    beginTransaction.show(ylqFragment!!)
                }
                beginTransaction.commit()
            }
        })
        findViewById<TextView>(R.id.status_ywc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initStatus()
                findViewById<TextView>(R.id.status_ywc).setSelected(true)
                val beginTransaction = supportFragmentManager.beginTransaction()
                hideAllFragment(beginTransaction)
                if (ywcFragment==null){
                    ywcFragment = TaskYwcFragment()
                    beginTransaction.add(R.id.payment_fl,ywcFragment!!)
                }else{
                    beginTransaction.show(ywcFragment!!)
                }
                beginTransaction.commit()
            }
        })
    }

    /**
     * Clears the selected state of all four tabs; each caller then selects one, so only the
     * current tab shows as selected.
     */
    private fun initStatus(){
        findViewById<TextView>(R.id.status_all).setSelected(false)
        findViewById<TextView>(R.id.status_ybm).setSelected(false)
        findViewById<TextView>(R.id.status_ylq).setSelected(false)
        findViewById<TextView>(R.id.status_ywc).setSelected(false)
    }

    /**
     * Queues a hide for every fragment created so far into the caller's transaction without
     * committing it, so the caller can add or show the chosen fragment in that same transaction.
     */
    private fun hideAllFragment(beginTransaction: FragmentTransaction){
        if (allFragment!=null){
            beginTransaction.hide(allFragment!!)
        }
        if (ybmFragment!=null){
            beginTransaction.hide(ybmFragment!!)
        }
        if (ylqFragment!=null){
            beginTransaction.hide(ylqFragment!!)
        }
        if (ywcFragment!=null){
            beginTransaction.hide(ywcFragment!!)
        }
    }

    /**
     * The activity loads no data of its own.
     */
    override fun initData() {
    }

    /**
     * The layout must contain base_title, base_back, the four status tabs and the payment_fl
     * container that are looked up above.
     */
    override fun provideContentViewId(): Int {
        return R.layout.activity_task_status
    }
}
