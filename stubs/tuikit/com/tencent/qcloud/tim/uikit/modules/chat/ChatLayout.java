// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the chat screen layout, a
// message area above an input area. No messages come in without an IM service.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * A vertical layout in which the message frame takes whatever height the wrap-content input frame
 * leaves. Both frames start empty, initDefault adds nothing, and chatInfo is only stored.
 */
public class ChatLayout extends LinearLayout {

    private final FrameLayout messageLayout;
    private final FrameLayout inputLayout;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageLayout = new FrameLayout(context);
        inputLayout = new FrameLayout(context);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initDefault() {
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public FrameLayout getMessageLayout() {
        return messageLayout;
    }

    public FrameLayout getInputLayout() {
        return inputLayout;
    }
}
