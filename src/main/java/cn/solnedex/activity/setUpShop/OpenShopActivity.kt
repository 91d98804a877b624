/*
 * Shows the chosen shop identity with its fee and picture from the "itemMap" extra. When the user
 * submits, it creates an opening order through OpenShopOrderCreateImple. On a "0" code, the
 * returned order number and the original amount go to OpenShopPaymentActivity; any other code
 * shows the server message. The activity stays registered on EventBus until onDestroy and finishes
 * once OPEN_SHOP_SUCC arrives.
 */
package cn.solnedex.activity.setUpShop

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.ShopIdentity
import cn.solnedex.model.setUpShop.OpenShopOrderCreateModel
import cn.solnedex.presenter.setUpShop.openShopOrderCreate.OpenShopOrderCreateImple
import cn.solnedex.presenter.setUpShop.openShopOrderCreate.OpenShopOrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 开通店铺缴费：显示所选商家身份（"itemMap"：shopIdentity、amount（分）、img、isFree）的权益与费用，
 * 创建开店订单后交给 OpenShopPaymentActivity 支付。开店成功（OPEN_SHOP_SUCC）后关闭。
 */
class OpenShopActivity : BaseActivity(), OpenShopOrderCreateListener {

    private var openShopOrderCreateImple: OpenShopOrderCreateImple? = null
    /**
     * Kept from initView, so the order request and the payment intent read the same identity and
     * amount.
     */
    private var itemMap: Map<String, Any>? = null

    override fun getResourceId(): Int {
        return R.layout.activity_open_shop
    }

    override fun initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "开通店铺"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        openShopOrderCreateImple = OpenShopOrderCreateImple(this, this)

        @Suppress("UNCHECKED_CAST")
        itemMap = intent.getSerializableExtra("itemMap") as Map<String, Any>
        val shopIdentity = itemMap!!["shopIdentity"] as String
        val amount = itemMap!!["amount"] as Int
        // ShopIdentity.valueOf throws unless the string exactly matches an enum constant name.
        findViewById<TextView>(R.id.open_shop_tv_identity).text = ShopIdentity.valueOf(shopIdentity).title
        // amount is in hundredths, e.g. 9900 is shown as ￥99.00.
        findViewById<TextView>(R.id.open_shop_tv_amount).text = "￥" + CommUtil.getCurrencyFormt((amount * 0.01).toString())
        // img is cast as nullable, so a missing picture does not throw at this point.
        Glide.with(this).load(itemMap!!["img"] as String?).into(findViewById<ImageView>(R.id.open_shop_iv_img))
        findViewById<Button>(R.id.open_shop_btn_submit).setOnClickListener { requestForOrderCreate() }
    }

    /**
     * 创建开店订单
     */
    private fun requestForOrderCreate() {
        // Only the provider, the customer and the identity are sent; the fee is not part of this
        // request.
        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["customerId"] = spUtils.getString("customerId")
        requestMap["shopIdentity"] = itemMap!!["shopIdentity"] as String
        openShopOrderCreateImple!!.openShopOrderCreate(requestMap)
    }

    override fun getData(openShopOrderCreateModel: OpenShopOrderCreateModel) {
        if ("0" != openShopOrderCreateModel.code) {
            showToast(openShopOrderCreateModel.msg)
            return
        }
        val intent = Intent(this, OpenShopPaymentActivity::class.java)
        intent.putExtra("openShopOrderNo", openShopOrderCreateModel.data)
        // The amount is passed on unconverted, in the same hundredths unit read from itemMap.
        intent.putExtra("amount", itemMap!!["amount"] as Int)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: MyEventBusEvent) {
        if (event.message == ActivityType.OPEN_SHOP_SUCC.name) {
            finish()
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }
}
