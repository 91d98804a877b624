/*
 * Upgrade order creation reply; code and message are public, and their getters and setters only
 * read or assign them.
 */
package cn.solnedex.model.newApi.trans;

public class OrderUpgradeCreateModel {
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
