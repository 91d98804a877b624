package com.dorrotix.repayment.model.repayment;

/**
 * The member's repayment balances in cents: balance for the online channel, landBalance for the
 * city channel.
 */
public class BalanceModel {

    public String code;
    public String message;
    public DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public long balance;
        public long landBalance;

        public long getBalance() {
            return balance;
        }

        public long getLandBalance() {
            return landBalance;
        }
    }
}
