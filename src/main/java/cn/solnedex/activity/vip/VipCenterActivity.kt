/*
 * Shows the member's level, growth-value progress and daily task list, and lets the user start
 * tasks, claim their rewards or open related screens. initView binds each clickable view to
 * onClick, reads customerId from stored preferences, builds the four presenters with this activity
 * as their listener, and fetches the reward configuration once. refreshData asks the level-info
 * and task-state presenters for data on every onResume. Those presenters answer through the
 * overloaded getData callbacks, which copy the server's task states ("Y", "N", "D") into fields.
 * onClick reads these fields to choose between starting a task and claiming its reward, and a
 * successful claim calls refreshData again.
 */
package cn.solnedex.activity.vip

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.vip.platform.CustomerVipCardListNewActivity
import cn.solnedex.activity.vip.platform.CustomerVipInfoActivity
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.AwardType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.platformVip.CustomerVipListVo
import cn.solnedex.model.vip.CustomerLevelInfoModel
import cn.solnedex.model.vip.CustomerTaskStateModel
import cn.solnedex.model.vip.LevelConfigEntity
import cn.solnedex.model.vip.LevelConfigModel
import cn.solnedex.model.vip.ReceiveAwardModel
import cn.solnedex.presenter.vip.levelConfig.LevelConfigImple
import cn.solnedex.presenter.vip.levelConfig.LevelConfigListener
import cn.solnedex.presenter.vip.levelInfo.CustomerLevelInfoImple
import cn.solnedex.presenter.vip.levelInfo.CustomerLevelInfoListener
import cn.solnedex.presenter.vip.receiveAward.ReceiveAwardImple
import cn.solnedex.presenter.vip.receiveAward.ReceiveAwardListener
import cn.solnedex.presenter.vip.taskState.CustomerTaskStateImple
import cn.solnedex.presenter.vip.taskState.CustomerTaskStateListener
import cn.solnedex.util.Constants
import cn.solnedex.util.CustomerTaskManager
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.RadianProgressView
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class VipCenterActivity : BaseActivity(),View.OnClickListener,
    CustomerLevelInfoListener,LevelConfigListener,CustomerTaskStateListener,ReceiveAwardListener{

    /**
     * Read from spUtils in initView and sent with every presenter request and with the
     * platform-member query, so it must be set before refreshData runs.
     */
    private lateinit var customerId:String
    private lateinit var receiveAwardImple:ReceiveAwardImple
    private lateinit var customerLevelInfoImple:CustomerLevelInfoImple
    private lateinit var customerTaskStateImple:CustomerTaskStateImple
    private lateinit var levelConfigImple:LevelConfigImple
    /**
     * Built once in initView and reused by showExplainDialog, which replaces its content view on
     * each call.
     */
    private lateinit var dialog1: Dialog

    /**
     * Lower and upper bounds of the current level's growth range, filled in by level-info getData.
     * They scale the progress arc and are passed to GrowthActivity.
     */
    private var minGrowthValue = 0
    private var maxGrowthValue = 0
    private var currentGrowthValue = 0
    /**
     * Sign-in streak from level info, also written to spUtils and shown as "n/30" on the sign-in
     * label.
     */
    private var currentContinuousSignIn = 0
    /**
     * Starts at 1 and is passed to LevelActivity as "currentLevel".
     */
    private var currentLevel =1
    /**
     * Holds the type of the most recent claim request.
     */
    private var awardType = ""

    /**
     * Task state codes. Y shows "已领取" and makes the view non-clickable, D shows "立即领取", and N
     * shows the task's own prompt and starts the task when clicked.
     */
    private val PUBLIC_Y = "Y"
    private val PUBLIC_N = "N"
    private val PUBLIC_D = "D"
    /**
     * Each task state starts at "N" until task-state data arrives, so a click before then starts
     * the task instead of claiming.
     */
    private var evaluate = "N"
    private var login = "N"
    private var perfectInfo = "N"
    private var promotionOrder = "N"
    private var realname = "N"
    private var share = "N"
    private var signin = "N"
    private var register = "N"

    override fun getResourceId(): Int {
       return R.layout.activity_vip_center
    }

    override fun setStatusBarWhite(): Boolean {
        return true
    }

    /**
     * The presenters are created here, so initView has to run before onResume calls refreshData.
     */
    override fun initView() {
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "会员中心"

        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_tv_task).setOnClickListener(this)
        findViewById<ImageView>(R.id.vip_center_iv_level).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_tv_level).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_level).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.vip_center_rl_growth).setOnClickListener(this)
        findViewById<ImageView>(R.id.vip_center_iv_platform).setOnClickListener(this)
        findViewById<Button>(R.id.vip_center_btn_auth).setOnClickListener(this)
        findViewById<Button>(R.id.vip_center_btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_sign_in).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_share).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_evaluate).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_share2).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_share_reg).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_center_btn_shopping).setOnClickListener(this)

        customerId = spUtils.getString("customerId")
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // Each presenter receives this activity twice, as its context and as the listener whose
        // getData, onRequestStart, onRequestFinish and showError it calls.
        levelConfigImple = LevelConfigImple(this,this)
        customerLevelInfoImple = CustomerLevelInfoImple(this,this)
        customerTaskStateImple = CustomerTaskStateImple(this,this)
        receiveAwardImple = ReceiveAwardImple(this,this)
        // Reward tips are loaded only here; unlike level info and task states, they are not
        // reloaded in onResume.
        requestLevelConfig()
    }

    override fun onClick(v: View) {

        when (v.id) {
            //显示说明
            R.id.vip_center_tv_task -> showExplainDialog()
            //查看等级
            R.id.vip_center_btn_level,R.id.vip_center_tv_level,R.id.vip_center_iv_level -> level()
            //平台会员
            R.id.vip_center_iv_platform -> requestForVipInfo()
            // Opens GrowthActivity with the growth values held at the time of the click.
            R.id.vip_center_rl_growth -> growth()
            //领取任务奖励
            R.id.vip_center_btn_auth -> auth()
            // Each task button passes its AwardType name together with the state field last stored
            // by task-state getData.
            R.id.vip_center_btn_login -> receiveAward(AwardType.LOGIN.name,login)
            R.id.vip_center_btn_sign_in -> receiveAward(AwardType.SIGNIN.name,signin)
            R.id.vip_center_btn_share -> receiveAward(AwardType.SHARE.name,share)
            R.id.vip_center_btn_share2 -> receiveAward(AwardType.SHAREORDER.name,promotionOrder)
            R.id.vip_center_btn_evaluate -> receiveAward(AwardType.ASSESS.name,evaluate)
            R.id.vip_center_btn_share_reg -> receiveAward(AwardType.REGISTER.name,register)
            // Opens the main screen on the classify tab.
            R.id.vip_center_btn_shopping -> main()
            R.id.title_top_tv_back -> finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Level info and task states are reloaded each time the screen resumes, for example after
        // returning from a task or claim screen.
        refreshData()
    }

    /**
     * 认证
     */
    private fun auth(){
        //未实名认证
        if(realname != PUBLIC_Y){
            // Until real-name verification reaches "Y", the auth button acts for REALNAME. After
            // that it acts for PREFECTINTO with perfectInfo, matching how task-state getData
            // relabels the same button.
            receiveAward(AwardType.REALNAME.name,realname)
        }else{
            receiveAward(AwardType.PREFECTINTO.name,perfectInfo)
        }
    }

    private fun growth(){
        // The three values travel as Int extras named after the fields.
        val intent = Intent(this,GrowthActivity::class.java)
        intent.putExtra("currentGrowthValue",currentGrowthValue)
        intent.putExtra("minGrowthValue",minGrowthValue)
        intent.putExtra("maxGrowthValue",maxGrowthValue)
        startActivity(intent)
    }
    private fun level(){
        val intent = Intent(this,LevelActivity::class.java)
        intent.putExtra("currentLevel",currentLevel)
        startActivity(intent)
    }

    private fun main(){
        // MainTab.CLASSIFY_TAB is put into a nested Bundle under "bundle", not directly on the
        // Intent.
        val intent = Intent(this,MainActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("tab",MainTab.CLASSIFY_TAB)
        intent.putExtra("bundle",bundle)
        startActivity(intent)
    }

    /**
     * 领取奖励
     */
    private fun receiveAward(type:String,state:String){
        //未完成
        if(state == PUBLIC_N){
            // State "N" means the task is not done, so CustomerTaskManager.setEvent is given the
            // type to start it. Any other state (D, or Y if still clickable) sends a claim
            // request. For example, signin "D" claims SIGNIN.
            CustomerTaskManager.setEvent(this,type)
        }else{
            awardType = type
            requestForReceiveAward(type)
        }
    }

    private fun refreshData(){
        // The two requests are issued one after the other; each one updates its own part of the
        // screen in its own getData.
        requestForLevelInfo()
        requestForTaskStatus()
    }
    /**
     * 请求用户等级信息
     */
    private fun requestForLevelInfo(){
        customerLevelInfoImple.customerLevelInfo(customerId)
    }
    /**
     * 请求用户任务状态
     */
    private fun requestForTaskStatus(){
        customerTaskStateImple.customerTaskState(customerId)
    }
    /**
     * 请求领取奖励
     */
    private fun requestForReceiveAward(type:String){
        receiveAwardImple.receiveAward(customerId,type)
    }

    private fun requestLevelConfig(){
        // Requests the configuration at level_config + "/" + PROVIDER_ID. Tagging with the
        // activity lets OkGo requests be grouped by this screen.
        OkGo.get<BaseResponse<LevelConfigEntity>>(MainApi.User.level_config+ "/"+Constants.PROVIDER_ID).tag(this)
            .execute(object :JsonCallBack<BaseResponse<LevelConfigEntity>>(){

                override fun onSuccess(response: Response<BaseResponse<LevelConfigEntity>>) {

                }

                override fun onStart() {
                    // The shared loadingView is shown for the request and dismissed in onFinish.
                    loadingView.show()
                }
                override fun onFinish() {
                    loadingView.dismiss()
                }
                override fun onResult(response: BaseResponse<LevelConfigEntity>) {
                    // response.data is used without a null check. Each field is a growth-value
                    // amount or a daily limit that is shown in a task's tip text.
                    val result = response.data
                    val firstRealName = result.firstRealName   // 首次实名认证获取成长值
                    val perfectInfo = result.perfectInfo  // 完善个人资料及爱好获取成长值

                    val continuousSignIn1 = result.continuousSignIn1  //签到获取的成长值

                    val shareGrowthValue = result.shareGrowthValue//每次分享成长值
                    val commentGrowthValue = result.commentGrowthValue//每次评价成长值
                    val shareMaxNum = result.shareMaxNum//每日分享上限

                    val recommendPerson = result.recommendPerson//推荐注册成长值
                    val commentSingleDayMax = result.commentSingleDayMax//评价成长值上限

                    val shareOrder = result.shareOrder//推广出单成长值


                    // One variable is reused to fill the six tip labels in turn, each with the
                    // numbers from this response.
                    var view = findViewById<TextView>(R.id.vip_center_tv_auth_tips)
                    view.text = "完善个人资料及爱好+$perfectInfo，实名认证+$firstRealName"
                    view = findViewById(R.id.vip_center_tv_sign_in_tips)
                    view.text = "每日签到爱享值+$continuousSignIn1，连续签到更多奖励"
                    view = findViewById(R.id.vip_center_tv_share_tips)
                    view.text = "每次分享+$shareGrowthValue，每日上限+$shareMaxNum"
                    view = findViewById(R.id.vip_center_tv_evaluate_tips)
                    view.text = "每次有效评价+$commentGrowthValue，每日上限+$commentSingleDayMax"
                    view = findViewById(R.id.vip_center_tv_share2_tips)
                    view.text = "每次推广出单可获取+$shareOrder，上不封顶"
                    view = findViewById(R.id.vip_center_tv_share_reg_tips)
                    view.text = "每推荐1人注册爱享值+$recommendPerson，上不封顶"

                }
            })
    }
    override fun getData(customerLevelInfoModel: CustomerLevelInfoModel) {
        // Only code "0" counts as success. Any other code shows msg as a toast and leaves the
        // earlier values and views unchanged.
        if("0" != customerLevelInfoModel.code){
            showToast(customerLevelInfoModel.msg)
            return
        }
        val levelModel = customerLevelInfoModel.data.currentLevel
        val customerLevelInfo = customerLevelInfoModel.data.customerLevelInfo
        // If currentLevel is null, the icon, name and range bounds keep their previous values (0
        // on first load).
        levelModel?.let {
            val imageView = findViewById<ImageView>(R.id.vip_center_iv_level)
            Glide.with(this).load(it.levelIcon).into(imageView)
            val textView = findViewById<TextView>(R.id.vip_center_tv_level)
            textView.text = it.levelName
            minGrowthValue = it.growthValueRangeMin
            maxGrowthValue = it.growthValueRangeMax
        }
        customerLevelInfo?.let {
            currentGrowthValue = it.currentGrowthValue
            currentContinuousSignIn = it.currentContinuousSignIn
            // The streak is saved under "currentContinuousSignIn" so other code reading spUtils
            // can use it.
            spUtils.putInt("currentContinuousSignIn",currentContinuousSignIn)
            val textView = findViewById<TextView>(R.id.vip_center_tv_sign_in)
            textView.text = "签到($currentContinuousSignIn/30)"
        }
        // The arc fraction is the position within the level range. For example, min 100, max 500
        // and current 300 give (300-100)/(500-100) = 0.5. Both operands are converted to Float
        // before dividing.
        findViewById<RadianProgressView>(R.id.vip_center_radian).setmProgressValue((currentGrowthValue-minGrowthValue).toFloat()/(maxGrowthValue-minGrowthValue).toFloat())
        findViewById<RadianProgressView>(R.id.vip_center_radian).setmTextMax("晋升值\n$maxGrowthValue")
        findViewById<RadianProgressView>(R.id.vip_center_radian).setmTextCurrent("爱享值\n$currentGrowthValue")
        // The value and both captions are set before start so the arc uses the new data.
        findViewById<RadianProgressView>(R.id.vip_center_radian).start()
    }
    /**
     * onRequestStart and onRequestFinish are shared by all four presenters, so each request shows
     * and hides the same loadingView.
     */
    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    /**
     * Presenter errors are shown as a toast only; field values stay as they were.
     */
    override fun showError(error:String) {
        showToast(error)
    }

    /**
     * 未完成---
     * 已领取---
     * 领取奖励---
     */
    private fun getState(type:String,text:String):String{
       //已领取
        return when {
            type == PUBLIC_Y ->{
                "已领取"
            }
            //立即领取
            type == PUBLIC_D ->{
                "立即领取"
            }
            else ->{
                //未完成
                text
            }
        }
    }

    override fun getData(customerTaskStateModel: CustomerTaskStateModel) {
        if("0" != customerTaskStateModel.code){
            showToast(customerTaskStateModel.msg)
            return
        }
        val data= customerTaskStateModel.data
        // Stores each state so later clicks in onClick and auth use the latest values.
        perfectInfo = data.perfectInfo
        realname = data.realname
        login = data.login
        signin = data.signin
        share = data.share
        evaluate = data.assess
        promotionOrder = data.promotionOrder
        register = data.register

        // The auth button is first set from realname. Once realname is "Y", its text, colour and
        // clickability are overwritten from perfectInfo, so the button always shows the step that
        // is current.
        var button = findViewById<Button>(R.id.vip_center_btn_auth)
        button.text = getState(realname,"去实名")
        button.isClickable = isClick(realname)
        setBackground(button,realname)
        if(realname == PUBLIC_Y){
            button = findViewById(R.id.vip_center_btn_auth)
            button.text = getState(perfectInfo,"去完善")
            setBackground(button,perfectInfo)
            button.isClickable = isClick(perfectInfo)
        }

        //分享出单
        if(share == PUBLIC_N){
            findViewById<TextView>(R.id.vip_center_btn_share).visibility =View.GONE
        }else{
            findViewById<TextView>(R.id.vip_center_btn_share).visibility =View.VISIBLE
        }
        if(promotionOrder == PUBLIC_N){
            findViewById<TextView>(R.id.vip_center_btn_share2).visibility =View.GONE
        }else{
            findViewById<TextView>(R.id.vip_center_btn_share2).visibility =View.VISIBLE
        }
        if(register == PUBLIC_N){
            findViewById<TextView>(R.id.vip_center_btn_share_reg).visibility =View.GONE
        }else{
            findViewById<TextView>(R.id.vip_center_btn_share_reg).visibility =View.VISIBLE
        }

        //登录签到
        val button1 = findViewById<Button>(R.id.vip_center_btn_login)
        button1.text = getState(login,"去完成")
        //签到
        var textView = findViewById<TextView>(R.id.vip_center_btn_sign_in)
        textView.text = getState(signin,"去签到")
        //分享
        textView = findViewById(R.id.vip_center_btn_share)
        textView.text = getState(share,"去分享")
        //评价
        textView = findViewById(R.id.vip_center_btn_evaluate)
        textView.text = getState(evaluate,"去评价")
        textView = findViewById(R.id.vip_center_btn_share2)
        textView.text = getState(promotionOrder,"去完成")
        //推荐注册
        textView = findViewById(R.id.vip_center_btn_share_reg)
        textView.text = getState(register,"去完成")
        //设置背景
        setBackground(button1,login)
        textView = findViewById(R.id.vip_center_btn_sign_in)
        setBackground(textView,signin)
        textView = findViewById(R.id.vip_center_btn_share)
        setBackground(textView,share)
        textView = findViewById(R.id.vip_center_btn_evaluate)
        setBackground(textView,evaluate)

        textView = findViewById(R.id.vip_center_btn_share2)
        setBackground(textView,promotionOrder)
        textView = findViewById(R.id.vip_center_btn_share_reg)
        setBackground(textView,register)
        //设置点击

        button1.isClickable =isClick(login)
        textView = findViewById(R.id.vip_center_btn_sign_in)
        textView.isClickable = isClick(signin)
        textView = findViewById(R.id.vip_center_btn_share)
        textView.isClickable = isClick(share)
        textView = findViewById(R.id.vip_center_btn_evaluate)
        textView.isClickable = isClick(evaluate)

        textView = findViewById(R.id.vip_center_btn_share2)
        textView.isClickable = isClick(promotionOrder)
        textView = findViewById(R.id.vip_center_btn_share_reg)
        textView.isClickable = isClick(register)
    }

    override fun getData(receiveAwardModel: ReceiveAwardModel) {
        // A failed claim only shows the server's msg as a toast.
        if("0" != receiveAwardModel.code){
            showToast(receiveAwardModel.msg)
            return
        }
        // A successful claim reloads level info and task states, so the growth arc and the claimed
        // button update.
        refreshData()
    }

    override fun getData(levelConfigModel: LevelConfigModel) {
        // Only a non-"0" code has an effect here, a toast of msg.
        if("0" != levelConfigModel.code){
            showToast(levelConfigModel.msg)
        }
    }

    /**
     * N and D share the yellow style; only Y is drawn grey, matching isClick.
     */
    private fun setBackground(view:TextView,state:String){
        if(state == PUBLIC_Y){
            view.setTextColor(resources.getColor(R.color.text_gray_6))
            view.setBackgroundResource(R.drawable.bg_border_rectangle_gray)
        }else{
            view.setTextColor(resources.getColor(R.color.yellow_2))
            view.setBackgroundResource(R.drawable.bg_border_rect_yellow1)
        }
    }
    /**
     * Returns false only for "Y"; both "N" and "D" stay clickable.
     */
    private fun isClick(state:String):Boolean{
        return state != PUBLIC_Y
    }

    private fun showExplainDialog(){
        // A fresh view is inflated on each call and set on the shared dialog1, so earlier content
        // is replaced.
        val mView = LayoutInflater.from(this).inflate(R.layout.dialog_rule_growth, null)
        val tvTitle: TextView = mView.findViewById(R.id.dialog_rule_tv_title)
        val tvContent: TextView = mView.findViewById(R.id.dialog_rule_tv_content)
        val btnConfirm: Button = mView.findViewById(R.id.dialog_btn_confirm)
        tvTitle.text = "爱享值说明"
        // The body text comes from the grouth_explain string resource.
        tvContent.text = resources.getString(R.string.grouth_explain)
        btnConfirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Confirm dismisses the same shared dialog instance that showExplainDialog shows.
                dialog1.dismiss()
            }
        })

        dialog1.setContentView(mView)
        val dialogWindow = dialog1.window
        //设置Dialog居中显示
        dialogWindow?.setGravity(Gravity.CENTER)
        val lp = dialogWindow!!.attributes
        // Full screen width, height sized to the content, centered with no x/y offset.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0 //设置x坐标
        lp.y = 0 //设置y坐标
        dialogWindow.attributes = lp
        dialog1.show()

    }

    /**
     * 请求会员信息
     */
    private fun requestForVipInfo(){
        // Query filters are this customer, PROVIDER identity, PROVIDER_ID as relateId and states
        // "0". HttpUtils.objectToQuery turns them into the query string appended to the path.
        val vo = CustomerVipListVo()
        vo.customerId = customerId
        vo.vipIdentity = IdentityType.PROVIDER.name
        vo.relateId = Constants.PROVIDER_ID
        vo.states = "0"
        OkGo.get<BaseResponse<Any>>(FunctionApi.PlatformVip.vip_page_customer+ HttpUtils.objectToQuery(vo)).tag(this)
            .execute(object :JsonCallBack<BaseResponse<Any>>(){
                override fun onStart() {
                    loadingView.show()
                }
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }
                override fun onFinish() {
                    loadingView.dismiss()
                }
                override fun onResult(response: BaseResponse<Any>) {
                    // Non-null data opens the member info screen; null data opens the card list
                    // screen.
                    response.data?.let {
                        OpenActManager.get().goActivity(this@VipCenterActivity, CustomerVipInfoActivity::class.java)
                    }?: run{
                        OpenActManager.get().goActivity(this@VipCenterActivity,CustomerVipCardListNewActivity::class.java)
                    }
                }
            })
    }
}
