/*
 * Reply listing bank cards: code and message sit at the top, and data wraps a list of BankCard
 * entries. Every class here pairs public fields with getters and setters that only read or assign
 * them, so values arrive exactly as the JSON sent them.
 */
package cn.solnedex.model.newApi.info;

import java.util.List;

public class BankCardListModel {
    public String code;
    public Data data;
    public String message;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only wraps the card list, matching JSON shaped as data: { list: [...] }.
     */
    public static class Data {
        /**
         * Nothing initializes list, so it stays null when the reply omits the key.
         */
        public List<BankCard> list;

        public List<BankCard> getList() {
            return list;
        }

        public void setList(List<BankCard> list) {
            this.list = list;
        }

        /**
         * typed is the card kind ("X" for a credit card); settleCard is "Y" for the settlement
         * (default) card.
         */
        public static class BankCard {
            public String bankName;
            /**
             * Kept as a String, so leading zeros and long card numbers come through unchanged.
             */
            public String cardNo;
            public String settleCard;
            public String typed;

            public String getBankName() {
                return bankName;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getSettleCard() {
                return settleCard;
            }

            public String getTyped() {
                return typed;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setSettleCard(String settleCard) {
                this.settleCard = settleCard;
            }

            public void setTyped(String typed) {
                this.typed = typed;
            }
        }
    }
}
