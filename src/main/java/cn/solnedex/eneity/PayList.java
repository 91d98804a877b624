/*
 * Holds one payment transaction record in seventeen public String fields with plain getters and
 * setters. Date and time are stored as separate strings. Amounts, fee, type, status and settlement
 * type are also text, so any arithmetic or comparison needs parsing first. gateId and gateName use
 * the same field names as in FeiLvList. The no-argument constructor leaves every field null.
 */
package cn.solnedex.eneity;

public class PayList {
    public String createDate;//收款日期
    public String createTime;//时间
    public String loginId; // 收款账号
    public String transSeqId; //收款流水号
    public String credNo; //收款银行卡号
    public String ordRemark; //备注
    /**
     * Text, not a number: to work out a net amount from transAmt and transFee, a caller must parse
     * both, and nothing here checks their format.
     */
    public String transAmt; //交易总金额
    public String transFee; //手续费
    public String transType; //交易类型
    public String transStat; //交易状态
    public String liqType; //账户结算类型
    /**
     * Only the transaction record carries this; nothing here sets it from transStat.
     */
    public String failRemark; //失败理由
    public String acctId; //收款账户ID
    public String acctName; //收款姓名
    /**
     * Unlike the other fields, this one has no note on its meaning; treat it as opaque text.
     */
    public String clientModel;
    public String gateId; //费率编码
    public String gateName; //费率说明

    public PayList() {
        super();
    }

    /**
     * Seventeen positional String parameters in the same order as the field declarations. A
     * swapped pair, such as transAmt and transFee, compiles and is stored silently.
     */
    public PayList(String createDate, String createTime, String loginId, String transSeqId, String credNo, String ordRemark, String transAmt, String transFee, String transType, String transStat, String liqType, String failRemark, String acctId, String acctName, String clientModel, String gateId, String gateName) {
        this.createDate = createDate;
        this.createTime = createTime;
        this.loginId = loginId;
        this.transSeqId = transSeqId;
        this.credNo = credNo;
        this.ordRemark = ordRemark;
        this.transAmt = transAmt;
        this.transFee = transFee;
        this.transType = transType;
        this.transStat = transStat;
        this.liqType = liqType;
        this.failRemark = failRemark;
        this.acctId = acctId;
        this.acctName = acctName;
        this.clientModel = clientModel;
        this.gateId = gateId;
        this.gateName = gateName;
    }

    public String getAcctId() {
        return acctId;
    }

    public String getAcctName() {
        return acctName;
    }

    public String getClientModel() {
        return clientModel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCredNo() {
        return credNo;
    }

    public String getFailRemark() {
        return failRemark;
    }

    public String getGateId() {
        return gateId;
    }

    public String getGateName() {
        return gateName;
    }

    public String getLiqType() {
        return liqType;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getOrdRemark() {
        return ordRemark;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public String getTransFee() {
        return transFee;
    }

    public String getTransSeqId() {
        return transSeqId;
    }

    public String getTransStat() {
        return transStat;
    }


    public String getTransType() {
        return transType;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public void setClientModel(String clientModel) {
        this.clientModel = clientModel;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCredNo(String credNo) {
        this.credNo = credNo;
    }

    public void setFailRemark(String failRemark) {
        this.failRemark = failRemark;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public void setLiqType(String liqType) {
        this.liqType = liqType;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOrdRemark(String ordRemark) {
        this.ordRemark = ordRemark;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public void setTransFee(String transFee) {
        this.transFee = transFee;
    }

    public void setTransSeqId(String transSeqId) {
        this.transSeqId = transSeqId;
    }

    public void setTransStat(String transStat) {
        this.transStat = transStat;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
