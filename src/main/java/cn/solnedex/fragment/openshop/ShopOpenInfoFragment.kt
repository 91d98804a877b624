/*
 * Shows the picture for one shop-opening type on a paged screen. The page position stored in the
 * arguments is mapped by setData to a ShopIdentity name, which is sent with the provider and
 * stored customer ids to OpenShopInfoImple. The reply comes back through the OpenShopInfoListener
 * callbacks, where getData loads the image of the list entry whose identity matches this page.
 * initView must call setData before requestForOpenShopInfo, because the request reads
 * shopIdentity.
 */
package cn.solnedex.fragment.openshop

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.base.BaseFragment
import cn.solnedex.model.enumE.ShopIdentity
import cn.solnedex.model.setUpShop.OpenShopInfoModel
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoImple
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoListener
import cn.solnedex.util.Constants
import cn.solnedex.util.ToastUtils

import com.bumptech.glide.Glide
import com.tencent.bugly.crashreport.CrashReport

class ShopOpenInfoFragment(): BaseFragment(), OpenShopInfoListener {

    // The page position is kept in the arguments, so the system can rebuild the fragment with them.
    constructor(position: Int) : this() {
        arguments = Bundle().apply { putInt("position", position) }
    }

    /**
     * Read from the arguments on every access; requireArguments throws if no arguments were ever
     * set on this fragment.
     */
    val position: Int
        get() = requireArguments().getInt("position")

    private var customerId: String? = null

    // 当前页面开店类型
    private var shopIdentity: String? = null

    private var openShopInfoImple: OpenShopInfoImple? = null

    override fun getResourceId(): Int {
        return R.layout.fragment_shop_open_info
    }

    override fun initView(view: View) {
        customerId = spUtils.getString("customerId")
        openShopInfoImple = OpenShopInfoImple(activity, this)

        setData(position)
        requestForOpenShopInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * customerId!! and shopIdentity!! throw on null, so a customerId must be stored and setData
     * must have matched the position before this runs.
     */
    private fun requestForOpenShopInfo(){
        val map = HashMap<String, Any>()
        map["providerId"] = Constants.PROVIDER_ID
        map["customerId"] = customerId!!
        map["openShopType"] = "OPEN"
        map["shopIdentity"] = shopIdentity!!
        openShopInfoImple!!.openShopInfo(map)
    }

    /**
     * Positions 0, 1 and 2 map to PERSONAL, VIRTUAL and ENTITY; any other position leaves
     * shopIdentity as it was.
     */
    public fun setData(position: Int) {
        // 根据页面位置确定开店类型
        when (position) {
            0 -> shopIdentity = ShopIdentity.PERSONAL.name
            1 -> shopIdentity = ShopIdentity.VIRTUAL.name
            2 -> shopIdentity = ShopIdentity.ENTITY.name
        }
    }

    override fun getData(openShopInfoModel: OpenShopInfoModel) {
        // Any code other than "0" closes the hosting activity and shows the server's message
        // instead of loading a picture.
        if (openShopInfoModel.code != "0") {
            activity?.finish()
            showToast(openShopInfoModel.msg)
        } else {
            try {
                // 在列表中取到当前页面的图片
                for (item in openShopInfoModel.data.openShopList ) {
                    if (item.shopIdentity == shopIdentity) {
                        // Every matching entry loads into the same ImageView, so when several
                        // share this identity the last one loaded is what stays on screen.
                        Glide.with(this).load(item.img).into(this.requireView().findViewById<ImageView>(R.id.shop_create_have_iv_pic))
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading the list or finding the view is printed, reported to
                // Bugly as a caught exception and shown as a generic toast.
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                showToast("数据异常")
            }
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        ToastUtils.showToast(activity, error)
    }
}
