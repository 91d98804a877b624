/*
 * Holds the same eleven String card fields as CardInfo, each with a getter and setter. The only
 * constructor sets six of them; openBankId, openProvId, openAreaId, openBranchId and
 * openBranchName stay null until their setters run. Because no no-argument constructor is
 * declared, new Cardinfos() does not compile.
 */
package cn.solnedex.eneity;

public class Cardinfos {
    public String liqCardId;//银行卡号
    public String openAcctName;//开户名
    public String openAcctId;//开户名账号
    public String openBankName; //开户行名称
    public String openBankId; //开户行代码
    public String openProvId; //开户行省代码
    public String openAreaId; //开户行地区代码
    public String openBranchId; //开户支行代码
    public String openBranchName;//开户支行名称
    public String isDefault; //是否默认
    public String cardType; //银行卡类型

    /**
     * Parameter order differs from both CardInfo's constructor and the field order: account id,
     * account name, default flag, card type, card number, bank name. All six are Strings, so a
     * swap compiles unnoticed.
     */
    public Cardinfos(String openAcctId, String openAcctName, String isDefault, String cardType, String liqCardId, String openBankName) {
        this.openAcctId = openAcctId;
        this.openAcctName = openAcctName;
        this.isDefault = isDefault;
        this.cardType = cardType;
        this.liqCardId = liqCardId;
        this.openBankName = openBankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLiqCardId() {
        return liqCardId;
    }

    public String getOpenAcctId() {
        return openAcctId;
    }

    public String getOpenAcctName() {
        return openAcctName;
    }

    public String getOpenAreaId() {
        return openAreaId;
    }

    public String getOpenBankId() {
        return openBankId;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public String getOpenBranchId() {
        return openBranchId;
    }

    public String getOpenBranchName() {
        return openBranchName;
    }

    public String getOpenProvId() {
        return openProvId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLiqCardId(String liqCardId) {
        this.liqCardId = liqCardId;
    }

    public void setOpenAcctId(String openAcctId) {
        this.openAcctId = openAcctId;
    }

    public void setOpenAcctName(String openAcctName) {
        this.openAcctName = openAcctName;
    }

    public void setOpenAreaId(String openAreaId) {
        this.openAreaId = openAreaId;
    }

    public void setOpenBankId(String openBankId) {
        this.openBankId = openBankId;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public void setOpenBranchId(String openBranchId) {
        this.openBranchId = openBranchId;
    }

    public void setOpenBranchName(String openBranchName) {
        this.openBranchName = openBranchName;
    }

    public void setOpenProvId(String openProvId) {
        this.openProvId = openProvId;
    }
}
