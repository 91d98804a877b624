/*
 * Holds one bank card record in eleven public String fields, each with a plain getter and setter.
 * Every value, including the default flag and the card type, is kept as text, so callers must
 * compare or parse it themselves. The no-argument constructor leaves every field null, while the
 * full constructor fills all eleven fields in declaration order. CardInfoList carries a list of
 * these records.
 */
package cn.solnedex.eneity;

public class CardInfo {
    public String liqCardId;//银行卡号
    public String openAcctName;//开户名
    public String openAcctId;//开户名账号
    public String openBankName; //开户行名称
    public String openBankId; //开户行代码
    public String openProvId; //开户行省代码
    public String openAreaId; //开户行地区代码
    public String openBranchId; //开户支行代码
    public String openBranchName;//开户支行名称
    /**
     * Kept as a String rather than a boolean; the text that marks a default card is not fixed
     * anywhere in this class.
     */
    public String isDefault; //是否默认
    public String cardType; //银行卡类型

        public CardInfo() {
        super();
    }

    /**
     * All eleven parameters are Strings in field order, so two swapped arguments still compile and
     * land in the wrong fields without any error.
     */
    public CardInfo(String liqCardId, String openAcctName, String openAcctId, String openBankName, String openBankId, String openProvId, String openAreaId, String openBranchId, String openBranchName, String isDefault, String cardType) {
        this.liqCardId = liqCardId;
        this.openAcctName = openAcctName;
        this.openAcctId = openAcctId;
        this.openBankName = openBankName;
        this.openBankId = openBankId;
        this.openProvId = openProvId;
        this.openAreaId = openAreaId;
        this.openBranchId = openBranchId;
        this.openBranchName = openBranchName;
        this.isDefault = isDefault;
        this.cardType = cardType;
    }

    /**
     * The fields are public, so these accessors are not the only way values are read or changed.
     */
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
