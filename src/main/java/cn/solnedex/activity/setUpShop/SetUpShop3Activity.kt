/*
 * Lets a user pick one of three shop identities (entity, personal, virtual) and sends them to the
 * next step of opening a shop. initView registers with EventBus and asks once for the last shop
 * info, which sets state. Every onResume asks for the payment info, which fills itemList and the
 * price labels. If that info says the user has paid, a request for the pay order details follows,
 * which sets shopIdentity and marks that identity's label as paid. onClick reads isPay, isFree,
 * shopIdentity and state to choose one of four outcomes: the pay screen, a toast, the success
 * screen or a create screen.
 */
package cn.solnedex.activity.setUpShop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.ShopIdentity
import cn.solnedex.model.setUpShop.LastShopInfoModel
import cn.solnedex.model.setUpShop.OpenShopInfoModel
import cn.solnedex.model.setUpShop.OpenShopPayOrderDetailsModel
import cn.solnedex.presenter.setUpShop.lastShopInfo.LastShopInfoImple
import cn.solnedex.presenter.setUpShop.lastShopInfo.LastShopInfoListener
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoImple
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoListener
import cn.solnedex.presenter.setUpShop.openShopPayOrderDetails.OpenShopPayOrderDetailsImple
import cn.solnedex.presenter.setUpShop.openShopPayOrderDetails.OpenShopPayOrderDetailsListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetUpShop3Activity : BaseActivity(), View.OnClickListener, LastShopInfoListener,
    OpenShopInfoListener, OpenShopPayOrderDetailsListener {


    /**
     * Each presenter is built in initView with this activity as its listener, so it must exist
     * before any request method runs; the `!!` calls below depend on that.
     */
    private var lastShopInfoImple: LastShopInfoImple? = null
    private var openShopInfoImple: OpenShopInfoImple? = null
    private var openShopPayOrderDetailsImple: OpenShopPayOrderDetailsImple? = null
    /**
     * Identity the user has already paid for, taken from the pay order details; it stays null
     * until that response succeeds.
     */
    private var shopIdentity: String? = null
    private var openShopOrderNo: String? = null
    /**
     * "Y" or "N" from the payment info; while it is still null, no click takes the unpaid branch.
     */
    private var isPay: String? = null
    /**
     * One map per openShopList entry, with the keys shopIdentity, amount, img and isFree; isFree
     * and getItemMapInfo look entries up by shopIdentity.
     */
    private var itemList: MutableList<MutableMap<String, Any>> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.activity_set_up_shop3
    }

    fun isNeedLogin(): Boolean {
        return true
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.shop_create_iv_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.shop_create_rl_have).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.shop_create_rl_no).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.shop_create_rl_virtual).setOnClickListener(this)
        lastShopInfoImple = LastShopInfoImple(this, this)
        openShopInfoImple = OpenShopInfoImple(this, this)
        openShopPayOrderDetailsImple = OpenShopPayOrderDetailsImple(this, this)
        requestForShopInfo()//获取上次信息
    }

    /**
     * Starts at -10 and is replaced by the last shop info; only the value -1 is checked, and it
     * sends a click to ShopApplySussActivity.
     */
    private var state: Int = -10

    override fun onClick(view: View) {
        try {
            when (view.id) {
                // The three branches use the same order of checks: an unpaid, non-free identity
                // goes to payment first; then paying for a different identity is refused; then
                // state -1 goes to the success screen; only after those does the create screen
                // open. For example, with isPay "N" and ENTITY isFree "Y", the first check fails,
                // shopIdentity is null, so the license screen opens if state is not -1.
                R.id.shop_create_rl_have -> {
                    //商家身份   开通店铺限时免费   如果是未缴费
                    if (!isFree(ShopIdentity.ENTITY.name) && isPay == "N") {
                        //就开通店铺
                        openShop(getItemMapInfo(ShopIdentity.ENTITY.name))
                        return
                        //开通过店铺   但是不是当前身份的店铺
                    } else if (!TextUtils.isEmpty(shopIdentity) && shopIdentity != ShopIdentity.ENTITY.name) {
                        showToast("请选择已缴费商家身份")
                        return
                    } else {
                        if (state == -1) {
                            OpenActManager.get().goActivity(this, ShopApplySussActivity::class.java)
                            return
                        }
                    }

                    // Only the order number is put into this intent; the personal and virtual
                    // branches also pass shopIdentity.
                    val intent = Intent(this@SetUpShop3Activity, ShopCreateHaveLicenseActivity::class.java)
                    intent.putExtra("openShopOrderNo", openShopOrderNo)
                    startActivity(intent)
                }
                R.id.shop_create_rl_no -> {
                    //个人商家 开通店铺限时免费   如果是未缴费
                    if (!isFree(ShopIdentity.PERSONAL.name) && isPay == "N") {
                        openShop(getItemMapInfo(ShopIdentity.PERSONAL.name))
                        return
                    } else if (!TextUtils.isEmpty(shopIdentity) && shopIdentity != ShopIdentity.PERSONAL.name) {
                        showToast("请选择已缴费商家身份")
                        return
                    } else {
                        if (state == -1) {
                            OpenActManager.get().goActivity(this, ShopApplySussActivity::class.java)
                            return
                        }
                    }
                    val intent1 = Intent(this@SetUpShop3Activity, ShopCreateNoLicenseActivity::class.java)
                    intent1.putExtra("shopIdentity", ShopIdentity.PERSONAL.name)
                    intent1.putExtra("openShopOrderNo", openShopOrderNo)
                    startActivity(intent1)
                }
                R.id.shop_create_rl_virtual -> {
                    //虚拟商家 开通店铺限时免费   如果是未缴费
                    if (!isFree(ShopIdentity.VIRTUAL.name) && isPay == "N") {
                        openShop(getItemMapInfo(ShopIdentity.VIRTUAL.name))
                        return
                    } else if (!TextUtils.isEmpty(shopIdentity) && shopIdentity != ShopIdentity.VIRTUAL.name) {
                        showToast("请选择已缴费商家身份")
                        return
                    } else {
                        if (state == -1) {
                            OpenActManager.get().goActivity(this, ShopApplySussActivity::class.java)
                            return
                        }
                    }
                    val intent2 = Intent(this@SetUpShop3Activity, ShopCreateNoLicenseActivity::class.java)
                    intent2.putExtra("openShopOrderNo", openShopOrderNo)
                    intent2.putExtra("shopIdentity", ShopIdentity.VIRTUAL.name)
                    startActivity(intent2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The chosen identity's map travels to OpenShopActivity as a Serializable extra; the maps
     * built in getData are HashMaps.
     */
    private fun openShop(itemMapInfo: MutableMap<String, Any>?) {
        val intent = Intent(this@SetUpShop3Activity, OpenShopActivity::class.java)
        intent.putExtra("itemMap", itemMapInfo as Serializable)
        startActivity(intent)
    }


    /**
     * 获取商家身份对应的店铺信息
     *
     * @param shopIdentity       商家身份
     */
    private fun getItemMapInfo(shopIdentity: String): MutableMap<String, Any>? {
        // The loop does not break, so if two entries share an identity the last one wins; it
        // returns null when no entry matches.
        var itemMap: MutableMap<String, Any>? = null
        for (map in itemList) {
            val tempIdentity = map["shopIdentity"] as String
            if (tempIdentity == shopIdentity) {
                itemMap = map
            }
        }
        return itemMap
    }

    /**
     * 是否是限时免费
     *
     * @param shopIdentity       商家身份
     */
    private fun isFree(shopIdentity: String): Boolean {
        // Returns false when no entry matches, for example before the payment info has arrived, so
        // an unknown identity counts as not free.
        var isFree = false
        for (map in itemList) {
            val tempIdentity = map["shopIdentity"] as String
            if (tempIdentity == shopIdentity) {
                val free = map["isFree"] as String
                isFree = free == "Y"
            }
        }
        return isFree
    }


    /**
     * Matches the register call in initView, so the finished activity receives no more events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes this screen when an OPEN_SHOP_SUCC message is posted on the default bus.
     */
    @Subscribe
    fun onEvent(event: MyEventBusEvent) {
        if (event.message == ActivityType.OPEN_SHOP_SUCC.name) {
            finish()
        }
    }

    /**
     * A code of "0" means success; any other code shows the server message and leaves state
     * unchanged.
     */
    override fun getData(lastShopInfoModel: LastShopInfoModel) {
        if ("0" != lastShopInfoModel.code) {
            showToast(lastShopInfoModel.message)
        } else {
            try {
                lastShopInfoModel.data.state
                state = lastShopInfoModel.data.state
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks again every time the screen returns to the front, so the labels and isPay reflect
     * changes made in the screens opened from here.
     */
    override fun onResume() {
        super.onResume()
        requestForOpenShopInfo()
    }

    /**
     * 获取用户开通店铺缴费信息
     */
    private fun requestForOpenShopInfo() {
        val m = HashMap<String, Any>()
        m["providerId"] = Constants.PROVIDER_ID
        m["customerId"] = spUtils.getString("customerId")
        // Sends the provider id and the stored customerId; the answer comes back in
        // getData(OpenShopInfoModel).
        openShopInfoImple!!.openShopInfo(m)
    }


    /**
     * 查询开店用户缴费订单详情
     */
    private fun requestForOpenShopPayOrderDetails(openShopOrderNo: String) {
        openShopPayOrderDetailsImple!!.openShopPayOrderDetails(openShopOrderNo)
    }


    /**
     * 获取开通店铺的信息
     */
    private fun requestForShopInfo() {
        // The map is built only to read its values back as strings for the two-argument call.
        val m = HashMap<String, Any>()
        m["providerId"] = Constants.PROVIDER_ID
        m["customerId"] = spUtils.getString("customerId")
        lastShopInfoImple!!.lastShopInfo(m["providerId"].toString(), m["customerId"].toString())
    }


    /**
     * There is no loading indicator; the start and finish callbacks do nothing.
     */
    override fun onRequestStart() {}

    override fun onRequestFinish() {}

    /**
     * Handles the payment info. On success it stores the order number and pay flag. It then builds
     * itemList and writes one price label per known identity. An identity that matches none of the
     * three gets a map but no label.
     */
    override fun getData(openShopInfoModel: OpenShopInfoModel) {
        if ("0" != openShopInfoModel.code) {
            showToast(openShopInfoModel.message)
        } else {
            try {
                openShopOrderNo = openShopInfoModel.data.openShopOrderNo
                isPay = openShopInfoModel.data.isPay
                if (isPay == "Y") {
                    // A paid user without an order number makes `!!` throw; the catch below then
                    // shows the data error toast and the list is not built.
                    requestForOpenShopPayOrderDetails(openShopOrderNo!!)
                }
                for (i in openShopInfoModel.data.openShopList.indices) {
                    val itemMap = HashMap<String, Any>()
                    itemMap["shopIdentity"] = openShopInfoModel.data.openShopList[i].shopIdentity
                    itemMap["amount"] = openShopInfoModel.data.openShopList[i].amount
                    itemMap["img"] = openShopInfoModel.data.openShopList[i].img
                    itemMap["isFree"] = openShopInfoModel.data.openShopList[i].isFree
                    itemList.add(itemMap)
                    val identity = openShopInfoModel.data.openShopList[i].shopIdentity
                    if (identity == ShopIdentity.ENTITY.name) {
                        setData(findViewById<View>(R.id.shop_create_tv_have_amount) as TextView, openShopInfoModel.data.openShopList[i].isFree, openShopInfoModel.data.openShopList[i].amount)
                    } else if (identity == ShopIdentity.VIRTUAL.name) {
                        setData(findViewById<View>(R.id.shop_create_tv_virtual_amount) as TextView, openShopInfoModel.data.openShopList[i].isFree, openShopInfoModel.data.openShopList[i].amount)
                    } else if (identity == ShopIdentity.PERSONAL.name) {
                        setData(findViewById<View>(R.id.shop_create_tv_no_amount) as TextView, openShopInfoModel.data.openShopList[i].isFree, openShopInfoModel.data.openShopList[i].amount)
                    }
                }
            } catch (e: Exception) {
                showToast("数据异常")
            }
        }
    }

    /**
     * 设置缴费信息
     *
     * @param textView  要设置的textView
     * @param isFree    是否是限时免费不需要缴费，Y表示是  N表示不是
     * @param amount    缴费金额
     */
    private fun setData(textView: TextView?, isFree: String?, amount: Int) {
        // Free entries show the free text. Otherwise the amount is multiplied by 0.01 before
        // formatting. For example, 12800 gives the string "128.0", which is passed to
        // CommUtil.getCurrencyFormt and then shown with a ¥ prefix.
        var money = ""
        if (isFree == "Y") {
            //限时免费开通店铺就不需要缴费
            money = "限时免费"
        } else {
            money = "￥" + CommUtil.getCurrencyFormt((amount * 0.01).toString())
        }
        textView!!.text = money
    }

    /**
     * Presenter errors are dropped here without any message to the user.
     */
    override fun showError(error: String) {}

    override fun getData(openShopPayOrderDetailsModel: OpenShopPayOrderDetailsModel) {
        if ("0" != openShopPayOrderDetailsModel.code) {
            showToast(openShopPayOrderDetailsModel.message)
        } else {
            // Also feeds the second check in onClick: once it is set, clicks on any other identity
            // only show a toast. An identity that matches none of the three leaves every label as
            // it was.
            shopIdentity = openShopPayOrderDetailsModel.data.shopIdentity
            //已缴费的商家身份，设置为*已缴费
            if (shopIdentity == ShopIdentity.ENTITY.name) {
                (findViewById<View>(R.id.shop_create_tv_have_amount) as TextView).text = "已缴费"
            } else if (shopIdentity == ShopIdentity.VIRTUAL.name) {
                (findViewById<View>(R.id.shop_create_tv_virtual_amount) as TextView).text = "已缴费"
            } else if (shopIdentity == ShopIdentity.PERSONAL.name) {
                (findViewById<View>(R.id.shop_create_tv_no_amount) as TextView).text = "已缴费"
            }
        }
    }
}
