/*
 * Login reply as a plain Java bean: each field is public and also has a getter and setter that
 * only read or assign it, with no checks or conversion.
 */
package cn.solnedex.model.member;

/**
 * data is the login token.
 */
public class MemberLoginModel {
    public String code;
    public String data;
    public String message;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
