/*
 * Shared reply for change requests: public code, message and flag fields with bare getters and
 * setters.
 */
package cn.solnedex.model.newApi;

/**
 * data is true when the change went through.
 */
public class CommonManagerModel {
    public String code;
    /**
     * A primitive boolean, so a reply without data reads as false, not null.
     */
    public boolean data;
    public String message;

    public String getCode() {
        return code;
    }

    public boolean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
