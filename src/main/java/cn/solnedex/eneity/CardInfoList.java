/*
 * Wraps a card-list response: a response code and description, the current date and total count as
 * text, and the CardInfo records themselves.
 */
package cn.solnedex.eneity;

import java.util.List;

public class CardInfoList {
    public String respCode;
    public String respDesc;
    public String currentDate; //当前时间

    /**
     * Stored independently of ordersInfo and never computed from it, so its value and the list
     * size can disagree.
     */
    public String totalNum; //  总条数
    public List<CardInfo> ordersInfo; //卡信息

    public CardInfoList() {
        super();
    }

    public CardInfoList(String respCode, String respDesc, String currentDate, String totalNum, List<CardInfo> ordersInfo) {
        this.respCode = respCode;
        this.respDesc = respDesc;
        this.currentDate = currentDate;
        this.totalNum = totalNum;
        this.ordersInfo = ordersInfo;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object;
     * it is null until it is set.
     */
    public List<CardInfo> getOrdersInfo() {
        return ordersInfo;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setOrdersInfo(List<CardInfo> ordersInfo) {
        this.ordersInfo = ordersInfo;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
