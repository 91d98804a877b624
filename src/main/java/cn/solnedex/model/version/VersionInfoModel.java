/*
 * Models a response envelope with code, message, msg and a nested DataBean of app release details,
 * all mutable holders of public fields with plain getters and setters. Callers read the envelope
 * and then data, which is null until set. message and msg are separate fields, so a value written
 * to one is not seen through the other.
 */
package cn.solnedex.model.version;

public class VersionInfoModel {

    public String code;
    public DataBean data;
    public String message;
    public String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class holding per-app release fields; its only link to the envelope is being
     * stored in data.
     */
    public static class DataBean {

        /**
         * id is the only primitive here, so it reads 0 when unset, while every other field reads
         * null.
         */
        public int id;
        public String providerId;
        public String appName;
        public String androidUrl;
        /**
         * Versions are plain text, so comparing two of them needs parsing by the caller;
         * String.compareTo orders "10" before "9".
         */
        public String androidVersion;
        /**
         * Typed Object, so it accepts any value, whether a String, a number, a map or null. A
         * caller must check the runtime type before casting, or a ClassCastException follows. The
         * same holds for createDate, desc, pageUrl and icon.
         */
        public Object appVersion;
        /**
         * androidUrl and iosUrl are plain text and are not checked to be well-formed when set.
         */
        public String iosUrl;
        public String iosVersion;
        public Object createDate;
        public Object desc;
        public Object pageUrl;
        public String androidPackageName;
        public String iosBoundId;
        /**
         * forcedRank is text with no default, so any ordering or threshold check on it needs
         * parsing by the caller.
         */
        public String forcedRank;
        public String serverTel;
        public Object icon;
        public String appType;
        public String appState;
        public String jpushAppKey;
        public String jpushSecret;

        public int getId() {
            return id;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public Object getAppVersion() {
            return appVersion;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public String getIosVersion() {
            return iosVersion;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public Object getDesc() {
            return desc;
        }

        public Object getPageUrl() {
            return pageUrl;
        }

        public String getAndroidPackageName() {
            return androidPackageName;
        }

        public String getIosBoundId() {
            return iosBoundId;
        }

        public String getForcedRank() {
            return forcedRank;
        }

        public String getServerTel() {
            return serverTel;
        }

        public Object getIcon() {
            return icon;
        }

        public String getAppType() {
            return appType;
        }

        public String getAppState() {
            return appState;
        }

        public String getJpushAppKey() {
            return jpushAppKey;
        }

        public String getJpushSecret() {
            return jpushSecret;
        }

        /**
         * Setters assign without checks, so passing null to an Object or String setter clears the
         * field.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public void setAppVersion(Object appVersion) {
            this.appVersion = appVersion;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public void setPageUrl(Object pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setAndroidPackageName(String androidPackageName) {
            this.androidPackageName = androidPackageName;
        }

        public void setIosBoundId(String iosBoundId) {
            this.iosBoundId = iosBoundId;
        }

        public void setForcedRank(String forcedRank) {
            this.forcedRank = forcedRank;
        }

        public void setServerTel(String serverTel) {
            this.serverTel = serverTel;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setAppState(String appState) {
            this.appState = appState;
        }

        public void setJpushAppKey(String jpushAppKey) {
            this.jpushAppKey = jpushAppKey;
        }

        public void setJpushSecret(String jpushSecret) {
            this.jpushSecret = jpushSecret;
        }
    }
}
