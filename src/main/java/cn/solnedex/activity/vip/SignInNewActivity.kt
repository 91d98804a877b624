/*
 * Runs the daily check-in page: it loads the user's bean balance, the check-in reward tiers, the
 * current streak and whether today's check-in is done, then lets the user check in, claim the
 * reward and watch the balance count up. refreshData starts two chains. The balance request leads
 * to the level config, which sizes the day strip, and then to level info, which positions the
 * strip. The task-state request decides whether the check-in button is active. A check-in runs
 * signIn and then receiveAward through presenters whose replies arrive in the overloaded getData
 * methods. The flags isAnimation and signed are shared between the click handler, those replies
 * and both MotionLayout listeners.
 */
package cn.solnedex.activity.vip

import android.Manifest
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.doudou.AiDouDouRecordActivity
import cn.solnedex.activity.integral.IntegralExplainActivity
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.activity.setUpShop.ShopOpenSussActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.SignInNewAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.pension.DoudouDetailsEntity
import cn.solnedex.entity.shop.open.OpenShopInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.enumE.AwardType
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.ShopIdentity
import cn.solnedex.model.info.ProviderInfoModel
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.model.vip.CustomerLevelInfoModel
import cn.solnedex.model.vip.CustomerTaskStateModel
import cn.solnedex.model.vip.LevelConfigEntity
import cn.solnedex.model.vip.ReceiveAwardModel
import cn.solnedex.model.vip.SignInModel
import cn.solnedex.presenter.vip.levelInfo.CustomerLevelInfoImple
import cn.solnedex.presenter.vip.levelInfo.CustomerLevelInfoListener
import cn.solnedex.presenter.vip.receiveAward.ReceiveAwardImple
import cn.solnedex.presenter.vip.receiveAward.ReceiveAwardListener
import cn.solnedex.presenter.vip.signIn.SignInImple
import cn.solnedex.presenter.vip.signIn.SignInListener
import cn.solnedex.presenter.vip.taskState.CustomerTaskStateImple
import cn.solnedex.presenter.vip.taskState.CustomerTaskStateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.DateUtil
import cn.solnedex.util.OpenActManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import java.text.DecimalFormat
import java.util.HashMap

/**
 * Acts as the listener for four presenters and for the ShareSDK callbacks. Each presenter reply
 * comes back through a getData overload picked by its model type.
 */
class SignInNewActivity : BaseActivity(), PlatformActionListener,CustomerLevelInfoListener,
        CustomerTaskStateListener,SignInListener,ReceiveAwardListener {
    /**
     * Read from spUtils in initView. It is then used as the path or parameter of every per-user
     * request on this page.
     */
    private var customerId=""
    private var signInAdapter:SignInNewAdapter?=null
    private var currentContinuousSignIn=0 // 当前连续签到天数
    /**
     * Balance expected after the award: the balance before check-in plus the award amount. It is
     * the end value of the count-up animation.
     */
    private var targetGrowthValue=0
    /**
     * Day numbers 1..N for the horizontal strip. It is the list handed to the adapter in initView
     * and is refilled by addData.
     */
    private val itemList= mutableListOf<Int>()

    /**
     * Balance from the most recent balance reply. It is the start value of the count-up and the
     * base for targetGrowthValue.
     */
    private var doudouNum=0

    private var customerLevelInfoImple: CustomerLevelInfoImple?=null
    private var customerTaskStateImple: CustomerTaskStateImple?=null
    private var signInImple: SignInImple?=null
    private var receiveAwardImple: ReceiveAwardImple?=null

    /**
     * Created once in initView. Each showShareDialog call replaces its content view and shows it
     * again.
     */
    private var dialog1: Dialog? = null
    /**
     * Set each time the share dialog is built. bitmapForShare renders this view, so it is null
     * until the dialog has been shown once.
     */
    private var llPic: ConstraintLayout ?=null // 分享图片

    /**
     * Reply to requestForLevelInfo, the last step of the balance → level config → level info
     * chain. Only code "0" counts as success; any other code shows the server message and leaves
     * the strip unchanged.
     */
    override fun getData(customerLevelInfoModel: CustomerLevelInfoModel) {
        if ("0" != customerLevelInfoModel.code) {
            showToast(customerLevelInfoModel.msg)
            return
        }
        val info=customerLevelInfoModel.data.customerLevelInfo
        info?.let {
            currentContinuousSignIn=it.currentContinuousSignIn
            // Stores the streak in preferences under "currentContinuousSignIn" as well as in the
            // field.
            spUtils.putInt("currentContinuousSignIn",currentContinuousSignIn)
            signInAdapter!!.setCurrentContinuousSignIn(currentContinuousSignIn)
            val position=signInAdapter?.signInPosition // 签到位置
            // Scrolls so that the highlighted day sits two items from the left edge, clamped at 0.
            // For example, signInPosition 5 scrolls to 3, and signInPosition 1 scrolls to 0.
            findViewById<RecyclerView>(R.id.sign_in_rv).scrollToPosition(if(position!!-2<0) 0 else position-2) // 当前要滚动的位置
            // The adapter is notified here, so the list that addData refilled in the level-config
            // reply also becomes visible only at this point.
            signInAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the list contents with 1..days. days = 7 gives [1, 2, 3, 4, 5, 6, 7]. Clearing
     * first stops repeated refreshes from appending a second run of days.
     */
    private fun addData(days:Int){
        itemList.clear()
        for(i in 1..days){
            itemList.add(i)
        }
    }

    /**
     * Reply to the task-state request. A signin value of "N" means today's check-in is still open.
     * Any other value is treated as already checked in.
     */
    override fun getData(customerTaskStateModel: CustomerTaskStateModel) {
        if ("0" != customerTaskStateModel.code) {
            showToast(customerTaskStateModel.msg)
            return
        }
        if("N"==customerTaskStateModel.data.signin){
            findViewById<TextView>(R.id.sign_in_tv_submit).text="立即签到"
            // playSign runs in initView before this reply arrives. setOnClickListener marks a view
            // clickable, so this assignment must come after it to take effect.
            findViewById<CardView>(R.id.sign_in_cardview_sign).isClickable=true
            // Starts the looping pulse on the button. The loop only stops after signed becomes
            // true.
            playSignBtn()

        }else{
            findViewById<TextView>(R.id.sign_in_tv_submit).text="明日再来"
            // Blocks taps on the card for the rest of the day. The click handler also stays in
            // place.
            findViewById<CardView>(R.id.sign_in_cardview_sign).isClickable=false

        }
    }

    /**
     * Becomes true when the check-in animation finishes. It tells the pulse loop in playSignBtn to
     * reset instead of repeating.
     */
    private var signed=false
    private var isAnimation=false
    /**
     * Wires the check-in flow. A tap leads to signIn, then receiveAward, then the motionLayout
     * transition, whose completion refreshes data and animates the balance.
     */
    private fun playSign(){
        findViewById<CardView>(R.id.sign_in_cardview_sign).setOnClickListener {
            // Ignores taps while a check-in is in flight. The flag is cleared in
            // onTransitionCompleted of motionLayout, or when the check-in or award fails.
            if(isAnimation){
                return@setOnClickListener
            }
            isAnimation=true
            requestForSignIn()
        }
        findViewById<MotionLayout>(R.id.motionLayout).setTransitionListener(object :
            MotionLayout.TransitionListener{
            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {
                // Turns off touch interaction on the layout for the rest of the transition so the
                // user cannot drag it.
                p0?.isInteractionEnabled = false
            }

            override fun onTransitionChange(p0: MotionLayout?, p1: Int, p2: Int, p3: Float) {

            }

            override fun onTransitionCompleted(p0: MotionLayout?, current: Int) {
                signed = true
                isAnimation=false
                // refreshData is asynchronous, so doudouNum still holds the pre-check-in balance
                // when autoIncrement reads it on the next line.
                refreshData()
                // Counts the balance text from the old value to the new one over 500 ms. With
                // doudouNum 120 and targetGrowthValue 125, the text steps from 120 to 125.
                autoIncrement(findViewById<TextView>(R.id.sign_in_tv_doudou),doudouNum.toFloat(),
                    targetGrowthValue.toFloat(),500)
            }

            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float
            ) {

            }

        })
    }

    /**
     * First step after a tap. On success it asks for the check-in award. On failure it clears
     * isAnimation so the button accepts taps again.
     */
    override fun getData(signInModel: SignInModel) {
        if ("0" != signInModel.code) {
            showToast(signInModel.msg)
            isAnimation=false
            return
        }
        requestForReceiveAward()
    }

    /**
     * Second step. On success it works out the new balance and plays the transition whose
     * completion listener, set in playSign, finishes the flow.
     */
    override fun getData(receiveAwardModel: ReceiveAwardModel) {
        if ("0" != receiveAwardModel.code) {
            showToast(receiveAwardModel.msg)
            isAnimation=false
            return
        }
        val data=receiveAwardModel.data
        // The award amount is added to the current balance. For example, doudouNum 120 plus an
        // award of 5 gives targetGrowthValue 125.
        targetGrowthValue=doudouNum+data!!
        findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()

    }

    /**
     * Animates a number shown in a TextView from start to end over duration milliseconds.
     */
    private fun autoIncrement(target: TextView, start:Float, end:Float, duration:Long) {
        val va = ValueAnimator.ofFloat(start, end)

        va.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            val evaluator=FloatEvaluator()
            val format= DecimalFormat("####0.#")

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val fract = animation.animatedFraction//运动进度
                // Rebuilds the value from the eased fraction, so start + fraction × (end − start).
                // With start 100, end 110 and fraction 0.5, the value is 105.
                val f_value = evaluator.evaluate(fract, start, end)
                // The format drops a zero decimal: 105.0 shows as "105" and 105.5 shows as
                // "105.5".
                target.text=format.format(f_value)
            }

        })
        va.duration = duration
        va.start()
    }


    /**
     * Makes the check-in button pulse by playing motionlayout_sign from start to end over and over
     * until signed is true.
     */
    private fun playSignBtn(){
        // Jumping back to the start first means each call replays the whole transition instead of
        // continuing from wherever the layout was.
        findViewById<MotionLayout>(R.id.motionlayout_sign).transitionToStart()
        findViewById<MotionLayout>(R.id.motionlayout_sign).transitionToEnd()
        // The listener is attached after the first run is started, and it keeps the loop going
        // from each completion.
        findViewById<MotionLayout>(R.id.motionlayout_sign).setTransitionListener(object :MotionLayout.TransitionListener{
            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {
                p0?.isInteractionEnabled=false

            }

            override fun onTransitionChange(p0: MotionLayout?, p1: Int, p2: Int, p3: Float) {

            }

            override fun onTransitionCompleted(p0: MotionLayout?, p1: Int) {
                // Turns interaction back on, which onTransitionStarted turned off.
                p0?.isInteractionEnabled=true
                if(signed){
                    // After a check-in the loop stops, and the button is left in its start state.
                    p0?.progress=0F
                }else{
                    p0?.transitionToStart()
                    p0?.transitionToEnd()
                }
            }

            override fun onTransitionTrigger(p0: MotionLayout?, p1: Int, p2: Boolean, p3: Float) {

            }
        })
    }

    override fun getResourceId(): Int =R.layout.activity_sign_in_new

    /**
     * Sets up the screen and then starts every data request. The presenters must exist before
     * refreshData, because its chain calls them.
     */
    override fun initView() {
        customerId = spUtils.getString("customerId")
        //初始化dialog
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        findViewById<TextView>(R.id.sign_in_tv_record).setOnClickListener {
            OpenActManager.get().goActivity(this,AiDouDouRecordActivity::class.java)
        }
        findViewById<TextView>(R.id.sign_in_tv_explain).setOnClickListener {
            explain()
        }
        findViewById<ImageView>(R.id.sign_iv_cancel).setOnClickListener {
            back()
        }
        findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            showShareDialog()
        }

        findViewById<RelativeLayout>(R.id.rl1).setOnClickListener {
            OpenActManager.get().goActivity(this,MainActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.rl2).setOnClickListener {
            openShop()
        }
        signInAdapter= SignInNewAdapter( this, itemList)
        // Adds 15 on each side of every day item. The map keys are the ones
        // RecyclerViewSpacesItemDecoration receives.
        findViewById<RecyclerView>(R.id.sign_in_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(hashMapOf("left_decoration" to 15,"right_decoration" to 15)))
        findViewById<RecyclerView>(R.id.sign_in_rv).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) //设置RecyclerView 布局
        findViewById<RecyclerView>(R.id.sign_in_rv).adapter = signInAdapter //设置Adapter
        customerLevelInfoImple= CustomerLevelInfoImple(this,this)
        customerTaskStateImple= CustomerTaskStateImple(this,this)
        signInImple= SignInImple(this,this)
        receiveAwardImple= ReceiveAwardImple(this,this)
        // Runs before refreshData so the click listener is in place before the task-state reply
        // sets clickability.
        playSign()
        requestForProviderInfo()
        requestOpenShopInfo()
        refreshData()
    }

    /**
     * Starts two independent chains, balance then config then streak, and task state. Their
     * replies can arrive in either order.
     */
    private fun refreshData(){
        requestDoudouDetails()
        requestForTaskStatus()
    }

    // 获取爱豆豆
    private fun requestDoudouDetails() {
        // The customer id is appended as a path segment. The tag ties the request to this
        // activity.
        OkGo.get<BaseResponse<DoudouDetailsEntity>>(MainApi.User.doudou_details + "/" + customerId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<DoudouDetailsEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<DoudouDetailsEntity>>) {}

                @SuppressLint("SetTextI18n")
                override fun onResult(response: BaseResponse<DoudouDetailsEntity>) {
                    val data=response.data
                    // Sets the base that the later award and count-up use.
                    doudouNum = data.currentPension
                    findViewById<TextView>(R.id.sign_in_tv_doudou).text="$doudouNum"
                    // The level config is requested only after the balance has arrived. This makes
                    // the chain strictly sequential.
                    requestLevelConfig()
                }

                override fun onStart() {
                    loadingView!!.show() //显示加载提示框
                }

                override fun onFinish() {
                    loadingView!!.dismiss() //关闭加载提示框
                }
            })
    }


    private fun requestLevelConfig(){
        OkGo.get<BaseResponse<LevelConfigEntity>>(MainApi.User.level_config + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<LevelConfigEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<LevelConfigEntity>>) {}

                // Sizes the strip to the longest reward tier. It also passes all five tier values
                // to the adapter before the streak request runs.
                override fun onResult(response: BaseResponse<LevelConfigEntity>) {
                    val data=response.data
                    addData(getMaxContinuousSignIn(data))
                    signInAdapter?.setMaxContinuousSignIn(getMaxContinuousSignIn(data))// 控制总循环天数
                    signInAdapter?.continuousSignIn(data.continuousSignIn1,data.continuousSignIn3,data.continuousSignIn7,data.continuousSignIn15,data.continuousSignIn30)
                    requestForLevelInfo()

                }

                override fun onStart() {
                    loadingView!!.show() //显示加载提示框
                }

                override fun onFinish() {
                    loadingView!!.dismiss() //关闭加载提示框
                }
            })
    }

    /**
     * Picks the longest streak tier that has a positive reward, checking 30, 15, 7 and 3 in that
     * order. For example, 30 = 0, 15 = 0 and 7 = 10 give 7. If every one of those four is zero,
     * the result is 1.
     */
    private fun getMaxContinuousSignIn(entity: LevelConfigEntity):Int{
        return if(entity.continuousSignIn30>0){
            30
        }else if(entity.continuousSignIn15>0){
            15
        }else if(entity.continuousSignIn7>0){
            7
        }else if(entity.continuousSignIn3>0){
            3
        } else{
            1
        }
    }


    // 获取用户等级信息
    private fun requestForLevelInfo() {
        // The presenter reports back through getData(CustomerLevelInfoModel), and through
        // onRequestStart and onRequestFinish for the loading view.
        customerLevelInfoImple!!.customerLevelInfo(customerId) //获取连续签到天数

    }

    private fun requestForTaskStatus() {
        customerTaskStateImple!!.customerTaskState(customerId)
    }

    private fun requestForSignIn(){
        // The reply arrives in getData(SignInModel), or in showError, which also clears
        // isAnimation.
        signInImple!!.signIn(customerId)
    }


    /**
     * 获取推荐奖励的爱豆豆数
     */
    private fun requestForProviderInfo() {
        OkGo.get<BaseResponse<ProviderInfoModel>>(MainApi.Other.provider_info + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ProviderInfoModel>>() {
                override fun onSuccess(response: Response<BaseResponse<ProviderInfoModel>>) {}

                @SuppressLint("SetTextI18n")
                override fun onResult(response: BaseResponse<ProviderInfoModel>) {
                    // Shows the per-person referral reward from the provider config.
                    findViewById<TextView>(R.id.sign_in_tv_register).text="赚${response.data.recommendPension}爱豆豆/人"
                }

                override fun onStart() {}
            })
    }

    private fun requestForReceiveAward(){
        // Requests the award for the check-in type, identified by the enum name. The reply arrives
        // in getData(ReceiveAwardModel).
        receiveAwardImple!!.receiveAward(customerId,AwardType.SIGNIN.name)
    }

    /** 是否拓店拿爱豆鼓励  */
    private fun requestOpenShopInfo() {
        // Asks for open-shop rewards for the renewal type. Only the first item whose identity
        // matches ShopIdentity.ENTITY fills the label; if no item matches, the label keeps its
        // layout text.
        OkGo.get<BaseResponse<OpenShopInfoEntity>>(MainApi.Shop.open_shop_info)
            .tag(this)
            .params("providerId",Constants.PROVIDER_ID)
            .params("customerId",customerId)
            .params("openShopType","RENEW")
            .execute(object : JsonCallBack<BaseResponse<OpenShopInfoEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<OpenShopInfoEntity>>) {}

                @SuppressLint("SetTextI18n")
                override fun onResult(response: BaseResponse<OpenShopInfoEntity>) {
                    val data=response.data

                   for(item in data.openShopList){
                        if(item.shopIdentity== ShopIdentity.ENTITY.name){
                            findViewById<TextView>(R.id.sign_in_tv_openshop).text="开店最高赚" + item.pension + "爱豆豆"
                            break
                        }
                    }
                }

                override fun onStart() {}
            })
    }


    /**
     * Closes the page with the slide animations. It is used by the close icon and by the back key.
     */
    private fun back(){
        finish()
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom)
    }

    /**
     * Opens the explanation page filtered to the PENSION goods kind.
     */
    private fun explain(){
        val intent = Intent(this@SignInNewActivity, IntegralExplainActivity::class.java)
        intent.putExtra("goodsKind",GoodsKind.PENSION.name)
        startActivity(intent)
    }

    /**
     * A merchant only gets a toast. Without a saved shopId, the user goes to the shop-info form.
     * Otherwise the shop's state is fetched to decide where to go.
     */
    private fun openShop(){
        if(CommUtil.isMer()){
            showToast("你已经开店")
            return
        }
        val shopId=spUtils.getString("shopId")
        if(TextUtils.isEmpty(shopId)){
            OpenActManager.get().goActivity(this,ShopOpenInfoNewActivity::class.java)
        }else{
            requestForShopInfo(shopId)
        }
    }


    /**
     * Keeps only the text before the first space, so a date-time value is reduced to its date part
     * before comparison. A negative result is treated as expired by the caller.
     */
    private fun getExpireDate(expireDate: String):Int{
        val endDates = expireDate.split(" ").toTypedArray()
        val today = DateUtil.getDate()
        val endDate = DateUtil.subColonToDateString(endDates[0])
        return DateUtil.longOfTwoDate(today, endDate) + 1
    }

    /**
     * Saves the shop identity and order number to preferences before any check, so they are stored
     * even if the shop is expired or in review.
     */
    private fun requestForShopInfo(shopId:String){
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}

                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    val shopInfo = response.data
                    val state = response.data.state
                    spUtils.putString("shopIdentity", response.data.shopIdentity)
                    spUtils.putString("openShopOrderNo", response.data.openShopOrderNo)
                    if (!TextUtils.isEmpty(shopInfo.expireDate)) { // 是否过期
                        // If parsing the expiry date throws, the error is only printed, and the
                        // code falls through to the state check as if the shop had not expired.
                        try {
                            val days=getExpireDate(shopInfo.expireDate)
                            if (days < 0) {
                                showToast( "店铺已过期")
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // States 3 and 5 are both treated as under review. Every other state opens the
                    // open-success page.
                    if (state == 3 || state == 5) { //审核中
                        showToast("店铺认证审核中")
                    } else {
                        val intent = Intent(this@SignInNewActivity, ShopOpenSussActivity::class.java)
                        startActivity(intent)
                    }
                }

                override fun onStart(){}

            })
    }

    /**
     * Builds the share sheet on each call and keeps the image area in llPic so the share and save
     * actions can render it.
     */
    private fun showShareDialog() {
        val root: View = LayoutInflater.from(this).inflate(R.layout.dialog_mine_share, null) //设置显示的View
        dialog1!!.setContentView(root)
        val dialogWindow: Window = dialog1!!.window!! //获取Dialog的窗口
        dialogWindow.setGravity(Gravity.BOTTOM) //设置窗口的位置
        val lp: WindowManager.LayoutParams = dialogWindow.attributes //获取窗属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //宽度填满全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT //高度设置自适应（包裹内容）
        lp.x = 0 //设置偏移的坐标
        lp.y = 0
        dialogWindow.attributes = lp //将属性添加给窗体
        dialog1!!.show() //显示对话框
        val phone = spUtils.getString("phone")
        val wechat = root.findViewById<TextView>(R.id.share_tv_wechat)
        val moments = root.findViewById<TextView>(R.id.share_tv_moments)
        val save = root.findViewById<TextView>(R.id.share_tv_save)
        val ivCode = root.findViewById<ImageView>(R.id.dialog_share_app_iv_code)
        val ivCancel = root.findViewById<ImageView>(R.id.dialog_share_app_iv_cancel)
        llPic = root.findViewById<ConstraintLayout>(R.id.dialog_share_app_layout)
        // The share link carries the provider id, the app id and the phone number stored in
        // preferences.
        val shareUrl = Constants.base_url +
                "small-store/share-page?providerId=" +
                Constants.PROVIDER_ID +
                "&appId=" + Constants.APP_ID + "&mobile=" + phone
        LogTools.i("shareUrl",shareUrl)
        // A 300×300 bitmap is generated from the link and placed in the image area that gets
        // shared.
        ivCode.setImageBitmap(ConvertUtil.generateBitmap(shareUrl, 300, 300))
        ivCancel.setOnClickListener { dialog1!!.dismiss() }
        wechat.setOnClickListener{ shareImageForWechat() }
        moments.setOnClickListener {shareImageForWechatMoments() }
        save.setOnClickListener { requestPermissions() }
    }



    /** 分享至微信好友  */
    private fun shareImageForWechat() {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        if (platform == null) {
            showToast("获取平台信息失败")
            return
        }
        val shareParams = Platform.ShareParams()
        shareParams.setImageData(bitmapForShare)
        shareParams.shareType = Platform.SHARE_IMAGE
        platform.setPlatformActionListener(this)
        platform.share(shareParams)
    }

    /** 分享至微信朋友圈  */
    private fun shareImageForWechatMoments() {
        val platform = ShareSDK.getPlatform(WechatMoments.NAME)
        val shareParams = Platform.ShareParams()
        shareParams.setImageData(bitmapForShare)
        shareParams.shareType = Platform.SHARE_IMAGE
        platform.setPlatformActionListener(this)
        platform.share(shareParams)
    }


    /**
     * Has no backing field, so every read renders llPic again and picks up its current contents.
     */
    @get:SuppressLint("WrongConstant")
    private val bitmapForShare: Bitmap
        get() = ConvertUtil.createBitmapByView(llPic)

    override fun onComplete(
        platform: Platform?,
        i: Int,
        hashMap: HashMap<String, Any>
    ) {

    }

    /**
     * The toast is posted with runOnUiThread so it runs on the main thread, whatever thread the
     * share SDK calls back on.
     */
    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {
        throwable.printStackTrace()
        val msg = throwable.toString()
        runOnUiThread{ showToast("分享失败") }
    }

    override fun onCancel(platform: Platform?, i: Int) {
        runOnUiThread{ showToast("取消分享") }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { aBoolean -> //权限全部通过
            if (aBoolean) {
                ConvertUtil.saveMyBitmap(this@SignInNewActivity, bitmapForShare, "share_code.jpg")
            } else {
                CommUtil.showPermissionsTipsDialog(
                    this@SignInNewActivity,
                    "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能"
                )
            }
        }
    }

    override fun translucentStatusBar(): Boolean = true

    /**
     * Called by the presenters around their requests to show and hide the shared loading view.
     */
    override fun onRequestStart() {
        loadingView!!.show() //显示加载提示框
    }

    override fun onRequestFinish() {
        loadingView!!.dismiss() //关闭加载提示框
    }

    /**
     * The presenters' error path. It clears isAnimation so a failed check-in or award request does
     * not leave the button ignoring taps.
     */
    override fun showError(error: String) {
        isAnimation=false
        showToast(error)
    }

    /**
     * The back key closes the page through back() so it uses the same animation as the close icon.
     * The method returns false for every key, so no key event is reported as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
        }
        return false
    }

}
