/*
 * Models a response envelope of code and message text around a nested DataBean that carries
 * amount, member id, order number and sign as text, all with plain accessors and no checks.
 */
package cn.solnedex.model.newApi.manager;

public class UpgradeModel {
    public String code;
    public DataBean data;
    public String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created on its own and attached with setData; data reads
     * null until then.
     */
    public static class DataBean {
        /**
         * amount is a String, so any arithmetic needs parsing by the caller; the setter accepts
         * any text, null included.
         */
        public String amount;
        public String memberId;
        public String orderNo;
        public String sign;

        public String getAmount() {
            return amount;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getSign() {
            return sign;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
