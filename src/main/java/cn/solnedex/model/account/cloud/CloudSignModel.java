/*
 * Java envelope of a text code, msg and data, all public and null until set. The accessors only
 * read and write them, so a caller checks data for null itself.
 */
package cn.solnedex.model.account.cloud;

/**
 * data is the address of the contract page to sign.
 */
public class CloudSignModel {
    public String code;
    public String data;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
