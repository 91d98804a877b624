/*
 * Holds a flat set of account fields with getters and setters and no behaviour. Every field is a
 * String, so each unset value reads null, and no numeric, format or length rule is applied on
 * write. Public fields and accessors share the same storage, so either route may be used.
 */
package cn.solnedex.model.newApi.manager;

public class RegisterManagerModel {
    public String agentFullName;
    public String agentId;
    public String balance;
    public String drewState;
    public String grade;
    public String gradeName;
    public String idCard;
    /**
     * Stored exactly as passed in: the setter neither transforms nor checks the value, and the
     * getter returns the same reference. The same applies to payPwd and token.
     */
    public String loginPwd;
    public String mobile;
    /**
     * Only a text value; nothing here checks that it refers to another record or that it differs
     * from agentId.
     */
    public String parentId;
    public String payPwd;
    /**
     * balance, points and rebate are text here, unlike the int points in MemberSyncModel.DataBean.
     * Copying between the two needs an explicit parse, which fails on null or non-numeric text.
     */
    public String points;
    public String providerId;
    public String providerName;
    public String realName;
    public String realShop;
    public String realState;
    public String rebate;
    public String shopName;
    public String token;
    public String usable;

    public String getAgentFullName() {
        return agentFullName;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getBalance() {
        return balance;
    }

    public String getDrewState() {
        return drewState;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getPoints() {
        return points;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealShop() {
        return realShop;
    }

    public String getRealState() {
        return realState;
    }

    public String getRebate() {
        return rebate;
    }

    public String getShopName() {
        return shopName;
    }

    public String getToken() {
        return token;
    }

    public String getUsable() {
        return usable;
    }

    /**
     * No setter validates or trims its argument, so an empty string and null are both kept, and
     * later reads return them unchanged.
     */
    public void setAgentFullName(String agentFullName) {
        this.agentFullName = agentFullName;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDrewState(String drewState) {
        this.drewState = drewState;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealShop(String realShop) {
        this.realShop = realShop;
    }

    public void setRealState(String realState) {
        this.realState = realState;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }
}
