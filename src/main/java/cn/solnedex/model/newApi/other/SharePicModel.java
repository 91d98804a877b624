/*
 * Holds a response envelope of three status strings and a list of share entries, where each entry
 * is a plain mutable bean with one getter and one setter per field. Nothing here checks or
 * converts values, so fields stay null, or 0 for the int id, until a setter or a binding tool
 * fills them.
 */
package cn.solnedex.model.newApi.other;

import java.util.List;

public class SharePicModel {

    private String code;
    private String msg;
    /**
     * Kept apart from msg: setMsg never touches it, and the class offers only a getter for it.
     */
    private String message;
    /**
     * Null until setData is called; the getter hands back the same list reference it was given, so
     * changes made through it show up here.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String createDate;
        private String fileUrl;
        private String providerId;
        private String shareDesc;
        private String shareName;
        private String shareType;
        /**
         * Primitive int, so an entry whose id was never set reads as 0 rather than null.
         */
        private int sid;
        private String updateDate;

        public String getCreateDate() {
            return createDate;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareName() {
            return shareName;
        }

        public String getShareType() {
            return shareType;
        }

        public int getSid() {
            return sid;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }
}
