/*
 * Holds a reply envelope with code, message and msg strings plus a list of channel entries. Every
 * field is public, and each accessor only reads or assigns its field with no checks or copies.
 * Unset strings and the list stay null, and unset numbers stay zero. Callers therefore null-check
 * data before they iterate it.
 */
package com.dorrotix.repayment.model.quick;

import java.util.List;

public class ChannelsListModel {

    /**
     * message and msg are separate fields, and neither one is copied into the other.
     */
    public String code;
    public String message;
    public String msg;
    /**
     * getData returns this same list object, so changes made through it change this model.
     */
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Describes one channel entry. Flags such as isDeposit, isVipPay, isPay and payStatus are
     * Strings rather than booleans, so they are compared as text. The amount and limit fields are
     * int, and only rate and clearRate are double.
     */
    public static class DataBean {
        public String payStatus;
        public String providerId;
        public String channelType;
        public String isDeposit;
        public String showName;
        public String channelName;
        /**
         * Each int field holds whole numbers only and is 0 when it is never set.
         */
        public int minMoney;
        public int payMoney;
        public String gateway;
        public String isVipPay;
        public int id;
        /**
         * rate and clearRate are the only double fields; each is 0.0 when never set.
         */
        public double rate;

        public int deposit;
        public int singleDay;
        public int singleTime;
        public int singleCard;
        public double clearRate;
        public int clearMoney;
        public String isPay;

        public String getPayStatus() {
            return payStatus;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getIsDeposit() {
            return isDeposit;
        }

        public String getShowName() {
            return showName;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getMinMoney() {
            return minMoney;
        }

        public int getPayMoney() {
            return payMoney;
        }

        public String getGateway() {
            return gateway;
        }

        public String getIsVipPay() {
            return isVipPay;
        }

        public int getId() {
            return id;
        }

        public double getRate() {
            return rate;
        }

        public int getDeposit() {
            return deposit;
        }

        public int getSingleDay() {
            return singleDay;
        }

        public int getSingleTime() {
            return singleTime;
        }

        public int getSingleCard() {
            return singleCard;
        }

        public double getClearRate() {
            return clearRate;
        }

        public int getClearMoney() {
            return clearMoney;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public void setIsDeposit(String isDeposit) {
            this.isDeposit = isDeposit;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setMinMoney(int minMoney) {
            this.minMoney = minMoney;
        }

        public void setPayMoney(int payMoney) {
            this.payMoney = payMoney;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public void setIsVipPay(String isVipPay) {
            this.isVipPay = isVipPay;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setSingleDay(int singleDay) {
            this.singleDay = singleDay;
        }

        public void setSingleTime(int singleTime) {
            this.singleTime = singleTime;
        }

        public void setSingleCard(int singleCard) {
            this.singleCard = singleCard;
        }

        public void setClearRate(double clearRate) {
            this.clearRate = clearRate;
        }

        public void setClearMoney(int clearMoney) {
            this.clearMoney = clearMoney;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        /**
         * These fields are declared after the setters, but they work like the rest: public, with
         * plain accessors.
         */
        public int singleUser;
        /**
         * transStart and transEnd are kept as raw strings; nothing here parses or compares them.
         */
        public String transStart;
        public String transEnd;

        public int getSingleUser() {
            return singleUser;
        }

        public String getTransStart() {
            return transStart;
        }

        public String getTransEnd() {
            return transEnd;
        }

        public void setSingleUser(int singleUser) {
            this.singleUser = singleUser;
        }

        public void setTransStart(String transStart) {
            this.transStart = transStart;
        }

        public void setTransEnd(String transEnd) {
            this.transEnd = transEnd;
        }
    }
}
