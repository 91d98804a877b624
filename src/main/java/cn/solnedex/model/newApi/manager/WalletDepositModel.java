/*
 * Wallet deposit reply: public code and message fields, each also reachable by a getter and setter
 * with no logic.
 */
package cn.solnedex.model.newApi.manager;

public class WalletDepositModel {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
