// Stand-in for the Tencent IM SDK (see V2TIMManager): a user's profile (nickname, avatar URL).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    private String nickName;
    private String faceUrl;

    public V2TIMUserFullInfo() {
    }

    public String getNickName() {
        return nickName;
    }

    /** Same value as getNickName; lets Kotlin callers use the `nickname` property. */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
