/*
 * Lets a customer rate a purchased item, attach photos, pick item labels and submit the review. On
 * start it loads the item's details to get its shop id and labels. It then loads the provider's
 * review settings and then the shop's, which decide which score rows and reward hints are shown.
 * Each photo goes through a permission check, a single-image picker and an upload; its returned
 * URL is added to, or replaces an entry in, the photo list. On submit, the form, scores, URLs and
 * selected labels are packed into one request; the intent flag "isFull" picks which endpoint
 * receives it.
 */
package cn.solnedex.activity.evaluate

import android.Manifest
import android.annotation.SuppressLint
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.PhotoListAdapter
import cn.solnedex.adapter.goods.evaluate.EvaluateLabelAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.evaluate.EvaluateAddVo
import cn.solnedex.entity.goods.evaluate.EvaluateGoodsVo
import cn.solnedex.entity.goods.evaluate.EvaluateProviderConfigEntity
import cn.solnedex.entity.goods.evaluate.EvaluateShopConfigEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.pictuureselector.GlideEngine
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine
import cn.solnedex.view.RatingBar

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File

import org.greenrobot.eventbus.EventBus

class EvaluateAddActivity : BaseActivity(), ImageUploadListener {

    /**
     * Parcelable item passed in as the "goods" extra; initView and the later requests dereference
     * it with !!, so the activity must be started with it.
     */
    private var entity: EvaluateGoodsVo? = null
    private var photoListAdapter: PhotoListAdapter? = null
    /**
     * Uploaded image URLs, in display order; PhotoListAdapter shows this same list and submit
     * joins it into evalImg.
     */
    private var itemList: MutableList<String> = ArrayList()
    /**
     * All labels of the item, filled from the goods info response; the label adapter shares this
     * list.
     */
    private var labelList: MutableList<String> = ArrayList()
    /**
     * Labels the user has toggled on, kept in tap order; submit joins them into evalLable.
     */
    private var labelSelectedList: MutableList<String> = mutableListOf()
    private var imageUploadImple: ImageUploadImple? = null
    private var providerConfigEntity: EvaluateProviderConfigEntity? = null
    /**
     * True only when the provider enables rewards and the item's discount amount reaches the
     * provider's order threshold; setAwardData reads it.
     */
    private var isAward = false
    private var labelAdapter: EvaluateLabelAdapter? = null

    /**
     * Compressed file of the current upload, deleted in getData once the upload succeeds.
     */
    private var mFile: File? = null
    /**
     * Tells getData whether the next uploaded URL replaces itemList[mPosition] (true) or is
     * appended (false).
     */
    private var updatePic = false
    private var mPosition = 0

    /**
     * Wires the photo and label adapters; must run after initView has created both, since each is
     * dereferenced with !!.
     */
    private fun addListener() {
        photoListAdapter!!.setOnRemoveDataListener(object :
            PhotoListAdapter.OnRemoveDataListener {
            override fun onRemoveData(position: Int) {
                // Removing a photo frees a slot, so the add-photo button is shown again.
                itemList.removeAt(position)
                findViewById<ImageView>(R.id.evaluate_add_iv_photo).visibility = View.VISIBLE
                photoListAdapter!!.notifyDataSetChanged()
            }
        })
        photoListAdapter!!.setOnItemClickListener(object : PhotoListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping an existing photo marks it for replacement; mPosition is read back in
                // getData after the new upload finishes.
                updatePic = true
                mPosition = position
                requestCameraPermissions()
            }
        })
        labelAdapter!!.setOnItemClickListener(object : EvaluateLabelAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Toggles by value, not position: if two labels have the same text, one tap
                // selects or clears both, and the selected list holds that text once.
                val label = labelList[position]
                if (labelSelectedList.contains(label)) {
                    labelSelectedList.remove(label)
                } else {
                    labelSelectedList.add(label)
                }
            }
        })
    }

    /**
     * Null and any value other than exactly "Y" count as closed.
     */
    private fun isOpen(state: String?): Boolean {
        return state != null && state == "Y"
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        val rxPermission = RxPermissions(this)
        rxPermission.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe(object : Consumer<Boolean> {
                @Throws(Exception::class)
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        selectPicture()
                    } else {
                        CommUtil.showPermissionsTipsDialog(
                            this@EvaluateAddActivity,
                            "在设置-应用-" + resources
                                .getString(R.string.app_name) + "-权限中开启相机与读写手机存储权限，以正常使用相关功能"
                        )
                    }
                }
            })
    }


    /**
     * 商家客户评价添加
     */
    private fun requestEvaluateAdd(map: EvaluateAddVo) {
        val mapJson = Gson().toJson(map)
        OkGo.post<BaseResponse<Any>>(MainApi.Goods.evaluate_add)
            .tag(this)
            .upJson(mapJson)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    EventBus.getDefault()
                        .post(MyEventBusEvent(ActivityType.EVALUATE_ADD_SUSS.name))
                    OpenActManager.get().goActivityKill(
                        this@EvaluateAddActivity,
                        EvaluateSuccActivity::class.java
                    )
                }
            })
    }


    /**
     * 商家客户评价添加,isFull 时调用
     */
    private fun requestEvaluateAddFull(map: EvaluateAddVo) {
        val mapJson = Gson().toJson(map)
        OkGo.post<BaseResponse<Any>>(MainApi.Goods.evaluate_add_full)
            .tag(this)
            .upJson(mapJson)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    EventBus.getDefault()
                        .post(MyEventBusEvent(ActivityType.EVALUATE_ADD_SUSS.name))
                    OpenActManager.get().goActivityKill(
                        this@EvaluateAddActivity,
                        EvaluateSuccActivity::class.java
                    )
                }
            })
    }

    /**
     * 商家客户评价设置
     */
    private fun requestEvaluateProviderConfig() {
        // Second request in the startup chain; reaching requestEvaluateShopConfig depends on this
        // response having data.
        OkGo.get<BaseResponse<EvaluateProviderConfigEntity>>(MainApi.Goods.evaluate_provider_config + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object :
                JsonCallBack<BaseResponse<EvaluateProviderConfigEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<EvaluateProviderConfigEntity>>) {}
                override fun onFinish() {}
                override fun onStart() {}
                override fun onResult(response: BaseResponse<EvaluateProviderConfigEntity>) {
                    // With no provider config, the chain stops here: the shop config is never
                    // requested, so the optional score rows, the reward section and the content
                    // hint stay at their layout defaults.
                    if (response.data == null) {
                        return
                    }
                    providerConfigEntity = response.data
                    // Example: isAward "Y", goodsDiscount 50.0 and orderGoodsAmount 30 give true;
                    // with goodsDiscount 20.0 it is false and setAwardData shows nothing.
                    isAward =
                        response.data?.isAward == "Y" && entity!!.goodsDiscount!! >= providerConfigEntity!!.orderGoodsAmount
                    requestEvaluateShopConfig()
                }
            })
    }

    /**
     * 商家客户评价设置( 店铺 )
     */
    private fun requestEvaluateShopConfig() {
        // Uses shopId set by requestGoodsInfo, so it must run after that response.
        OkGo.get<BaseResponse<EvaluateShopConfigEntity>>(MainApi.Goods.evaluate_shop_config + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<EvaluateShopConfigEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<EvaluateShopConfigEntity>>) {}
                override fun onFinish() {}
                override fun onStart() {}
                override fun onResult(response: BaseResponse<EvaluateShopConfigEntity>) {
                    // A missing shop config still lets setAwardData show the provider-only reward
                    // amounts.
                    if (response.data == null) {
                        setAwardData(null)
                        return
                    }
                    setAwardData(response.data)

                    //商品评分设置
                    if (isOpen(response.data?.goodsScoreOpen)) {
                        findViewById<LinearLayout>(R.id.evaluate_add_ll_goods).visibility =
                            View.VISIBLE
                    }
                    //服务评分设置
                    if (isOpen(response.data?.serviceScoreOpen)) {
                        findViewById<LinearLayout>(R.id.evaluate_add_ll_service).visibility =
                            View.VISIBLE
                    }
                    //物流评分设置
                    if (isOpen(response.data?.expressScoreOpen)) {
                        findViewById<LinearLayout>(R.id.evaluate_add_ll_logistics).visibility =
                            View.VISIBLE
                    }
                    // Shop-specific placeholder for the review text, or an empty hint when absent.
                    findViewById<EditText>(R.id.evaluate_add_et_content).hint =
                        response.data?.defInput ?: ""
                }
            })
    }

    /**
     * 评价图片上传
     */
    private fun requestForImageUpload(requestMap: Map<String, String>, attachMap: Map<String, File>) {
        // Results come back through getData, onRequestStart, onRequestFinish and showError,
        // because this activity was passed in as the listener.
        imageUploadImple!!.uploadImage(requestMap, attachMap)
    }

    /**
     * 获取商品详情,用来获取店铺ID与商品标签
     */
    private fun requestGoodsInfo() {
        // First request of the startup chain; its onResult sets shopId and then starts the config
        // requests.
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + entity!!.goodsNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {}
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                    shopId = response.data!!.shopId

                    requestEvaluateProviderConfig()

                    // Example: "fresh,cheap" splits into two labels; a value with no comma becomes
                    // one label; an empty or null value adds nothing.
                    if (!TextUtils.isEmpty(response.data!!.goodsLable)) {
                        if (response.data!!.goodsLable!!.contains(",")) {
                            labelList.addAll(response.data!!.goodsLable!!.split(","))
                        } else {
                            labelList.add(response.data!!.goodsLable!!)
                        }
                        labelAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Picker is in single mode, so the loop normally runs once; each result replaces mFile and
     * starts its own upload of the compressed file.
     */
    private fun selectPicture() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (localMedia in result) {
                        mFile = File(localMedia.compressPath)
                        uploadImg(File(localMedia.compressPath))
                    }
                }

                override fun onCancel() {}
            })
    }

    /**设置奖励数据*/
    private fun setAwardData(data: EvaluateShopConfigEntity?) {
        // Does nothing unless isAward was set by requestEvaluateProviderConfig; when it is set,
        // providerConfigEntity is non-null because it was assigned in the same callback.
        if (isAward) {
            findViewById<LinearLayout>(R.id.evaluate_add_ll_award).visibility =
                View.VISIBLE

            val data_txt = data?.txtMoney ?: 0
            // Money values are summed from provider and shop, then multiplied by 0.01 for display;
            // for example provider 150 plus shop 50 gives 200 × 0.01 = 2.0.
            val txtMoney = (providerConfigEntity!!.txtMoney + data_txt) * 0.01
            //文字评论奖励
            if (providerConfigEntity!!.txtIntegral > 0 || txtMoney > 0) {
                findViewById<TextView>(R.id.evaluate_add_tv_award_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.evaluate_add_tv_award_text).text = Html.fromHtml(
                    "文字达到" + providerConfigEntity!!.txtLength + "字符奖励" + "<font color='#AF1A14'>"
                            + providerConfigEntity!!.txtIntegral + "积分" + (if (txtMoney > 0) "、" + CommUtil.getCurrencyFormt(
                        txtMoney.toString()
                    ) + "贝币" else "") + "</font>"
                )
            }
            //图片评论奖励
            val data_img = data?.imgMoney ?: 0
            // Same provider-plus-shop sum and 0.01 scale as the text reward, applied to the image
            // reward.
            val imgMoney = (providerConfigEntity!!.imgMoney + data_img) * 0.01
            if (providerConfigEntity!!.imgIntegral > 0 || imgMoney > 0) {
                findViewById<TextView>(R.id.evaluate_add_tv_award_img).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.evaluate_add_tv_award_img).text = Html.fromHtml(
                    "图片达到2张奖励" + "<font color='#AF1A14'>" + providerConfigEntity!!.imgIntegral + "积分" + (if (imgMoney > 0) "、" + CommUtil.getCurrencyFormt(
                        imgMoney.toString()
                    ) + "贝币" else "") + "</font>"
                )
            }
            //置顶
            val data_top = data?.topMoney ?: 0
            // Same calculation for the pinned-review reward.
            val topMoney = (providerConfigEntity!!.topMoney + data_top) * 0.01
            if (providerConfigEntity!!.topIntegral > 0 || topMoney > 0) {
                findViewById<TextView>(R.id.evaluate_add_tv_award_top).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.evaluate_add_tv_award_top).text = Html.fromHtml(
                    "置顶评论奖励" + "<font color='#AF1A14'>" + providerConfigEntity!!.topIntegral
                            + "积分" + (if (topMoney > 0) "、" + CommUtil.getCurrencyFormt(topMoney.toString()) + "贝币" else "") + "</font>"
                )
            }
        }
    }

    /**
     * Reads the form, checks it, builds the request body and sends it to one of the two add
     * endpoints.
     */
    private fun submit() {
        val content = findViewById<EditText>(R.id.evaluate_add_et_content).text.toString().trim()
        val shopNum = findViewById<RatingBar>(R.id.evaluate_add_rating_bar_shop).star
        val goodsNum = findViewById<RatingBar>(R.id.evaluate_add_rating_bar_goods).star
        val serviceNum = findViewById<RatingBar>(R.id.evaluate_add_rating_bar_service).star
        val logisticsNum = findViewById<RatingBar>(R.id.evaluate_add_rating_bar_logistics).star
        val cryptonym = if (findViewById<CheckBox>(R.id.evaluate_add_check_box_anonymous).isChecked) "Y" else "N"

        // Content is trimmed first, so whitespace-only input is rejected.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容")
            return
        }
        // Only the overall shop score is required; goods, service and logistics scores may be
        // zero.
        if (shopNum <= 0) {
            showToast("请选择评分")
            return
        }

        val map = EvaluateAddVo()
        map.providerId = Constants.PROVIDER_ID
        // Customer identity comes from stored preferences under "customerId", "username" and
        // "avatar".
        map.customerId = BasePrivacyActivity.spUtils.getString("customerId")
        map.customerName = BasePrivacyActivity.spUtils.getString("username")
        map.customerAvatar = BasePrivacyActivity.spUtils.getString("avatar")
        map.orderNo = entity!!.orderNo
        map.goodsNo = entity!!.goodsNo
        // Comes from the goods info response; stays null if that request never succeeded.
        map.shopId = shopId
        map.cryptonym = cryptonym
        map.evalTxt = content
        map.expressScore = logisticsNum.toDouble()
        map.serviceScore = serviceNum.toDouble()
        map.goodsScore = goodsNum.toDouble()
        map.synScore = shopNum.toDouble()

        // Joins URLs with commas and drops the trailing one: ["u1","u2"] builds "u1,u2," and
        // becomes "u1,u2"; with no photos, evalImg is not set.
        if (itemList.isNotEmpty()) {
            val stringBuffer = StringBuilder()
            for (s in itemList) {
                stringBuffer.append(s).append(",")
            }
            val substring = stringBuffer.substring(0, stringBuffer.length - 1)
            map.evalImg = substring
        }
        // Same comma join for the selected labels; with none selected, evalLable is not set.
        if (labelSelectedList.isNotEmpty()) {
            val stringBuffer = StringBuilder()
            for (s in labelSelectedList) {
                stringBuffer.append(s).append(",")
            }
            val substring = stringBuffer.substring(0, stringBuffer.length - 1)
            map.evalLable = substring
        }
        // A missing "isFull" extra defaults to false, which uses the standard endpoint.
        when (intent.getBooleanExtra("isFull", false)) {
            true -> requestEvaluateAddFull(map)
            false -> requestEvaluateAdd(map)
        }
    }

    private fun uploadImg(file: File) {
        // Builds the multipart upload: the file goes under "picFile" and the form fields picType
        // and catalog go alongside it.
        val requestMap: MutableMap<String, String> = HashMap()
        val attachMap: MutableMap<String, File> = HashMap()
        attachMap["picFile"] = file
        requestMap["picType"] = "NORMAL"
        requestMap["catalog"] = "store"
        requestForImageUpload(requestMap, attachMap)
    }

    /**图片上传回调*/
    override fun getData(imageUploadModel: ImageUploadModel) {
        if ("0" != imageUploadModel.code) {
            showToast(imageUploadModel.msg)
            return
        }

        // The compressed copy is no longer needed once the server has the image, so it is deleted.
        if (mFile != null && mFile!!.exists()) {
            mFile!!.delete()
            mFile = null
        }

        val data = imageUploadModel.data
        if (updatePic) {
            //更新图片
            itemList[mPosition] = data
            updatePic = false
        } else {
            itemList.add(data)
        }
        photoListAdapter!!.notifyDataSetChanged()
    }


    /**
     * Shop of the item, set from the goods info response and used by the shop config request and
     * by submit.
     */
    private var shopId: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_evaluate_add
    }

    /**
     * Reads the "goods" extra, builds both adapters on the shared lists, wires the listeners and
     * then starts the request chain; addListener must follow the adapter setup.
     */
    override fun initView() {
        entity = intent.getParcelableExtra("goods")
        imageUploadImple = ImageUploadImple(this, this)
        itemList = ArrayList()
        labelList = ArrayList()

        findViewById<TextView>(R.id.title_top_tv_name).text = "评价"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.evaluate_add_btn_submit).setOnClickListener {
            submit()
        }
        findViewById<ImageView>(R.id.evaluate_add_iv_photo).setOnClickListener {
            // The add button always appends, clearing any leftover replace flag from an earlier
            // photo tap.
            updatePic = false
            requestCameraPermissions()
        }
        // 商品信息
        findViewById<TextView>(R.id.evaluate_add_tv_goods_name).text = entity!!.goodsName
        findViewById<TextView>(R.id.evaluate_add_tv_spec_name).text = CommUtil.getSpecName(
            entity!!.goodsSpecName,
            entity!!.goodsSpecName2
        )
        Glide.with(this).load(entity!!.goodsImg)
            .into(findViewById<ShapeableImageView>(R.id.evaluate_add_iv_goods))

        labelAdapter = EvaluateLabelAdapter(this, labelList)
        // Labels are laid out five per row.
        findViewById<RecyclerView>(R.id.evaluate_add_rv_label).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.evaluate_add_rv_label).adapter = labelAdapter
        //图片
        photoListAdapter = PhotoListAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.evaluate_add_rv).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.evaluate_add_rv).adapter = photoListAdapter

        addListener()
        requestGoodsInfo()
    }

    /**
     * Upload start and finish show and hide the same shared loading view that the network requests
     * use.
     */
    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    /**
     * Upload errors are shown as a toast.
     */
    override fun showError(error: String) {
        showToast(error)
    }
}
