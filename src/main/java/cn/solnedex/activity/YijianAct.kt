/*
 * Collects feedback text of at most 100 characters and submits it as a proposal. A TextWatcher
 * keeps a remaining-count label up to date and cuts input that goes past 100. The submit button
 * validates the text, builds the request map and hands it to the presenter. The presenter reports
 * back through getData or showError and through the loading callbacks. A single dialog, created in
 * initView, is reused to confirm each successful submission.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.manager.FeedBackModel
import cn.solnedex.presenter.implpresenter.manager.FeedBackImple
import cn.solnedex.presenter.implview.manager.FeedBackListener
import cn.solnedex.util.Constants
import cn.solnedex.util.ToastUtils
import kotlinx.android.synthetic.main.yijian_act.*

class YijianAct : BaseActivity(), View.OnClickListener,FeedBackListener {

    // Created once in initView, and showSuccDialog replaces its content view on each success.
    var dialog1 : Dialog? = null
    var feedBackImple : FeedBackImple? = null
    // Read once in initView; submit asserts it non-null when building the request.
    var customerId : String? = null



    override fun getResourceId(): Int {
        return R.layout.yijian_act
    }

    override fun initView() {
        title_top_tv_name.text = "意见反馈"
        title_top_iv_back.setOnClickListener(this)
        btn_tj.setOnClickListener(this)
        customerId = spUtils.getString("customerId")
        dialog1 = Dialog(this,R.style.ActionSheetDialogStyle)
        feedBackImple = FeedBackImple(this,this)
        addListener()
    }

    private fun addListener() {
        // This label text matches the count for an empty field, shown before the user types
        // anything.
        tv_num.text = "剩余100字可输入"
        et_content!!.addTextChangedListener(object:TextWatcher{
            var temp:CharSequence? = null
            var selectionStart: Int = 0
            var selectionEnd: Int = 0
            override fun afterTextChanged(s: Editable) {
                // Remaining count is 100 minus the length, so 97 characters shows 3, and at
                // exactly 100 a toast also warns.
                val i = 100-s.length
                tv_num.text = "剩余${i}字可输入"
                if (i==0){
                    ToastUtils.showToast(this@YijianAct,"可输入100字以内")
                }
                /** 得到光标开始和结束位置  */
                selectionStart =et_content!!.getSelectionStart()
                selectionEnd = et_content!!.getSelectionEnd()
                /** 判断输入字数超过规定值，编辑框内容修改 */
                if (temp!!.length > 100) {
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection: Int = selectionStart
                    et_content!!.setText(s)
                    et_content!!.setSelection(tempSelection) //设置光标在编辑框中的位置
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /** 获取字符 */
                temp = s
            }
        })
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.title_top_iv_back ->{
                finish()
            }
            R.id.btn_tj ->{
                submit()
            }
        }
    }

    private fun submit() {
// validate
        var feedbackContent = et_content!!.getText().toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(feedbackContent)) {
            showToast("输入的意见不能为空！")
            return
        }
        val map = hashMapOf<String,Any>()
        //商城的ID
        map["providerId"] = Constants.PROVIDER_ID
        //反馈状态：UNSOLVED：待处理
        map["state"] = "UNSOLVED"
        //反馈原因或建议
        map["reason"] = feedbackContent
        //任务所属会员ID
        map["taskMemberId"] = customerId!!
        // These fixed tags, together with state UNSOLVED, mark every submission the same way.
        map["type"] = "PROPOSAL"
        map["systemType"] = "SHOPPING_MALL"

        requestForFeedBack(map)
    }

    /**
     * 意见反馈
     */
    private fun requestForFeedBack(requestMap : MutableMap<String,Any>){
        feedBackImple!!.feedBack(requestMap)
    }

    override fun getData(feedBackModel: FeedBackModel) {
        // A non-"0" code shows the server message; a "0" code whose data is false shows nothing at
        // all.
        if ("0" != feedBackModel.code){
            showToast(feedBackModel.message)
            return
        }
        if (feedBackModel.data){
            showSuccDialog()
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    private fun showSuccDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_feedback_succ, null)
        view.findViewById<Button>(R.id.dialog_feedback_btn_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dialog1!!.dismiss()
            }
        })
        // The dialog cannot be cancelled, so only the confirm button closes it.
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(view)
        //获取对话框所在的窗体
        var dialogWindow = dialog1!!.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        val lp = dialogWindow.getAttributes()
        // The window spans the full width, takes its height from the content and sits centred with
        // zero x and y offsets.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //高度按照内容填充
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.x = 0;

        // 新位置Y坐标
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog1!!.show()
    }
}
