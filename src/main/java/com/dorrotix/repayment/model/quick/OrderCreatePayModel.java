/*
 * Holds a reply envelope with code, message, msg and one nested data object. The nested object
 * carries amount and cost as ints and the other values as strings. Accessors only read or assign
 * fields, and unset values stay null or zero.
 */
package com.dorrotix.repayment.model.quick;

public class OrderCreatePayModel {

    public String code;
    public String message;
    public DataBean data;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One entry whose own data field is a String. It is separate from the outer model's data
     * field, which holds this object.
     */
    public static class DataBean {

        public int amount;
        public String orderNum;
        public String gateway;
        public String data;
        public String payerId;
        public int cost;
        public String type;

        public int getAmount() {
            return this.amount;
        }

        public String getOrderNum() {
            return this.orderNum;
        }

        public String getGateway() {
            return this.gateway;
        }

        public String getData() {
            return this.data;
        }

        public String getPayerId() {
            return this.payerId;
        }

        public int getCost() {
            return this.cost;
        }

        public String getType() {
            return this.type;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setPayerId(String payerId) {
            this.payerId = payerId;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
