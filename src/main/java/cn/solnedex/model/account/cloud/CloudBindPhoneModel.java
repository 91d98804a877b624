/*
 * Plain Java envelope of a public code and msg, with accessors that only read and write them; both
 * start null.
 */
package cn.solnedex.model.account.cloud;

public class CloudBindPhoneModel {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
