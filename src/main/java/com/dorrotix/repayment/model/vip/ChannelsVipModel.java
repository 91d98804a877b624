/*
 * Models a response that carries a status code, two separate text fields and one nested DataBean
 * of channel settings. Both classes are plain beans, with public fields and getters and setters
 * that store and return values unchanged. The message and msg fields are independent and nothing
 * copies one into the other, so code looking for the text has to check both. DataBean groups
 * names, flags held as strings, money amounts as ints, rates as doubles and a transStart and
 * transEnd pair kept as strings.
 */
package com.dorrotix.repayment.model.vip;

/**
 * Does not implement Serializable, unlike the plan list entity, so it cannot be passed where a
 * Serializable is required.
 */
public class ChannelsVipModel {

    /**
     * The status code is a String rather than a number, so comparing it needs equals, since ==
     * only checks reference identity.
     */
    public String code;
    /**
     * message and msg have no link between them; either one, both or neither may be set.
     */
    public String message;
    /**
     * Stays null until setData is called or the field is assigned directly, so anything
     * dereferencing getData() must handle null.
     */
    public DataBean data;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so an instance can be created without an enclosing ChannelsVipModel.
     */
    public static class DataBean {

        public String channelName;
        public String channelType;
        /**
         * Money amounts are ints, so no fractional part can be stored; only clearRate and rate, as
         * doubles, keep fractions.
         */
        public int clearMoney;
        /**
         * Doubles carry binary rounding; for example, 0.1 * 3 gives 0.30000000000000004. A rate
         * multiplied by an int amount and then truncated can therefore come out one unit low.
         */
        public double clearRate;
        public int deposit;
        public String gateway;
        /**
         * Primitive id defaults to 0 when unset, so 0 cannot distinguish a missing id from a real
         * one.
         */
        public int id;
        /**
         * These flags are Strings, not booleans; this class defines no values meaning yes or no,
         * and an unset flag is null.
         */
        public String isDeposit;
        public String isPay;
        public String isVipPay;
        public int minMoney;
        public int payMoney;
        public String payStatus;
        public String providerId;
        public double rate;
        public String showName;
        /**
         * The single* limits are ints defaulting to 0, and nothing here checks them against
         * payMoney or minMoney.
         */
        public int singleCard;
        public int singleDay;
        public int singleTime;
        public int singleUser;
        /**
         * transEnd and transStart are raw strings; nothing parses them or checks that the start
         * comes before the end.
         */
        public String transEnd;
        public String transStart;

        /**
         * Every DataBean accessor passes the value straight through, with no conversion, copying
         * or validation.
         */
        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public int getClearMoney() {
            return clearMoney;
        }

        public void setClearMoney(int clearMoney) {
            this.clearMoney = clearMoney;
        }

        public double getClearRate() {
            return clearRate;
        }

        public void setClearRate(double clearRate) {
            this.clearRate = clearRate;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsDeposit() {
            return isDeposit;
        }

        public void setIsDeposit(String isDeposit) {
            this.isDeposit = isDeposit;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public String getIsVipPay() {
            return isVipPay;
        }

        public void setIsVipPay(String isVipPay) {
            this.isVipPay = isVipPay;
        }

        public int getMinMoney() {
            return minMoney;
        }

        public void setMinMoney(int minMoney) {
            this.minMoney = minMoney;
        }

        public int getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(int payMoney) {
            this.payMoney = payMoney;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public int getSingleCard() {
            return singleCard;
        }

        public void setSingleCard(int singleCard) {
            this.singleCard = singleCard;
        }

        public int getSingleDay() {
            return singleDay;
        }

        public void setSingleDay(int singleDay) {
            this.singleDay = singleDay;
        }

        public int getSingleTime() {
            return singleTime;
        }

        public void setSingleTime(int singleTime) {
            this.singleTime = singleTime;
        }

        public int getSingleUser() {
            return singleUser;
        }

        public void setSingleUser(int singleUser) {
            this.singleUser = singleUser;
        }

        public String getTransEnd() {
            return transEnd;
        }

        public void setTransEnd(String transEnd) {
            this.transEnd = transEnd;
        }

        public String getTransStart() {
            return transStart;
        }

        public void setTransStart(String transStart) {
            this.transStart = transStart;
        }
    }
}
