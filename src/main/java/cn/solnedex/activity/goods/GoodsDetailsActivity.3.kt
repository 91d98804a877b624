package cn.solnedex.activity.goods

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.adapter.coupon.CouponListByGoodsAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.chat.UserInfo
import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageVo
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.chat.ChatGetUserSigVo
import cn.solnedex.model.chat.ChatIsServiceVo
import cn.solnedex.model.coupon.CouponListByGoodsModel
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.model.shopcar.AddGoodsToShopCarVo
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigImple
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceImple
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.ToastUtils
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Goods detail screen. It loads reviews, favourite state, coupons, shipping fee, pick-up points
 * and shop data, and hands chat login results to the presenter listeners it implements.
 */
class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(), View.OnClickListener, PlatformActionListener, ChatIsServiceListener, ChatGetUserSigListener {
    private var goodsNo: String? = null
    private var shopId: String? = null
    private var assessCount = 0
    private var isCollect = false
    private var couponListByGoodsAdapter: CouponListByGoodsAdapter? = null
    private var goodsUrl: String? = null
    private var customerId: String? = null
    //商品数量
    private var goodsNum = 0

    private lateinit var pickUpAddressList: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem>
    private var selfPickUpIds: String? = null
    private var selfPickUpId: Long? = null

    private var orderShippingFee = 0.0
    private var shippingFeeList : MutableList<OrderShippingFeeRequest>? = null
    private var tvShippingFee: TextView? = null


    private var logo: String? = null
    private var shopPhone: String? = null
    private var servicePhone: String? = null
    private var shopName: String? = null
    private lateinit var couponList: MutableList<CouponListByGoodsModel>

    //聊天
    private var chatIsServiceImple: ChatIsServiceImple? = null
    private var chatGetUserSigImple: ChatGetUserSigImple? = null
    private fun loginTim(userSig: String) {
        val uid = spUtils.getString("phone")
        val userName = spUtils.getString("username")
        // This ID must be built exactly as in requestForChatGetUserSig: phone + "user" + username.
        // The sig is requested for that identifier, so if the two strings differ, TUIKit login
        // rejects the sig.
        val selfUserID = uid + "user" + userName

        UserInfo.getInstance().userId = selfUserID
        UserInfo.getInstance().name = userName
        UserInfo.getInstance().avatar = spUtils.getString("avatar")
        TUIKit.login(
            selfUserID, userSig, object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    // Auto-login is flagged only after TUIKit accepts the login, so a failed
                    // attempt leaves the flag untouched.
                    UserInfo.getInstance().isAutoLogin = true
                    getUserInfo(selfUserID)
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    // The error toast is posted to the UI thread, so it can be shown whatever
                    // thread the callback runs on.
                    runOnUiThread {
                        ToastUtils.showToast(this@GoodsDetailsActivity, "errCode = $errCode, errMsg = $errMsg")
                    }
                    LogTools.i("imLogin", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg)
                }
            })

    }

    private fun requestAddCar(addGoodsToShopCarVo: AddGoodsToShopCarVo) {
        val json = Gson().toJson(addGoodsToShopCarVo)
        OkGo.post<BaseResponse<Any>>(MainApi.ShopCar.car_add)
                .tag(this)
                .upJson(json)
                .execute(
                        object : JsonCallBack<BaseResponse<Any>>() {
                            override fun onStart() {}
                            override fun onFinish() {}
                            override fun onResult(baseResponse: BaseResponse<Any>) {
                                showToast("加入购物车成功！")
                            }

                            override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                        })
    }

    private fun requestEvaluatePage() {
        val evaluatePageVo = EvaluatePageVo()
        evaluatePageVo.goodsNo = goodsNo
        // Page size 1 is enough because only the total count is read, not the review items.
        evaluatePageVo.pageNo = 1
        evaluatePageVo.pageSize = 1
        OkGo.get<BaseResponse<BasePageResponse<EvaluatePageEntity>>>(MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(evaluatePageVo))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluatePageEntity>>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(baseResponse: BaseResponse<BasePageResponse<EvaluatePageEntity>>) {
                        val basePageResponse = baseResponse.data
                        try {
                            assessCount = basePageResponse.total.toInt()
                            val tvEvaluateCount = findViewById<TextView>(R.id.goods_details_tv_evaluate_count)
                            // Counts of 100 or more are capped in the label. For example, a total
                            // of 150 shows "共99+条" and 42 shows "共42条". If total cannot be
                            // converted, the exception is caught and the label keeps its previous
                            // text.
                            tvEvaluateCount.text = if (assessCount < 100)"共" + assessCount + "条" else "共99+条"
                            if (assessCount <= 0) {
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluatePageEntity>>>) {}
                })
    }

    /**
     * 添加商品收藏
     */
    private fun requestFavoriteAdd() {
        OkGo.post<BaseResponse<Any>>(MainApi.Goods.goods_collect_add + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(baseResponse: BaseResponse<Any>) {
                        isCollect = true
                        setFavoriteView()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                })
    }

    /**
     * 取消商品收藏
     */
    private fun requestFavoriteCancel() {
        val goodsNos: MutableList<String> = ArrayList()
        // goodsNo must be set before cancelling. The API takes a list, so a one-element list is
        // sent through listToString.
        goodsNos.add(goodsNo!!)
        OkGo.delete<BaseResponse<Any>>(MainApi.Goods.goods_collect_cancel + "/" + HttpUtils.listToString(goodsNos))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    // Unlike adding a favourite, cancelling shows no loading view.
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<Any>) {
                        isCollect = false
                        setFavoriteView()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                })
    }

    private fun requestFootprintAdd() {
        OkGo.post<String>(MainApi.Goods.goods_footprint_add + "/" + goodsNo)
                .tag(this)
                .execute(object : ApiStringCallBack<String>() {
                    // The footprint is fire-and-forget and the response body is ignored.
                    override fun onSuccess(response: Response<String>) {}
                })
    }

    private fun requestForChatGetUserSig() {
        val uid = spUtils.getString("phone")
        val userName = spUtils.getString("username")
        val selfUserID = uid + "user" + userName
        val chatGetUserSigVo = ChatGetUserSigVo()
        chatGetUserSigVo.providerId = Constants.PROVIDER_ID
        chatGetUserSigVo.identifier = selfUserID
        // The presenter must be created before this call, or the !! throws.
        chatGetUserSigImple!!.chatGetUserSig(chatGetUserSigVo)
    }

    private fun requestForChatIsService() {
        val chatIsServiceVo = ChatIsServiceVo()
        chatIsServiceVo.shopId = shopId
        chatIsServiceImple!!.chatIsService(chatIsServiceVo)
    }

    private fun requestForCouponList() {
        val params: MutableMap<String, Any> = HashMap()
        // customerId and goodsNo must both be set before this request is built, or the !! throws.
        params["customerId"] = customerId!!
        params["goodsNo"] = goodsNo!!
        OkGo.get<BaseResponse<List<CouponListByGoodsModel>>>(HttpUtils.getUrlParams(FunctionApi.Coupon.coupon_page_goods, params))
                .tag(this)
                .execute(
                        object : JsonCallBack<BaseResponse<List<CouponListByGoodsModel>>>() {
                            override fun onStart() {
                                loadingView.show()
                            }

                            override fun onFinish() {
                                loadingView.dismiss()
                            }

                            override fun onResult(baseResponse: BaseResponse<List<CouponListByGoodsModel>>) {
                                val apiData = baseResponse.data
                                // The coupon row is shown only when at least one coupon comes
                                // back. The label uses the first coupon's type name.
                                if (apiData != null && !apiData.isEmpty()) {
                                    val rlCoupon = findViewById<RelativeLayout>(R.id.goods_details_rl_coupon)
                                    rlCoupon.setVisibility(View.VISIBLE)
                                    // couponList is lateinit and must be initialised and bound to
                                    // the adapter before this callback runs.
                                    couponList.addAll(apiData)
                                    couponListByGoodsAdapter!!.notifyDataSetChanged()
                                    val couponName = findViewById<TextView>(R.id.goods_details_tv_coupon_name)
                                    couponName.text = apiData[0].couponTypeName
                                }
                            }

                            override fun onSuccess(response: Response<BaseResponse<List<CouponListByGoodsModel>>>) {}
                        })
    }

    private fun requestForFavoriteState() {
        OkGo.get<BaseResponse<Boolean>>(MainApi.Goods.goods_collect_state + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                    override fun onStart() {}
                    override fun onFinish() {}
                    override fun onResult(baseResponse : BaseResponse<Boolean>) {
                        // data is cast to a non-null Boolean, so the response must carry a value
                        // here.
                        isCollect = baseResponse.data as Boolean
                        setFavoriteView()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                })
    }

    private fun requestForFee() {
        // The list is cleared first so each fee query holds exactly one entry, this goods with the
        // current goodsNum.
        shippingFeeList!!.clear()
        shippingFeeList!!.add(OrderShippingFeeRequest(goodsNo!!,goodsNum))
        val orderShippingFeeVo = OrderShippingFeeVo(shippingFeeList)
        val json = Gson().toJson(orderShippingFeeVo)
        OkGo.post<String>(MainApi.Order.order_shipping_fee)
                .tag(this)
                .upJson(json)
                .execute(object : ApiStringCallBack<String>() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val json = JSONTokener(response.body()).nextValue() as JSONObject
                            val code = json.getString("code")
                            val msg = json.getString("msg")
                            // code is compared as text, so a numeric 0 in the JSON also matches.
                            // Any other code shows msg and leaves the stored fee unchanged.
                            if ("0" != code) {
                                ToastUtils.showToast(this@GoodsDetailsActivity, msg)
                                return
                            }
                            val data = json.getJSONObject("data")
                            if (data != null) {
                                // The fee map is keyed by shop ID. If shopId is not a key,
                                // getDouble throws, the catch below swallows it, and
                                // orderShippingFee keeps its old value (0.0 initially).
                                orderShippingFee = data.getDouble(shopId)
                                // The view may not be bound yet. The fee is stored either way, but
                                // the label is updated only when the view exists.
                                if (tvShippingFee != null) {
                                    tvShippingFee!!.setText("配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString()))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    private fun requestForPickUpAddressPage() {
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<PickUpAddressListEntity>) {
                        if (baseResponse.data != null && !baseResponse.data.isEmpty() && !TextUtils.isEmpty(selfPickUpIds)) {
                            for (item in baseResponse.data) {
                                // An address is kept when its id, as text, appears in
                                // selfPickUpIds. pickUpAddressList is lateinit and must be
                                // initialised before this callback runs.
                                if (selfPickUpIds!!.contains(item.id.toString())) {
                                    pickUpAddressList.add(item)
                                }
                            }
                            if (pickUpAddressList != null && !pickUpAddressList.isEmpty()) {
                                // The first kept address becomes the default pick-up selection.
                                selfPickUpId = pickUpAddressList[0].id
                            }
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {}
                })
    }

    private fun requestForShopInfo() {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<ShopInfoNewEntity>) {
                        val shopInfo = baseResponse.data
                        logo = shopInfo.logo
                        shopPhone = shopInfo.cellphone
                        // Falls back to the shop's cellphone only when servicePhone1 is null. An
                        // empty string is kept as is.
                        servicePhone = if (shopInfo.servicePhone1 == null) shopPhone else shopInfo.servicePhone1
                        shopName = shopInfo.shopName
                    }

                    override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}
                })
    }

    private fun requestForShopUrl() {
        OkGo.get<BaseResponse<String>>(MainApi.Shop.shop_url + "/" + shopId)
                .tag(this)
                .params("isLine", "Y")
                .execute(object : JsonCallBack<BaseResponse<String>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<String>) {
                        val url = baseResponse.data
                        // The parameters are joined with '&', never '?'. The URL returned by the
                        // server must therefore already carry a query string for them to be read
                        // as parameters.
                        goodsUrl = url + "&appId=" + Constants.APP_ID + "&goodsNo=" + goodsNo + "&shopId=" + shopId
                    }

                    override fun onSuccess(response: Response<BaseResponse<String>>) {}
                })
    }

}
