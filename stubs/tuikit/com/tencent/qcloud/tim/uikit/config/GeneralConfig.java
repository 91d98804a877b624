// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the general chat settings.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {

    private String userNickname;
    private String userFaceUrl;

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserFaceUrl() {
        return userFaceUrl;
    }

    public void setUserFaceUrl(String userFaceUrl) {
        this.userFaceUrl = userFaceUrl;
    }
}
