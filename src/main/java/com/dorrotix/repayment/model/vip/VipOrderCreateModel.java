/*
 * Holds the order-creation response as a status code, two unrelated text fields and a nested
 * DataBean. The outer class and DataBean both expose public fields that are also reachable through
 * plain getters and setters. DataBean keeps two int money fields plus string order number, payer
 * id, type and gateway fields. It also has its own String field named data, separate from the
 * outer data field.
 */
package com.dorrotix.repayment.model.vip;

/**
 * description：用户创建vip订单的返回
 */

public class VipOrderCreateModel {

    /**
     * msg and message are independent; nothing here fills one from the other, so either may be
     * null while the other is set.
     */
    public String code;
    public String msg;
    /**
     * Null until assigned, so getData() may return null.
     */
    public DataBean data;

    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public static class DataBean {

        public int amount;
        public int cost;
        /**
         * This inner data is a String, while the outer data is a DataBean, so getData() returns a
         * different type on each class.
         */
        public String data;
        public String gateway;
        public String orderNum;
        public String payerId;
        public String type;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getPayerId() {
            return payerId;
        }

        public void setPayerId(String payerId) {
            this.payerId = payerId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
