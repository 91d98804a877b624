/*
 * Shows two tab fragments inside receiptor_framelayout and switches between them by hiding one and
 * adding or showing the other, so each fragment is built once and keeps its state. initView
 * creates both fragments and opens on MyDistrictFragment. Taps on the tabs go through onClick to
 * setState, which resets both tabs, swaps the fragment, then highlights the chosen tab.
 * currentFragment records what is on screen and is updated by each swap.
 */
package cn.solnedex.activity.receiptor

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.receiptor.DistrictFragment
import cn.solnedex.fragment.receiptor.MyDistrictFragment
import cn.solnedex.util.OpenActManager

class ReceiptorActivity : BaseActivity(), View.OnClickListener {
    private var districtFragment: DistrictFragment? = null
    private var myDistrictFragment: MyDistrictFragment? = null
    /**
     * Fragment now shown in receiptor_framelayout; null until the first startFragmentAdd call adds
     * one.
     */
    private var currentFragment: Fragment? = null

    /**
     * 重置字体颜色和加粗属性
     */
    private fun clearState() {
        (findViewById<TextView>(R.id.receiptor_tv1)).setTextColor(resources.getColor(R.color.text_gray_9))
        (findViewById<TextView>(R.id.receiptor_tv2)).setTextColor(resources.getColor(R.color.text_gray_9))
        (findViewById<TextView>(R.id.receiptor_tv1)).paint.isFakeBoldText =
            false
        (findViewById<TextView>(R.id.receiptor_tv2)).paint.isFakeBoldText =
            false
    }

    /**
     * 切换tab
     */
    private fun initTabSelected(position: Int) {
        // Position 1 picks myDistrictFragment and any other value picks districtFragment. The null
        // checks make this do nothing before initView has created the fragments.
        when (position) {
            1 -> {
                myDistrictFragment?.let {
                    startFragmentAdd(myDistrictFragment!!)
                }
            }
            else -> {
                districtFragment?.let {
                    startFragmentAdd(districtFragment!!)
                }
            }
        }
    }

    /**
     * 切换显示隐藏fragment，防止重复加载
     */
    private fun startFragmentAdd(f: Fragment) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // On the first call the fragment is only added. Setting currentFragment here makes the
        // check below false, so this transaction is not committed twice.
        if (currentFragment == null) {
            ft.add(R.id.receiptor_framelayout, f).commit()
            currentFragment = f
        }
        // If the same fragment is asked for again, nothing is committed. Example: the screen
        // starts on MyDistrictFragment; tapping tab 1 adds districtFragment because it is not yet
        // added; tapping tab 2 only shows MyDistrictFragment again, since hiding kept it.
        if (currentFragment !== f) {
            if (!f.isAdded) {
                ft.hide(currentFragment!!).add(R.id.receiptor_framelayout, f).commit()
            } else {
                ft.hide(currentFragment!!).show(f).commit()
            }
            currentFragment = f
        }
    }

    override fun getResourceId(): Int = R.layout.activity_receiptor

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "加权分红"
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.title_top_tv_right).apply {
            visibility = View.VISIBLE
            text = "加权伙伴"
        }
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(this@ReceiptorActivity, MyDistrictActivity::class.java)
            }
        })
        findViewById<TextView>(R.id.receiptor_tv1).setOnClickListener(this)
        findViewById<TextView>(R.id.receiptor_tv2).setOnClickListener(this)
        districtFragment = DistrictFragment()
        myDistrictFragment = MyDistrictFragment()
        // Opens on the second tab. Tab text styling is set only by setState, not here.
        initTabSelected(1)
    }


    /**
     * Clears both tabs first, so only the chosen one ends up dark and bold: 0 is receiptor_tv1 and
     * 1 is receiptor_tv2.
     */
    private fun setState(position: Int) {
        clearState()
        initTabSelected(position)
        when (position) {
            0 -> {
                (findViewById<TextView>(R.id.receiptor_tv1)).setTextColor(resources.getColor(R.color.text_black_2))
                (findViewById<TextView>(R.id.receiptor_tv1)).paint.isFakeBoldText =
                    true
            }
            1 -> {
                (findViewById<TextView>(R.id.receiptor_tv2)).setTextColor(resources.getColor(R.color.text_black_2))
                (findViewById<TextView>(R.id.receiptor_tv2)).paint.isFakeBoldText =
                    true
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.receiptor_tv1 -> {
                setState(0)
            }
            R.id.receiptor_tv2 -> {
                setState(1)
            }
            R.id.title_top_tv_back -> {
                finish()
            }
        }
    }
}
