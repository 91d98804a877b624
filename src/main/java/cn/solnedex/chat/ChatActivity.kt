/*
 * Opens a chat for the ChatInfo passed in the intent. The chat layout is set up with its defaults,
 * customised by ChatLayoutHelper, and only then given the chat info.
 */
package cn.solnedex.chat

import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * 客服聊天：与 Constants.CHAT_INFO 传入的 ChatInfo 会话（商品详情"客服"打开），标题为会话名称
 */
class ChatActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        val chatInfo = intent.getSerializableExtra(Constants.CHAT_INFO) as ChatInfo?
        findViewById<TextView>(R.id.title_top_tv_name).text = chatInfo?.chatName ?: ""
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }

        val chatLayout = findViewById<ChatLayout>(R.id.chat_layout)
        // Defaults go in first so the helper's changes apply on top of them.
        chatLayout.initDefault()
        ChatLayoutHelper(this).customizeChatLayout(chatLayout)
        // Without a ChatInfo, the layout is set up but no conversation is opened, and the title
        // stays blank.
        chatInfo?.let { chatLayout.setChatInfo(it) }
    }
}
