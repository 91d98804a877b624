/*
 * Holds a context and offers a hook for adjusting a chat layout. customizeChatLayout fetches the
 * message and input layouts and discards both.
 */
package cn.solnedex.chat;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class ChatLayoutHelper {

    private static final String TAG = "ChatLayoutHelper";
    private Context mContext;


    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    //自定义聊天布局
    public void customizeChatLayout(ChatLayout layout) {
        layout.getMessageLayout();
        layout.getInputLayout();
    }
}
