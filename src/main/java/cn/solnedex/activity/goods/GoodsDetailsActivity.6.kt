package cn.solnedex.activity.goods

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.solnedex.R
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.goods.GoodsBannerAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.goods.GoodsPurchasedCountEntity
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.ConvertUtil
import cn.solnedex.view.IdeaScrollView
import cn.solnedex.view.NumControllerView
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import kotlin.math.max

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer?>?>(), View.OnClickListener,
    PlatformActionListener, ChatIsServiceListener, ChatGetUserSigListener {
    private var goodsSpecId: Long = 0
    private var goodsNo //商品编号
            : String? = null
    private var param //参数
            : String? = null
    private var buy: String? = null
    private var car: String? = null
    private var maxShopping //限购数量
            : Int? = null
    private var customerId: String? = null
    private var isFullReduce = false

    private var vpAdapter: GoodsBannerAdapter? = null
    private val bannerData: ArrayList<Map<String, Any>> = ArrayList()
    private var dialog_goods_details_ncv: NumControllerView? = null
    private var tvAddST: TextView? = null

    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null
    private var rvAddress: RecyclerView? = null
    private var tvShippingFee: TextView? = null
    private var shippingMode: String? = null
    private var pickUpAddressList: List<PickUpAddressListEntity.PickUpAddressListEntityItem> =
        ArrayList<PickUpAddressListEntity.PickUpAddressListEntityItem>()
    private var selfPickUpId //自提地址id
            : Long? = null
    private var selfPickUpAddress //自提地址
            : String? = null

    private var pickUpAddressAdapter: PickUpAddressAdapter? = null

    private var llPic: LinearLayout? = null

    private var expressType: String? = null
    private var selectType: String? = null
    private val SH: String
    private val ZT: String
    private val DNXF: String
    private val SJSM: String
    private var orderShippingFee: Double = 0.0


    private var isCollect = false
    /**
     * Quantity to restore when the allowance is refreshed; it starts at one item.
     */
    private var valueOld = 1

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        RxPermissions(this)
            .request(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        // The view is captured only after storage permission is granted; a refusal
                        // shows the settings tip instead.
                        val mBitmap = ConvertUtil.createBitmapByView(llPic)
                        this@GoodsDetailsActivity.saveMyBitmap(mBitmap)
                    } else {
                        CommUtil.showPermissionsTipsDialog(
                            this@GoodsDetailsActivity,
                            """在设置-应用-${resources.getString(R.string.app_name)}-权限中开启读写手机存储权限，以正常使用相关功能"""
                        )
                    }
                }
            })
    }

    /**
     * 获取购买次数
     */
    private fun requestPurchasedCount() {
        // Tagging with this activity lets OkGo cancel the request by tag.
        OkGo.get<BaseResponse<GoodsPurchasedCountEntity>>(MainApi.Goods.purchased_count)
            .tag(this)
            .params("customerId", customerId)
            .params("goodsNo", goodsNo)
            .params("goodsSpecId", goodsSpecId)
            .execute(object : JsonCallBack<BaseResponse<GoodsPurchasedCountEntity>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsPurchasedCountEntity>>) {
                }

                override fun onResult(baseResponse: BaseResponse<GoodsPurchasedCountEntity>) {
                    val purchasedCount: Int = baseResponse.data.purchasedCount
                    //根据购买次数获得剩余购买次数
                    if (baseResponse.data.purchasedCount == 0) {
                        dialog_goods_details_ncv!!.setMaxValue(9999)
                        dialog_goods_details_ncv!!.value = valueOld
                    } else if (baseResponse.data.purchasedCount != 0) {
                        // Remaining allowance is maxShopping minus purchases, floored at 1 so the
                        // control never drops below one item. With maxShopping 5 and 3 bought the
                        // cap is 2; with 7 bought it is max(-2, 1) = 1. maxShopping must be set
                        // before this runs, or the !! throws.
                        val maxShoppingShow: Int =
                            max((maxShopping!! - baseResponse.data.purchasedCount), 1)
                        dialog_goods_details_ncv!!.setMaxValue(maxShoppingShow)
                        // Clamp the current quantity down to the new cap; otherwise the quantity
                        // goes back to valueOld.
                        if (dialog_goods_details_ncv!!.value > maxShoppingShow) {
                            dialog_goods_details_ncv!!.value = maxShoppingShow
                        } else {
                            dialog_goods_details_ncv!!.value = valueOld
                        }
                    }
                }
            })
    }

    private fun saveMyBitmap(mBitmap: Bitmap) {
        val picPath: String =
            ConvertUtil.picPath
        // picPath is relative to the external storage root, and the folder is created if it is
        // missing.
        val path = File(Environment.getExternalStorageDirectory(), picPath)
        if (!path.exists()) {
            path.mkdirs()
        }

        // The name is built from the current date and time. If a file with that name already
        // exists, createNewFile returns false and the stream below overwrites it.
        val file = File(path, "goods_share" + CommUtil.getDate() + CommUtil.getTime() + ".jpg")
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // Quality 100 is the highest JPEG setting.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        Toast.makeText(this, "图片已保存至：" + picPath, Toast.LENGTH_LONG).show()
        // The media scanner broadcast makes the new file visible to gallery apps.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        sendBroadcast(intent)
        try {
            outputStream!!.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            outputStream!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun setBanner() {
        // Label starts at "1/n" to match currentItem 0 set below.
        findViewById<TextView>(R.id.goods_details_tv_page).text =
            "1/" + bannerData.size
        val viewPage = findViewById<ViewPager2>(R.id.goods_details_vp)
        viewPage.adapter = vpAdapter
        viewPage.currentItem = 0
        vpAdapter!!.notifyDataSetChanged()
        viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position is taken modulo the banner count, so bannerData must not be empty when
                // a page is selected, or this divides by zero. With 4 banners, position 6 gives
                // page 2 and the label "3/4".
                val page: Int = position % bannerData.size
                findViewById<TextView>(R.id.goods_details_tv_page).text =
                    (page + 1).toString() + "/" + bannerData.size
                // Video plays only while the first page is showing and is paused on every other
                // page.
                if (page == 0) {
                    vpAdapter!!.resumeVideo()
                } else {
                    vpAdapter!!.pauseVideo()
                }
            }
        })
    }

    private fun setButtonState(isBuy: Boolean) {
        // In full-reduce mode the button keeps whatever state it has; both this method and setBuy
        // return early.
        if (isFullReduce()) {
            return
        }
        if (isBuy) {
            // selectType is matched against param, buy and car; if none matches, the text is left
            // as is but the button is still enabled.
            if (selectType == param) {
                tvAddST!!.text = "确定"
            } else if (selectType == buy) {
                tvAddST!!.text = "立即支付"
            } else if (selectType == car) {
                tvAddST!!.text = "加入购物车"
            }
            tvAddST!!.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
            tvAddST!!.isEnabled = true
        } else {
            tvAddST!!.isEnabled = false
            tvAddST!!.text = "商品已售罄"
            tvAddST!!.setBackgroundColor(Color.parseColor("#dddddd"))
        }
    }

    private fun setBuy(buy: Boolean) {
        if (isFullReduce()) {
            return
        }
        if (buy) {
            tvAddST!!.setBackgroundResource(R.color.colorPrimary)
            tvAddST!!.isEnabled = true
        } else {
            tvAddST!!.isEnabled = false
            tvAddST!!.setBackgroundColor(Color.parseColor("#dddddd"))
        }
    }

    private fun setFavoriteView() {
        val drawable: Drawable?
        if (isCollect) {
            drawable =
                ResourcesCompat.getDrawable(resources, R.drawable.goods_favorite, null)
        } else {
            drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.mine_favorite_goods,
                null
            )
        }
        findViewById<TextView>(R.id.goods_details_tv_favorite)
            .setCompoundDrawablesWithIntrinsicBounds(
                null, drawable, null, null
            )
    }

    private fun setImg(imageView: ImageView?, imgUrl: String) {
        // Each call starts a new thread, so the image work stays off the UI thread.
        Thread(SetImgRunnable(this, imgUrl, imageView)).start()
    }

    private fun setItem(item: Int) {
        val ideaScrollView = findViewById<IdeaScrollView>(R.id.ideaScrollView)
        ideaScrollView.setPosition(item)
        changeState(item)
    }

    private fun setMode(v: View?) {
        tvMode1 = v!!.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        tvMode2 = v.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        tvMode3 = v.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        tvMode4 = v.findViewById<TextView>(R.id.dialog_goods_details_tv_mode4)
        rvAddress = v.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        tvShippingFee = v.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        tvShippingFee!!.text =
            "配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString())
        pickUpAddressAdapter!!.notifyDataSetChanged()

        val spacesItem: MutableMap<String?, Int?> = HashMap<String?, Int?>()
        spacesItem["bottom_decoration"] = 30
        rvAddress!!.addItemDecoration(RecyclerViewSpacesItemDecoration(spacesItem))
        rvAddress!!.layoutManager = LinearLayoutManager(this)
        rvAddress!!.adapter = pickUpAddressAdapter
        pickUpAddressAdapter!!.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes pickUpAddressList, so that list must hold the same items, in
                // the same order, as the adapter shows.
                selfPickUpId = pickUpAddressList[position].id
                selfPickUpAddress = pickUpAddressList[position].address
            }
        })


        // A null or empty expressType disables buying. tvMode1 and tvMode2 are only ever made
        // visible here, never hidden.
        if (!TextUtils.isEmpty(expressType)) {
            if (!expressType!!.contains(SH) && !expressType!!.contains(ZT)) {
                setBuy(false)
            }
            if (expressType!!.contains(SH)) {
                tvMode1!!.visibility = View.VISIBLE
            }
            if (expressType!!.contains(ZT)) {
                tvMode2!!.visibility = View.VISIBLE
            }
            // Default mode is SH when offered, else ZT when offered, else SH. For example, an
            // expressType containing only ZT selects ZT. The final SH fallback only happens when
            // neither is offered, and the button was already disabled above.
            shippingMode = if (expressType!!.contains(SH)) {
                SH
            } else {
                if (expressType!!.contains(ZT)) ZT else SH
            }
            clearModeState()
            setModeItem(shippingMode)
        } else {
            setBuy(false)
        }

        tvMode1!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = SH
                setBuy(true)
                clearModeState()
                setModeItem(shippingMode)
            }
        })

        tvMode2!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = ZT
                setBuy(true)
                clearModeState()
                setModeItem(shippingMode)
            }
        })

        // Choosing DNXF or SJSM disables the button, while SH and ZT enable it. Each click clears
        // every mode's state before marking the chosen one.
        tvMode3!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = DNXF
                setBuy(false)
                clearModeState()
                setModeItem(shippingMode)
            }
        })

        tvMode4!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = SJSM
                setBuy(false)
                clearModeState()
                setModeItem(shippingMode)
            }
        })
    }
}
