/*
 * Models a response envelope of text code and message around a nested DataBean of member fields.
 * Both classes are mutable holders of public fields with matching getters and setters and no
 * checks. Callers read the envelope first and then reach into data, which stays null until setData
 * is called or the field is assigned. Nothing ties code or message to whether data is present.
 */
package cn.solnedex.model.member;

public class MemberSyncModel {

    /**
     * Kept as a String, so it must be compared as text with equals, not as a number or by
     * reference.
     */
    public String code;
    public DataBean data;
    public String message;

    public String getCode() {
        return code;
    }

    /**
     * Returns the held reference, not a copy, so changes made through it are seen by every holder
     * of this envelope. A null here must be checked before any member field is read.
     */
    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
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

    /**
     * Static nested class, so it can be built without an outer instance, as in new
     * MemberSyncModel.DataBean(), and attached later through setData.
     */
    public static class DataBean {

        public String agentId;
        public String agentName;
        /**
         * Held as a String, so no numeric format is enforced when it is set. A caller doing
         * arithmetic must parse it and handle null or non-numeric text. The same holds for rebate.
         */
        public String balance;
        public String drawState;
        public String idCard;
        public String lastLogin;
        public String levelName;
        public String memberId;
        public String memberLevel;
        public String mobile;
        public String oemAgentName;
        public String offLineShop;
        /**
         * The only primitive in DataBean, so it reads 0 when unset, while every String field reads
         * null.
         */
        public int points;
        public String providerId;
        public String realName;
        public String realState;
        public String rebate;
        public String rebateState;
        public String shopName;
        public String upMemberId;
        public String upMemberRealName;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getBalance() {
            return balance;
        }

        public String getDrawState() {
            return drawState;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getLastLogin() {
            return lastLogin;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberLevel() {
            return memberLevel;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOemAgentName() {
            return oemAgentName;
        }

        public String getOffLineShop() {
            return offLineShop;
        }

        public int getPoints() {
            return points;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getRealName() {
            return realName;
        }

        public String getRealState() {
            return realState;
        }

        public String getRebate() {
            return rebate;
        }

        public String getRebateState() {
            return rebateState;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUpMemberId() {
            return upMemberId;
        }

        public String getUpMemberRealName() {
            return upMemberRealName;
        }

        /**
         * Setters assign without validation or trimming, so an empty string or null is stored as
         * is and the last write wins.
         */
        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setDrawState(String drawState) {
            this.drawState = drawState;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setLastLogin(String lastLogin) {
            this.lastLogin = lastLogin;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMemberLevel(String memberLevel) {
            this.memberLevel = memberLevel;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOemAgentName(String oemAgentName) {
            this.oemAgentName = oemAgentName;
        }

        public void setOffLineShop(String offLineShop) {
            this.offLineShop = offLineShop;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRealState(String realState) {
            this.realState = realState;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }

        public void setRebateState(String rebateState) {
            this.rebateState = rebateState;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUpMemberId(String upMemberId) {
            this.upMemberId = upMemberId;
        }

        public void setUpMemberRealName(String upMemberRealName) {
            this.upMemberRealName = upMemberRealName;
        }
    }
}
