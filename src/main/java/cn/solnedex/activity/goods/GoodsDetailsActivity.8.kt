package cn.solnedex.activity.goods

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.chat.ChatActivity
import cn.solnedex.http.LogTools
import cn.solnedex.model.chat.ChatGetUserSigModel
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.view.NumControllerView
import cn.sharesdk.framework.PlatformActionListener
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer?>>(),
        View.OnClickListener, PlatformActionListener, ChatIsServiceListener,
        ChatGetUserSigListener {

    private var goodsNo: String? = null
    private var shopId: String? = null
    private var goodsName: String? = null
    private var goodsImg: String? = null
    private var merchantPriceSpec: Double? = null
    private var specDiscount: Double? = null
    private var goodsDiscount: Double? = null
    private var specName: String? = null
    private var shopName: String? = null
    private var logo: String? = null
    private var shopPhone: String? = null

    private var dialog1: Dialog? = null

    private var dialog_goods_details_ncv: NumControllerView? = null
    private var tvStock: TextView? = null
    private var tvMerPrice: TextView? = null
    private var llPic: LinearLayout? = null

    private var tvMoney: TextView? = null
    private var tvAddST: TextView? = null
    private var maxValue = 0
    private var minShopping: Int? = null
    private var goodsSpecStock: Int = 0
    private var goodsNum = 0
    private var selectType: String? = null
    private var isFullReduce = false
    private var isOpenMerchantPrice: String? = null
    private var param: String? = null
    private var buy: String? = null
    private var car: String? = null

    private val TIM = 0

    private fun showShareGoodsDialog() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val contentView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_goods_share, null)
        // The same dialog is reused by the spec and share views. Setting the content replaces
        // whatever was shown before, so dialog1 must already exist.
        dialog1!!.setContentView(contentView)
        val window = dialog1!!.window!!
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog1!!.show()
        val username = spUtils.getString("username")
        val phone: String = spUtils.getString("phone")
        val avatar: String = spUtils.getString("avatar")
        llPic = contentView.findViewById(R.id.dialog_goods_share_ll)
        val share_iv_head = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_head)
        val share_tv_name = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_name)
        val share_iv_pic = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_pic)
        val share_iv_code = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_code)
        val share_tv_amount = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_amount)
        val share_tv_goods_name = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_goods_name)
        val share_tv_wechat = contentView.findViewById<TextView>(R.id.share_tv_wechat)
        val share_tv_moments = contentView.findViewById<TextView>(R.id.share_tv_moments)
        val share_tv_save = contentView.findViewById<TextView>(R.id.share_tv_save)
        // A null discount is formatted as the text "null".
        share_tv_amount.text = CommUtil.getAmountHtml(goodsDiscount.toString(), 13)
        val share_iv_cancel = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_cancel)
        Glide.with(this).load(logo)
                .into(share_iv_head)
        share_tv_name.text = shopName
        share_tv_goods_name.text = goodsName
        Glide.with(this).load(goodsImg)
                .into(share_iv_pic)
        share_tv_wechat.setOnClickListener { shareImageForWechat() }
        share_tv_moments.setOnClickListener { shareImageForWechatMoments() }
        share_tv_save.setOnClickListener { requestPermissions() }
        share_iv_cancel.setOnClickListener { dialog1!!.dismiss() }
        val shareUrl = (Constants.base_url + "small-store/share-from-app-download?goodsNo=" + goodsNo
                + "&shopId=" + shopId + "&appId=" + Constants.APP_ID + "&avatar=" + avatar
                + "&username=" + username + "&mobile=" + phone)
        LogTools.i("shareUrl", shareUrl)
        // The QR code encodes the full share URL at 70 by 70 pixels, so a longer URL gives a
        // denser code.
        share_iv_code.setImageBitmap(ConvertUtil.generateBitmap(shareUrl, 70, 70))
    }

    private fun showSpecDialog() {
        maxValue = goodsSpecStock
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val contentView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_goods_details, null)
        dialog1!!.setContentView(contentView)
        val window = dialog1!!.window!!
        window.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // For example, a display height of 1920 gives 1920 * 3 / 4 + 100 = 1540 pixels, anchored
        // to the bottom-left.
        lp.height = height * 3 / 4 + 100
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog1!!.show()
        tvMoney = contentView.findViewById<View>(R.id.tv_money) as TextView
        tvStock = contentView.findViewById(R.id.dialog_goods_details_tv_stock)
        tvStock!!.text = "库存：$goodsSpecStock"
        tvMerPrice = contentView.findViewById(R.id.dialog_goods_details_tv_mer_price)
        //商户价格
        val dialog_goods_details_tv_shipping_mode: TextView = contentView.findViewById(R.id.dialog_goods_details_tv_shipping_mode)
        //运送方式
        val dialog_goods_details_ll_mode: LinearLayout = contentView.findViewById(R.id.dialog_goods_details_ll_mode)
        //运送方式布局
        val dialog_goods_details_tv_shipping_fee: TextView = contentView.findViewById(R.id.dialog_goods_details_tv_shipping_fee)
        //运费
        val dialog_goods_details_rl_num: RelativeLayout = contentView.findViewById(R.id.dialog_goods_details_rl_num)
        //购买数量布局
        if (isFullReduce()) {
            dialog_goods_details_tv_shipping_mode.visibility = View.GONE
            dialog_goods_details_ll_mode.visibility = View.GONE
            dialog_goods_details_tv_shipping_fee.visibility = View.GONE
            tvStock!!.visibility = View.GONE
        }

        val ll_dialog_goods_details_ll_mer = contentView.findViewById<LinearLayout>(R.id.dialog_goods_details_ll_mer)
        // Only an exact "Y" shows the merchant price, while null or any other value hides it.
        if ("Y" == isOpenMerchantPrice) {
            tvMerPrice!!.visibility = View.VISIBLE
            ll_dialog_goods_details_ll_mer.visibility = View.VISIBLE
        } else {
            tvMerPrice!!.visibility = View.GONE
            ll_dialog_goods_details_ll_mer.visibility = View.GONE
        }

        tvAddST = contentView.findViewById(R.id.dialog_goods_details_tv_addst)
        val ivCancel = contentView.findViewById<ImageView>(R.id.dialog_goods_details_iv_pic)
        val ivCancel2 = contentView.findViewById<ImageView>(R.id.dialog_goods_details_iv_cancel)
        tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(specDiscount.toString())
        tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPriceSpec.toString())
        Glide.with(this).load(goodsImg)
                .into(ivCancel)
        // Branch order decides the label when param, buy and car compare equal. If none matches,
        // the layout's own text stays and a click only dismisses the dialog and stores the count.
        if (selectType == param) {
            tvAddST!!.text = "确定"
        } else if (selectType == buy) {
            tvAddST!!.text = "立即支付"
        } else if (selectType == car) {
            tvAddST!!.text = "加入购物车"
        }
        tvAddST!!.setOnClickListener {
            dialog1!!.dismiss()
            // The count is read from the controller, which is assigned further down in this
            // method, before the dialog can be clicked.
            goodsNum = dialog_goods_details_ncv!!.value
            if (selectType == param) {
                val goods_details_tv_discount = findViewById<TextView>(R.id.goods_details_tv_discount)
                goods_details_tv_discount.text = "$specDiscount元"
                val goods_details_tv_spec = findViewById<TextView>(R.id.goods_details_tv_spec)
                goods_details_tv_spec.setText("已选择：$specName")
            } else if (selectType == buy) {
                buy()
            } else if (selectType == car) {
                addShopCar()
            }
        }
        ivCancel2.setOnClickListener { dialog1!!.dismiss() }
        dialog_goods_details_ncv = contentView.findViewById(R.id.goods_details_ncv)
        // The purchase count starts at the minimum order but never below 1. For example, a
        // minShopping of 0 gives 1, and a minShopping of 3 gives 3.
        val id = if (minShopping!! < 1) 1 else minShopping!!
        dialog_goods_details_ncv!!.value = id
        dialog_goods_details_ncv!!.minValue = id
        // A stock of 0 would leave an upper bound of 0 below the lower bound of at least 1, so the
        // upper bound becomes 1. For example, stock 5 with minShopping 0 gives the range 1..5.
        dialog_goods_details_ncv!!.maxValue = if (maxValue == 0) 1 else maxValue
        // With no stock, the shown count is forced to 0 after the range is set, and the confirm
        // button is disabled.
        if (goodsSpecStock == 0) {
            dialog_goods_details_ncv!!.value = 0
            setButtonState(false)
        } else {
            setButtonState(true)
        }
        dialog_goods_details_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            // Each step of the controller stores the new count and requests the fee again.
            override fun addValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee()
            }

            override fun subValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee()
            }
        })
        setSpec(contentView)
        if (!isFullReduce()) {
            setMode(contentView)
        }
    }

    private fun startChatActivity() {
        val info = ChatInfo()
        info.type = 1
        // The chat id joins the shop phone, the literal "shop" and the shop name. A null phone or
        // name appears as the text "null".
        info.id = "$shopPhone" + "shop" + shopName
        info.chatName = shopName
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatInfo", info)
        intent.putExtra("shopId", shopId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // TIM (0) is the request code used to match the chat screen's result.
        startActivityForResult(intent, TIM)
    }

    /**
     * Pushes the stored username and the given avatar to the TIM profile before the chat opens.
     */
    private fun updateInfo(faceUrl: String) {
        val username = spUtils.getString("username")
        val v2TIMUserFullInfo = V2TIMUserFullInfo()
//设置头像
        v2TIMUserFullInfo.faceUrl = faceUrl
//设置昵称
        v2TIMUserFullInfo.nickname = username

//修改个人资料
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                LogTools.i("TIM", "modifySelfProfile err code = $code, desc = $desc")
            }

            // The TUIKit profile config is updated, and the chat is opened, only after the server
            // accepts the new profile. On error, only a log line is written and no chat opens.
            override fun onSuccess() {
                LogTools.i("TIM", "modifySelfProfile success")
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = faceUrl
                TUIKitConfigs.getConfigs().generalConfig.userNickname = username
                startChatActivity()
            }
        })
    }

    /**
     * Alpha is expected in 0..1 and is scaled to 0..255 with truncation. For example, 0.5 gives
     * 127.
     */
    fun getLayerAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0x09, 0xC1, 0xF4)

    fun getRadioAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0x33, 0x33, 0x33)

    fun getRadioCheckedAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0x23, 0xD2, 0x99)

    fun getAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0xFF, 0xFF, 0xFF)

    /**
     * Measures with no size limits, so the result is the view's natural height regardless of its
     * parent. A null view throws.
     */
    fun getMeasureHeight(view: View?): Int {
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view!!.measure(w, h) //must call measure,else return 0
        return view.measuredHeight
    }

    override fun getData(chatGetUserSigModel: ChatGetUserSigModel) {
        // Only code "0" counts as success. Any other code shows the server message and skips the
        // TIM login.
        if ("0" != chatGetUserSigModel.code) {
            showToast(chatGetUserSigModel.msg)
            return
        }
        loginTim(chatGetUserSigModel.data)
    }
}
