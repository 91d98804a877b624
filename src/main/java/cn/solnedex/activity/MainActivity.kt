/*
 * MainActivity shows a bottom bar of five tabs (home, classify, a center discover tab, shop car
 * and mine) and swaps one fragment per tab inside main_viewArea. initView binds the tab views,
 * creates the five fragments, reads the starting tab from the intent, selects it and then wires
 * the listeners in addListener. Each selection goes through setTabSelection, which resets every
 * tab in clearSelection, shows the matching fragment through initTabSelected and startFragmentAdd,
 * and then highlights the chosen tab and plays its Lottie animation. The fields showTop, first and
 * init decide whether tapping home again scrolls the home fragment.
 */
package cn.solnedex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.ClassifyFragment
import cn.solnedex.fragment.HomeFragment
import cn.solnedex.fragment.MineFragment
import cn.solnedex.fragment.ShopCarFragment
import cn.solnedex.fragment.discover.DiscoverFragment
import cn.solnedex.model.enumE.MainTab

import com.airbnb.lottie.LottieAnimationView
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The four tab layouts and the center layout all use this one onClick handler.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Per setTabSelection, T1 is home, T2 classify, T3 shop car and T4 mine; the center discover
     * views are looked up with findViewById each time.
     */
    private var mainT1Layout: View? = null
    private var mainT2Layout: View? = null
    private var mainT4Layout: View? = null
    private var mainT3Layout: View? = null
    private var mainT1Image: ImageView? = null
    private var mainT2Image: ImageView? = null
    private var mainT4Image: ImageView? = null
    private var mainT3Image: ImageView? = null
    private var mainT1Text: TextView? = null
    private var mainT2Text: TextView? = null
    private var mainT4Text: TextView? = null
    private var mainT3Text: TextView? = null
    /**
     * Each fragment is created once in initView and then kept added and only hidden or shown, so
     * it keeps its state across tab switches.
     */
    private var homeFragment: HomeFragment? = null
    private var discoverFragment: DiscoverFragment? = null
    private var classifyFragment: ClassifyFragment? = null
    private var shopCarFragment: ShopCarFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Null until the first startFragmentAdd; after that, always the fragment that is shown.
     */
    private var currentFragment: Fragment? = null
    /**
     * Receives every touch the activity dispatches, before the view tree handles it.
     */
    private var fragmentTouchListener: FragmentTouchListener? = null
    private var onFragmentItemClickListener: OnFragmentItemClickListener? = null
    private var tab: MainTab? = MainTab.Home_TAB
    private var mainActivity: MainActivity? = null
    private var isScroll: Boolean = false
    /**
     * Becomes true on the first tap of a tab layout in onClick; Lottie clicks do not set it, so
     * before that a home re-tap only changes the icon and never scrolls the fragment.
     */
    private var init = false

    //是否上滑
    private var showTop = true;
    /**
     * Set back to true whenever a non-home tab is picked, so the next home selection only clears
     * it and only a repeated home selection toggles showTop. Example: the app starts on home
     * (first goes from true to false, no toggle); tapping home again flips showTop from true to
     * false and shows m_home_s_back.
     */
    private var first = true

    interface OnFragmentItemClickListener {
        fun onItemClick(showTop: Boolean)
    }

    /**
     * A fragment registers this through setFragmentOnTouchListener to get each raw MotionEvent.
     */
    interface FragmentTouchListener {
        fun onTouchEvent(event: MotionEvent)
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Called before super, so the listener sees touches even when a child view consumes them.
        fragmentTouchListener?.onTouchEvent(ev!!)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Order matters: the views must be bound before setTabSelection, because clearSelection
     * dereferences them with !!, and the fragments must exist before setTabSelection and
     * addListener use homeFragment.
     */
    override fun initView() {
        mainActivity = this
        mainT1Layout = findViewById<View>(R.id.main_t1_layout)
        mainT3Layout = findViewById<View>(R.id.main_t3_layout)
        mainT2Layout = findViewById<View>(R.id.main_t2_layout)
        mainT4Layout = findViewById<View>(R.id.main_t4_layout)

        mainT1Image = findViewById<View>(R.id.main_t1_image) as ImageView
        mainT3Image = findViewById<View>(R.id.main_t3_image) as ImageView
        mainT2Image = findViewById<View>(R.id.main_t2_image) as ImageView
        mainT4Image = findViewById<View>(R.id.main_t4_image) as ImageView

        mainT1Text = findViewById<View>(R.id.main_t1_text) as TextView
        mainT3Text = findViewById<View>(R.id.main_t3_text) as TextView
        mainT2Text = findViewById<View>(R.id.main_t2_text) as TextView
        mainT4Text = findViewById<View>(R.id.main_t4_text) as TextView
        mainT1Layout!!.setOnClickListener(this)
        mainT3Layout!!.setOnClickListener(this)
        mainT2Layout!!.setOnClickListener(this)
        mainT4Layout!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.main_center_layout).setOnClickListener(this)


        homeFragment = HomeFragment()
        discoverFragment = DiscoverFragment()
        shopCarFragment = ShopCarFragment()
        mineFragment = MineFragment()
        classifyFragment = ClassifyFragment()

        val bundle = intent.getBundleExtra("bundle");
        // If a bundle is passed, it must hold a MainTab under "tab"; the !! and the cast throw
        // otherwise.
        if (bundle != null) {
            tab = bundle.getParcelable<Parcelable>("tab")!! as MainTab
        } else {
            tab = MainTab.Home_TAB
        }
        setTabSelection(tab!!)

        addListener()
    }

    private fun addListener() {
        // Taps on the Lottie overlays select the same tabs as the layouts but go straight to
        // setTabSelection and leave init unchanged.
        findViewById<LottieAnimationView>(R.id.main_t1_image_lottie).setOnClickListener {
            setTabSelection(MainTab.Home_TAB)
        }
        findViewById<LottieAnimationView>(R.id.main_t2_image_lottie).setOnClickListener {
            setTabSelection(MainTab.CLASSIFY_TAB)
        }
        findViewById<LottieAnimationView>(R.id.main_t3_image_lottie).setOnClickListener {
            setTabSelection(MainTab.SHOP_CAR_TAB)
        }
        findViewById<LottieAnimationView>(R.id.main_t4_image_lottie).setOnClickListener {
            setTabSelection(MainTab.MINE_TAB)
        }
        // The home fragment reports its own scroll state here, which keeps showTop and the home
        // icon in sync so that the next home re-tap toggles from the right state.
        homeFragment!!.setActivityOnItemListener(object : HomeFragment.OnActivityItemClickListener {
            override fun onItemClick(showTop: Boolean) {
                this@MainActivity.showTop = showTop
                if (showTop) {
                    findViewById<ImageView>(R.id.main_t1_image).setImageResource(R.mipmap.m_home_s)
                } else {
                    findViewById<ImageView>(R.id.main_t1_image).setImageResource(R.mipmap.m_home_s_back)
                }
            }
        })
        // Lets the home fragment switch the activity to another tab.
        homeFragment!!.setActivityOnSetItemListener(object : HomeFragment.OnActivitySetItemListener {
            override fun onSetItemClick(tab: MainTab) {
                setTabSelection(tab)
            }
        })
    }


    override fun onClick(v: View) {
        // Set before the selection, so a home re-tap made here also scrolls the home fragment.
        init = true
        when (v.id) {
            R.id.main_t1_layout -> {
                setTabSelection(MainTab.Home_TAB)
            }
            R.id.main_t2_layout -> {
                setTabSelection(MainTab.CLASSIFY_TAB)
            }
            R.id.main_center_layout -> {
                setTabSelection(MainTab.DISCOVER_TAB)
            }
            R.id.main_t3_layout -> {
                setTabSelection(MainTab.SHOP_CAR_TAB)
            }
            R.id.main_t4_layout -> {
                setTabSelection(MainTab.MINE_TAB)
            }
        }
    }


    /**
     * Steps: record the tab, reset all tabs, show the fragment, then highlight. colorPrimary from
     * the theme, resolved into typedValue.data, is the text color for a selected tab.
     */
    private fun setTabSelection(tab: MainTab) {
        if (tab != MainTab.Home_TAB) {
            first = true
        }
        this.tab = tab
        clearSelection()
        initTabSelected(tab)
        val typedValue = TypedValue()
        val theme = this.theme
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        when (tab) {
            MainTab.Home_TAB -> {
                // Tapping the already selected home tab toggles the scroll position
                if (!first) {
                    showTop = !showTop
                    // Before any layout click, toggling only updates showTop and the icon below.
                    if (init) {
                        homeFragment!!.setScroll(showTop)
                    }
                }
                first = false
                // Home shows only its icon when selected; clearSelection makes the label visible
                // again.
                findViewById<TextView>(R.id.main_t1_text).visibility = View.GONE
                if (showTop) {
                    findViewById<ImageView>(R.id.main_t1_image).setImageResource(R.mipmap.m_home_s)
                } else {
                    findViewById<ImageView>(R.id.main_t1_image).setImageResource(R.mipmap.m_home_s_back)
                }

            }
            MainTab.CLASSIFY_TAB -> {
                mainT2Image!!.setImageResource(R.mipmap.m_classify_s)
                mainT2Text!!.setTextColor(typedValue.data)
                // Raising the cap to 1f lets the animation play through, while clearSelection caps
                // every icon at 0.01f so unselected ones stay near the first frame.
                findViewById<LottieAnimationView>(R.id.main_t2_image_lottie).setMaxProgress(1f)
                findViewById<LottieAnimationView>(R.id.main_t2_image_lottie).playAnimation()
            }
            MainTab.SHOP_CAR_TAB -> {
                mainT3Image!!.setImageResource(R.mipmap.m_shop_car_s)
                mainT3Text!!.setTextColor(typedValue.data)

                findViewById<LottieAnimationView>(R.id.main_t3_image_lottie).setMaxProgress(1f)
                findViewById<LottieAnimationView>(R.id.main_t3_image_lottie).playAnimation()
            }
            MainTab.DISCOVER_TAB -> {
                findViewById<ImageView>(R.id.main_center_image).setImageResource(R.mipmap.m_discovery_s)
                findViewById<TextView>(R.id.main_center_text).setTextColor(typedValue.data)

                findViewById<LottieAnimationView>(R.id.main_center_image_lottie).setMaxProgress(1f)
                findViewById<LottieAnimationView>(R.id.main_center_image_lottie).playAnimation()
            }
            MainTab.MINE_TAB -> {
                mainT4Image!!.setImageResource(R.mipmap.m_mine_s)
                mainT4Text!!.setTextColor(typedValue.data)

                findViewById<LottieAnimationView>(R.id.main_t4_image_lottie).setMaxProgress(1f)
                findViewById<LottieAnimationView>(R.id.main_t4_image_lottie).playAnimation()
            }
            else -> {

            }
        }
    }

    /**
     * Maps a tab to its fragment; any other value falls back to home.
     */
    private fun initTabSelected(tab: MainTab) {

        when (tab) {
            MainTab.Home_TAB -> homeFragment?.let { startFragmentAdd(it) }
            MainTab.CLASSIFY_TAB -> classifyFragment?.let { startFragmentAdd(it) }
            MainTab.SHOP_CAR_TAB -> shopCarFragment?.let { startFragmentAdd(it) }
            MainTab.DISCOVER_TAB -> discoverFragment?.let { startFragmentAdd(it) }
            MainTab.MINE_TAB -> mineFragment?.let { startFragmentAdd(it) }
            else -> homeFragment?.let { startFragmentAdd(it) }
        }
    }

    /**
     * Shows the given fragment in main_viewArea, keeping earlier ones added but hidden so their
     * state survives tab switches. The first call only clears the container, adds and commits, then sets
     * currentFragment, so the second check is false and the transaction is never committed twice.
     */
    private fun startFragmentAdd(fragment: Fragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // On the first call, fragments the FragmentManager already holds in main_viewArea (for
        // example ones restored after the activity was recreated) are removed so that they do not
        // stack under the new one.
        if (currentFragment == null) {
            for (restored in fm.fragments) {
                if (restored.id == R.id.main_viewArea) transaction.remove(restored)
            }
            transaction.add(R.id.main_viewArea, fragment).commit()
            currentFragment = fragment
        }
        // If the first call just committed, currentFragment now equals fragment, so this block is
        // skipped and the transaction is not committed a second time.
        if (currentFragment != fragment) {
            // A first visit adds the fragment; later visits only show the instance that is already
            // added.
            if (!fragment.isAdded) {
                transaction.hide(currentFragment!!).add(R.id.main_viewArea, fragment).commit()
            } else {
                transaction.hide(currentFragment!!).show(fragment).commit()
            }
            currentFragment = fragment
        }
    }


    @SuppressLint("CheckResult")
    private fun requestPhonePermissions() {
        val rxPermission = RxPermissions(this)

        rxPermission
            .request(Manifest.permission.READ_PHONE_STATE)
            .subscribe { }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_main
    }

    /**
     * Back launches the home screen as a new task instead of finishing, so the activity stays
     * alive in the background; this method passes no key to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(home)
        }
        return false
    }

    fun setFragmentOnItemListener(listener: OnFragmentItemClickListener) {
        onFragmentItemClickListener = listener
    }

    fun setFragmentOnTouchListener(listener: FragmentTouchListener) {
        fragmentTouchListener = listener
    }

    /**
     * Puts all five tabs into their unselected icon, the text_black_2 color and the 0.01f Lottie
     * cap; setTabSelection then highlights exactly one of them.
     */
    private fun clearSelection() {
        mainT1Text!!.visibility = View.VISIBLE
        mainT1Image!!.setImageResource(R.mipmap.m_home)
        mainT1Text!!.setTextColor(resources.getColor(R.color.text_black_2))
        mainT2Image!!.setImageResource(R.mipmap.m_classify)
        mainT2Text!!.setTextColor(resources.getColor(R.color.text_black_2))
        mainT3Image!!.setImageResource(R.mipmap.m_shop_car)
        mainT3Text!!.setTextColor(resources.getColor(R.color.text_black_2))
        mainT4Image!!.setImageResource(R.mipmap.m_mine)
        mainT4Text!!.setTextColor(resources.getColor(R.color.text_black_2))
        findViewById<ImageView>(R.id.main_center_image).setImageResource(R.mipmap.m_discovery)
        findViewById<TextView>(R.id.main_center_text).setTextColor(resources.getColor(R.color.text_black_2))

        findViewById<LottieAnimationView>(R.id.main_t1_image_lottie).setMaxProgress(0.01f)
        findViewById<LottieAnimationView>(R.id.main_t2_image_lottie).setMaxProgress(0.01f)
        findViewById<LottieAnimationView>(R.id.main_center_image_lottie).setMaxProgress(0.01f)
        findViewById<LottieAnimationView>(R.id.main_t3_image_lottie).setMaxProgress(0.01f)
        findViewById<LottieAnimationView>(R.id.main_t4_image_lottie).setMaxProgress(0.01f)

    }
}
