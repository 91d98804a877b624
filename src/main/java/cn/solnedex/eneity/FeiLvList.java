/*
 * Describes one gateway rate entry: a code and name, plus a status and a fee rate for T+0 and T+1.
 * Every value is kept as a String.
 */
package cn.solnedex.eneity;

public class FeiLvList {
    public String gateId;//编码
    public String gateName;//说明
    public String t1Stat; //T+1状态
    public String feeRateT0; //费率
    public String t0Stat; //T+0状态
    public String feeRateT1; //费率

    public FeiLvList() {
        super();
    }

    /**
     * Parameters alternate between the two settlement types (t1Stat, feeRateT0, t0Stat,
     * feeRateT1), so each status is not next to its own rate; check the order when calling.
     */
    public FeiLvList(String gateId, String gateName, String t1Stat, String feeRateT0, String t0Stat, String feeRateT1) {
        this.gateId = gateId;
        this.gateName = gateName;
        this.t1Stat = t1Stat;
        this.feeRateT0 = feeRateT0;
        this.t0Stat = t0Stat;
        this.feeRateT1 = feeRateT1;
    }

    public String getFeeRateT0() {
        return feeRateT0;
    }

    public String getFeeRateT1() {
        return feeRateT1;
    }

    public String getGateId() {
        return gateId;
    }

    public String getGateName() {
        return gateName;
    }

    public String getT0Stat() {
        return t0Stat;
    }

    public String getT1Stat() {
        return t1Stat;
    }

    public void setFeeRateT0(String feeRateT0) {
        this.feeRateT0 = feeRateT0;
    }

    public void setFeeRateT1(String feeRateT1) {
        this.feeRateT1 = feeRateT1;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public void setT0Stat(String t0Stat) {
        this.t0Stat = t0Stat;
    }

    public void setT1Stat(String t1Stat) {
        this.t1Stat = t1Stat;
    }
}
